// Stand-in for Minecraft's furnace block base: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

/**
 * Unlike Minecraft's, does not face the placer, open a menu or tick.
 */
public abstract class class_2363 extends class_2248 implements class_2343 {
    public static final class_2753 field_11104 = class_2741.field_12481;
    public static final class_2746 field_11105 = class_2741.field_12548;

    protected class_2363(class_2251 properties) {
        super(properties);
        method_9590(method_9564().method_11657(field_11104, class_2350.field_11043).method_11657(field_11105, false));
    }

    @Override
    protected abstract MapCodec<? extends class_2363> method_53969();

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11104, field_11105);
    }
}
