/*
 * A pipe block that keeps its six boolean connection sides true only toward adjacent blocks of
 * this same block, with an outline that grows from a central cube by one arm per connected side.
 * method_9559 recomputes a single side when that neighbour changes, and method_9530 builds the
 * outline from whatever the state currently holds.
 */
package com.norbeno.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

public final class DurasteelPipeBlock extends SixWayConnectionBlock {
    public static final MapCodec<DurasteelPipeBlock> CODEC = method_54094(DurasteelPipeBlock::new);
    /**
     * Coordinates are in sixteenths of a block: the core spans 4 to 12 on every axis, an 8x8x8
     * cube centred in the block.
     */
    private static final class_265 CORE = class_2248.method_9541(4.0, 4.0, 4.0, 12.0, 12.0, 12.0);
    /**
     * Each arm fills the gap between the core and one face, 8x8 in cross-section and 4 deep, so
     * the core plus all six arms reaches every face.
     */
    private static final class_265 DOWN_ARM = class_2248.method_9541(4.0, 0.0, 4.0, 12.0, 4.0, 12.0);
    private static final class_265 UP_ARM = class_2248.method_9541(4.0, 12.0, 4.0, 12.0, 16.0, 12.0);
    private static final class_265 NORTH_ARM = class_2248.method_9541(4.0, 4.0, 0.0, 12.0, 12.0, 4.0);
    private static final class_265 SOUTH_ARM = class_2248.method_9541(4.0, 4.0, 12.0, 12.0, 12.0, 16.0);
    private static final class_265 WEST_ARM = class_2248.method_9541(0.0, 4.0, 4.0, 4.0, 12.0, 12.0);
    private static final class_265 EAST_ARM = class_2248.method_9541(12.0, 4.0, 4.0, 16.0, 12.0, 12.0);

    public DurasteelPipeBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    @Override
    protected class_2680 method_9559(
            class_2680 state,
            class_2350 direction,
            class_2680 neighborState,
            class_1936 level,
            class_2338 pos,
            class_2338 neighborPos
    ) {
        // Only the side toward the changed neighbour is rewritten; it is true only when that
        // neighbour is this same block, so other blocks never connect.
        return state.method_11657(property(direction), neighborState.method_27852(this));
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // The union starts from the core, so an unconnected pipe is just the centre cube; with UP
        // and NORTH true, the shape is the core plus the two arms touching the top and north
        // faces.
        class_265 shape = CORE;
        if (state.method_11654(DOWN)) {
            shape = class_259.method_1084(shape, DOWN_ARM);
        }
        if (state.method_11654(UP)) {
            shape = class_259.method_1084(shape, UP_ARM);
        }
        if (state.method_11654(NORTH)) {
            shape = class_259.method_1084(shape, NORTH_ARM);
        }
        if (state.method_11654(SOUTH)) {
            shape = class_259.method_1084(shape, SOUTH_ARM);
        }
        if (state.method_11654(WEST)) {
            shape = class_259.method_1084(shape, WEST_ARM);
        }
        if (state.method_11654(EAST)) {
            shape = class_259.method_1084(shape, EAST_ARM);
        }
        return shape;
    }
}
