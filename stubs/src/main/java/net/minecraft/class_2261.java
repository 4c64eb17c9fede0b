// Stand-in for Minecraft's bush block (a plant that needs suitable ground below): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public abstract class class_2261 extends class_2248 {
    protected class_2261(class_2251 properties) {
        super(properties);
    }

    @Override
    protected abstract MapCodec<? extends class_2261> method_53969();

    /** Whether the plant may stand on this ground; any ground with a solid top by default. */
    protected boolean method_9695(class_2680 state, class_1922 level, class_2338 pos) {
        return state.method_26206(level, pos, class_2350.field_11036);
    }

    @Override
    protected boolean method_9558(class_2680 state, class_4538 level, class_2338 pos) {
        class_2338 below = pos.method_10074();
        return method_9695(level.method_8320(below), level, below);
    }

    /** Turns to air when it can no longer stay. */
    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
            class_1936 level, class_2338 pos, class_2338 neighborPos) {
        return state.method_26184(level, pos) ? state : class_2246.field_10124.method_9564();
    }
}
