// Stand-in for Minecraft's two-block-tall plant block: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

import org.jetbrains.annotations.Nullable;

public class class_2320 extends class_2261 {
    public static final class_2754<class_2756> field_10929 = class_2741.field_12533;

    public class_2320(class_2251 properties) {
        super(properties);
        method_9590(method_9564().method_11657(field_10929, class_2756.field_12607));
    }

    @Override
    protected MapCodec<? extends class_2320> method_53969() {
        return method_54094(class_2320::new);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_10929);
    }

    /** The lower half, when the block above can take the upper half. */
    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        class_2338 pos = context.method_8037();
        class_1937 level = context.method_8045();
        return pos.method_10264() < level.method_31600() - 1 && level.method_8320(pos.method_10084()).method_26166(context)
                ? super.method_9605(context)
                : null;
    }

    /** Puts the upper half on top. */
    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 stack) {
        level.method_8652(pos.method_10084(), state.method_11657(field_10929, class_2756.field_12609), 3);
    }

    /** The upper half needs the lower half below it; the lower half needs ground. */
    @Override
    protected boolean method_9558(class_2680 state, class_4538 level, class_2338 pos) {
        if (state.method_11654(field_10929) == class_2756.field_12609) {
            class_2680 below = level.method_8320(pos.method_10074());
            return below.method_27852(this) && below.method_11654(field_10929) == class_2756.field_12607;
        }
        return super.method_9558(state, level, pos);
    }

    /** A half turns to air when its other half is gone; otherwise it answers as a plant. */
    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
            class_1936 level, class_2338 pos, class_2338 neighborPos) {
        class_2756 half = state.method_11654(field_10929);
        if (direction == (half == class_2756.field_12607 ? class_2350.field_11036 : class_2350.field_11033)
                && !(neighborState.method_27852(this) && neighborState.method_11654(field_10929) != half)) {
            return class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, direction, neighborState, level, pos, neighborPos);
    }

    /** Sets both halves: the given state below, its upper half above. */
    public static void method_10021(class_1936 level, class_2680 state, class_2338 pos, int flags) {
        level.method_8652(pos, state.method_11657(field_10929, class_2756.field_12607), flags);
        level.method_8652(pos.method_10084(), state.method_11657(field_10929, class_2756.field_12609), flags);
    }
}
