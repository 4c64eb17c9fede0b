/*
 * Slab block whose two halves can lie along any of the three axes, kept in the added AXIS property
 * next to the inherited slab type and waterlogging. Placement takes the axis from the clicked face
 * and the half from where the hit lands inside the block. The outline shape follows axis and type.
 * The replace check lets a horizontal single slab merge with its own item on its open side.
 * Rotation swaps the two horizontal axes and flips the half where needed.
 */
package com.norbeno.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2470;
import net.minecraft.class_2482;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2754;
import net.minecraft.class_2771;
import net.minecraft.class_3612;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/**
 * Slab that can lie along any of the three axes. Bottom/top slab types still work with water-logging.
 */
public final class RotatableSlabBlock extends class_2482 {
    public static final MapCodec<RotatableSlabBlock> CODEC = RotatableSlabBlock.method_54094(RotatableSlabBlock::new);
    /**
     * The constructor defaults this to field_11052, the axis the inherited slab logic handles, so
     * a slab with no stored axis keeps the inherited behaviour.
     */
    public static final class_2754<class_2350.class_2351> AXIS = class_2741.field_12496;

    /**
     * Shapes are in sixteenths of a block. Each pair splits the cube at 8 along one axis, and the
     * field_12679 half always takes the box nearer the positive end.
     */
    private static final class_265 BOTTOM_SHAPE = class_2248.method_9541(0.0, 0.0, 0.0, 16.0, 8.0, 16.0);
    private static final class_265 TOP_SHAPE    = class_2248.method_9541(0.0, 8.0, 0.0, 16.0, 16.0, 16.0);
    private static final class_265 NORTH_SHAPE  = class_2248.method_9541(0.0, 0.0, 0.0, 16.0, 16.0, 8.0);
    private static final class_265 SOUTH_SHAPE  = class_2248.method_9541(0.0, 0.0, 8.0, 16.0, 16.0, 16.0);
    private static final class_265 WEST_SHAPE   = class_2248.method_9541(0.0, 0.0, 0.0, 8.0, 16.0, 16.0);
    private static final class_265 EAST_SHAPE   = class_2248.method_9541(8.0, 0.0, 0.0, 16.0, 16.0, 16.0);

    public RotatableSlabBlock(class_4970.class_2251 properties) {
        super(properties);
        this.method_9590(this.method_9564().method_11657(AXIS, class_2350.class_2351.field_11052));
    }

    public MapCodec<? extends class_2482> method_53969() {
        return CODEC;
    }

    public class_2680 method_9605(class_1750 context) {
        // If the target position already holds this block, the player is clicking into an existing
        // single slab, so the two merge.
        class_2680 existing = context.method_8045().method_8320(context.method_8037());
        if (existing.method_27852(this)) {
            // The existing axis is kept and waterlogging is cleared, because a field_12682 slab
            // fills the whole cube.
            return existing.method_11657(field_11501, class_2771.field_12682).method_11657(field_11502, false);
        }
        // The slab lies along the axis of the clicked face, so clicking a side face gives a slab
        // split across that horizontal axis.
        class_2350.class_2351 axis = context.method_8038().method_10166();
        // The hit position minus the block corner gives coordinates from 0 to 1 inside the block.
        double localX = context.method_17698().field_1352 - context.method_8037().method_10263();
        double localY = context.method_17698().field_1351 - context.method_8037().method_10264();
        double localZ = context.method_17698().field_1350 - context.method_8037().method_10260();
        class_2771 type;
        switch (axis) {
            // Example: a hit at local 0.7 picks field_12679 (upper or positive half). Exactly 0.5
            // falls to field_12681.
            case field_11048 -> type = localX > 0.5 ? class_2771.field_12679 : class_2771.field_12681;
            case field_11052 -> type = localY > 0.5 ? class_2771.field_12679 : class_2771.field_12681;
            case field_11051 -> type = localZ > 0.5 ? class_2771.field_12679 : class_2771.field_12681;
            default -> throw new MatchException(null, null);
        }

        // The slab is waterlogged only when the fluid at the target position is exactly
        // field_15910.
        return this.method_9564().method_11657(AXIS, axis)
                .method_11657(field_11501, type)
                .method_11657(field_11502, context.method_8045().method_8316(context.method_8037()).method_15772() == class_3612.field_15910);
    }

    protected boolean method_9616(class_2680 state, class_1750 context) {
        // The inherited check knows only the vertical axis. Along a horizontal axis a single slab
        // gives way to its own item on its open face, or on a face across the axis when hit in
        // the open half.
        class_2350.class_2351 axis = state.method_11654(AXIS);
        // The inherited check is used when the slab is vertical, when the context does not allow
        // replacing, when the slab is already field_12682, or when the held item is not this
        // block's item.
        if (axis == class_2350.class_2351.field_11052 || !context.method_7717()
                || state.method_11654(field_11501) == class_2771.field_12682
                || !context.method_8041().method_31574(this.method_8389())) {
            return super.method_9616(state, context);
        }
        class_2350 face = context.method_8038();
        boolean high = state.method_11654(field_11501) == class_2771.field_12679;
        // Example: a field_12681 slab on the X axis fills x 0–8. Its east face has offset sum +1,
        // so (true != false) merges; its west face gives false.
        if (face.method_10166() == axis) {
            // The open face of the low half looks toward the positive end of the axis.
            return (face.method_10148() + face.method_10165() > 0) != high;
        }
        // For a face across the axis, the hit coordinate along the slab's own axis tells which
        // half was aimed at. A field_12679 Z slab hit at local z 0.3 returns (false != true),
        // which is true.
        double local = axis == class_2350.class_2351.field_11048
                ? context.method_17698().field_1352 - context.method_8037().method_10263()
                : context.method_17698().field_1350 - context.method_8037().method_10260();
        return (local > 0.5) != high;
    }

    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // A field_12682 slab is a full cube whatever its axis.
        if (state.method_11654(field_11501) == class_2771.field_12682) {
            return class_2248.method_9541(0.0, 0.0, 0.0, 16.0, 16.0, 16.0);
        }
        class_265 shape;
        switch (state.method_11654(AXIS)) {
            case field_11048 -> shape = (state.method_11654(field_11501) == class_2771.field_12679) ? EAST_SHAPE : WEST_SHAPE;
            case field_11052 -> shape = (state.method_11654(field_11501) == class_2771.field_12679) ? TOP_SHAPE : BOTTOM_SHAPE;
            case field_11051 -> shape = (state.method_11654(field_11501) == class_2771.field_12679) ? SOUTH_SHAPE : NORTH_SHAPE;
            default -> throw new MatchException(null, null);
        }

        return shape;
    }

    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Only these two rotations swap the horizontal axes. field_11052 is kept, and the slab
        // type is flipped where the rotation carries the high side onto the low side of the new axis.
        if (rotation == class_2470.field_11463 || rotation == class_2470.field_11465) {
            class_2350.class_2351 axis = state.method_11654(AXIS);
            class_2771 type = state.method_11654(field_11501);
            // Traced: an X-axis slab flips under field_11465, and a Z-axis slab flips under
            // field_11463. The other two pairings keep the type and only change the axis.
            if (axis != class_2350.class_2351.field_11052 && type != class_2771.field_12682
                    && (axis == class_2350.class_2351.field_11048) == (rotation == class_2470.field_11465)) {
                state = state.method_11657(field_11501, type == class_2771.field_12679 ? class_2771.field_12681 : class_2771.field_12679);
            }
            if (axis == class_2350.class_2351.field_11048) {
                return state.method_11657(AXIS, class_2350.class_2351.field_11051);
            }

            if (axis == class_2350.class_2351.field_11051) {
                return state.method_11657(AXIS, class_2350.class_2351.field_11048);
            }
        }

        // Any other rotation returns the state unchanged.
        return state;
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        super.method_9515(builder);
        // AXIS has to be registered here before the constructor's default state can set it.
        builder.method_11667(AXIS);
    }
}
