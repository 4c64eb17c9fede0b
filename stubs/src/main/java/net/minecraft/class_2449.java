// Stand-in for Minecraft's redstone ore block (lights up when touched): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2449 extends class_2248 {
    public static final class_2746 field_11392 = class_2741.field_12548;

    public class_2449(class_2251 properties) {
        super(properties);
        method_9590(method_9564().method_11657(field_11392, false));
    }

    @Override
    protected MapCodec<? extends class_2449> method_53969() {
        return method_54094(class_2449::new);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11392);
    }
}
