// Stand-in for Minecraft's door block: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

import org.jetbrains.annotations.Nullable;

/**
 * A two-block-tall door. Both halves carry the same facing, open, hinge and powered values;
 * opening or closing sets both halves.
 */
public class class_2323 extends class_2248 {
    public static final class_2753 field_10938 = class_2741.field_12481;
    public static final class_2746 field_10945 = class_2746.method_11825("open");
    public static final class_2754<class_2750> field_10941 = class_2741.field_12520;
    public static final class_2746 field_10940 = class_2741.field_12484;
    public static final class_2754<class_2756> field_10946 = class_2741.field_12533;

    private final class_8177 type;

    public class_2323(class_8177 type, class_2251 properties) {
        super(properties);
        this.type = type;
        method_9590(method_9564()
                .method_11657(field_10938, class_2350.field_11043)
                .method_11657(field_10945, false)
                .method_11657(field_10941, class_2750.field_12588)
                .method_11657(field_10940, false)
                .method_11657(field_10946, class_2756.field_12607));
    }

    @Override
    protected MapCodec<? extends class_2323> method_53969() {
        return method_54094(properties -> new class_2323(type, properties));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_10946, field_10938, field_10945, field_10941, field_10940);
    }

    /** The lower half facing the player's direction, when the block above can take the upper half. */
    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        class_2338 pos = context.method_8037();
        class_1937 level = context.method_8045();
        if (pos.method_10264() >= level.method_31600() - 1 || !level.method_8320(pos.method_10084()).method_26166(context)) {
            return null;
        }
        return method_9564()
                .method_11657(field_10938, context.method_8042())
                .method_11657(field_10946, class_2756.field_12607);
    }

    /** Puts the upper half on top. */
    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 stack) {
        level.method_8652(pos.method_10084(), state.method_11657(field_10946, class_2756.field_12609), 3);
    }

    /** Right-click toggles the door. */
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hitResult) {
        method_10033(player, level, state, pos, !state.method_11654(field_10945));
        return class_1269.method_29236(level.field_9236);
    }

    /** Opens or closes both halves; does nothing when already so. */
    public void method_10033(@Nullable class_1297 entity, class_1937 level, class_2680 state, class_2338 pos, boolean open) {
        if (!state.method_27852(this) || state.method_11654(field_10945) == open) {
            return;
        }
        boolean lower = state.method_11654(field_10946) == class_2756.field_12607;
        class_2338 otherPos = lower ? pos.method_10084() : pos.method_10074();
        level.method_8652(pos, state.method_11657(field_10945, open), 10);
        class_2680 other = level.method_8320(otherPos);
        if (other.method_27852(this)) {
            level.method_8652(otherPos, other.method_11657(field_10945, open), 10);
        }
        level.method_33596(entity, open ? class_5712.field_28174 : class_5712.field_28175, pos);
    }

    /**
     * Redstone: when a neighbour of either half changes, the door opens while either half is
     * powered and closes when neither is; both halves take the new open and powered values.
     */
    @Override
    protected void neighborChanged(class_2680 state, class_1937 level, class_2338 pos, class_2248 neighborBlock,
            class_2338 neighborPos) {
        if (neighborBlock == this) {
            return;
        }
        boolean lower = state.method_11654(field_10946) == class_2756.field_12607;
        class_2338 otherPos = lower ? pos.method_10084() : pos.method_10074();
        boolean powered = level.hasNeighborSignal(pos) || level.hasNeighborSignal(otherPos);
        if (powered == state.method_11654(field_10940)) {
            return;
        }
        level.method_8652(pos, state.method_11657(field_10940, powered).method_11657(field_10945, powered), 2);
        class_2680 other = level.method_8320(otherPos);
        if (other.method_27852(this)) {
            level.method_8652(otherPos, other.method_11657(field_10940, powered).method_11657(field_10945, powered), 2);
        }
        if (powered != state.method_11654(field_10945)) {
            level.method_33596(null, powered ? class_5712.field_28174 : class_5712.field_28175, pos);
        }
    }

    /** A half whose partner is gone turns to air. */
    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
            class_1936 level, class_2338 pos, class_2338 neighborPos) {
        boolean lower = state.method_11654(field_10946) == class_2756.field_12607;
        if (direction == (lower ? class_2350.field_11036 : class_2350.field_11033)
                && !(neighborState.method_27852(this) && neighborState.method_11654(field_10946) != state.method_11654(field_10946))) {
            return class_2246.field_10124.method_9564();
        }
        return state;
    }
}
