// Stand-in for Minecraft's horizontal-facing block base: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

/** A block facing one of the four horizontal directions; subclasses add the property to their states. */
public abstract class class_2383 extends class_2248 {
    public static final class_2753 field_11177 = class_2741.field_12481;

    protected class_2383(class_2251 properties) {
        super(properties);
    }

    @Override
    protected abstract MapCodec<? extends class_2383> method_53969();
}
