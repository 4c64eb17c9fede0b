/*
 * Block with one boolean per direction, each set when the neighbour on that side is this same
 * block. Placement fills all six flags from the neighbours present at that moment. Rotation and
 * mirroring move flags between directions through the static property() lookup.
 */
package com.norbeno.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1750;
import net.minecraft.class_2248;
import net.minecraft.class_2350;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_4970;

public class SixWayConnectionBlock extends class_2248 {
    public static final MapCodec<SixWayConnectionBlock> CODEC = SixWayConnectionBlock.method_54094(SixWayConnectionBlock::new);
    public static final class_2746 DOWN = class_2741.field_12546;
    public static final class_2746 UP = class_2741.field_12519;
    public static final class_2746 NORTH = class_2741.field_12489;
    public static final class_2746 SOUTH = class_2741.field_12540;
    public static final class_2746 WEST = class_2741.field_12527;
    public static final class_2746 EAST = class_2741.field_12487;

    public SixWayConnectionBlock(class_4970.class_2251 properties) {
        super(properties);
        // The default state has every side unconnected.
        this.method_9590(this.method_9564().method_11657(DOWN, false).method_11657(UP, false).method_11657(NORTH, false).method_11657(SOUTH, false).method_11657(WEST, false).method_11657(EAST, false));
    }

    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    public class_2680 method_9605(class_1750 context) {
        class_2680 state = this.method_9564();

        for(class_2350 direction : class_2350.values()) {
            // Only a neighbour that is exactly this block counts, so other blocks of a similar
            // kind stay unconnected.
            boolean connected = context.method_8045().method_8320(context.method_8037().method_10093(direction)).method_27852(this);
            state = state.method_11657(property(direction), connected);
        }

        return state;
    }

    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        class_2680 rotated = state;

        for(class_2350 direction : class_2350.values()) {
            // Values are always read from the untouched input state while writing to the copy, so
            // a flag moved onto a direction is not lost before that direction's own value has been
            // read.
            rotated = rotated.method_11657(property(rotation.method_10503(direction)), state.method_11654(property(direction)));
        }

        return rotated;
    }

    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        class_2680 mirrored = state;

        for(class_2350 direction : class_2350.values()) {
            // Mirroring uses the same read-original, write-copy pattern, so two swapped sides
            // exchange their values correctly.
            mirrored = mirrored.method_11657(property(mirror.method_10343(direction)), state.method_11654(property(direction)));
        }

        return mirrored;
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(DOWN, UP, NORTH, SOUTH, WEST, EAST);
    }

    /**
     * Maps each of the six directions to its boolean. This mapping is shared by placement,
     * rotation and mirroring.
     */
    protected static class_2746 property(class_2350 direction) {
        class_2746 connection;
        switch (direction) {
            case field_11033 -> connection = DOWN;
            case field_11036 -> connection = UP;
            case field_11043 -> connection = NORTH;
            case field_11035 -> connection = SOUTH;
            case field_11039 -> connection = WEST;
            case field_11034 -> connection = EAST;
            default -> throw new MatchException(null, null);
        }

        return connection;
    }
}
