/*
 * Door whose panel slides sideways instead of swinging, with a block entity that tracks how far
 * the panel has moved. Collision and outline shapes are built from that openness, so the hitbox
 * follows the panel as it moves. Opening and closing go through method_10033, which redirects to
 * the lower half. Mob use is recorded on the lower half's block entity, whose tick later calls
 * closeAfterMob once a close is due and the passage is clear.
 */
package com.norbeno.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_2750;
import net.minecraft.class_2756;
import net.minecraft.class_3726;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_8177;

import org.jetbrains.annotations.Nullable;

public final class SlidingDoorBlock extends class_2323 implements class_2343 {
    /**
     * Extra boolean state. The constructor and placement set it to false.
     */
    public static final class_2746 RENDERING_PANEL = class_2746.method_11825("rendering_panel");
    /**
     * A fully open panel moves 13/16 of a block toward rightDirection.
     */
    public static final float TRAVEL_PIXELS = 13.0F;
    public static final MapCodec<SlidingDoorBlock> CODEC = SlidingDoorBlock.method_54094(SlidingDoorBlock::new);

    public SlidingDoorBlock(class_4970.class_2251 properties) {
        super(class_8177.field_47100, properties);
        this.method_9590(this.method_9564().method_11657(RENDERING_PANEL, false));
    }

    public MapCodec<SlidingDoorBlock> method_53969() {
        return CODEC;
    }

    public class_2680 method_9605(class_1750 context) {
        class_2680 placed = super.method_9605(context);
        if (placed == null) {
            return null;
        }
        // Facing is set opposite the player's horizontal facing, and the hinge is forced to
        // field_12588 whatever the inherited placement picked.
        return placed.method_11657(field_10938, context.method_8042().method_10153())
                .method_11657(field_10941, class_2750.field_12588)
                .method_11657(RENDERING_PANEL, false);
    }

    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new SlidingDoorBlockEntity(pos, state);
    }

    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // A ticker is returned only for the sliding door block entity type; any other type gets
        // null.
        if (type != SwbbBlockEntities.SLIDING_DOOR.get()) {
            return null;
        }
        return (tickLevel, pos, tickState, blockEntity) -> SlidingDoorBlockEntity.tick(
                tickLevel, pos, tickState, (SlidingDoorBlockEntity)blockEntity);
    }

    protected class_265 method_9549(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // Only the sliding panel collides; the frame is part of the outline alone.
        return panelShape(state, openness(level, pos, state));
    }

    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // The outline combines the fixed frame with the panel at its current offset.
        return class_259.method_1084(frameShape(state), panelShape(state, openness(level, pos, state)));
    }

    protected class_265 method_9571(class_2680 state, class_1922 level, class_2338 pos) {
        // Returns an empty shape.
        return class_259.method_1073();
    }

    protected boolean method_9579(class_2680 state, class_1922 level, class_2338 pos) {
        return true;
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        super.method_9515(builder);
        builder.method_11667(RENDERING_PANEL);
    }

    /**
     * The side the panel slides toward: facing turned one step about the vertical axis. The
     * passage check also extends this way.
     */
    public static class_2350 rightDirection(class_2680 state) {
        return state.method_11654(field_10938).method_10160();
    }

    public static class_2338 lowerHalfPos(class_2338 pos, class_2680 state) {
        // An upper-half position maps to the block below it, where the controlling block entity is
        // read.
        return state.method_11654(field_10946) == class_2756.field_12609 ? pos.method_10074() : pos;
    }

    @Override
    public void method_10033(@Nullable class_1297 entity, class_1937 level, class_2680 state, class_2338 pos, boolean open) {
        // The incoming state and position may belong to either half; all work is done on the lower
        // half.
        class_2338 lowerPos = lowerHalfPos(pos, state);
        class_2680 lowerState = level.method_8320(lowerPos);
        // If the lower half is not a sliding door, the inherited handling is used with the
        // original arguments.
        if (!(lowerState.method_26204() instanceof SlidingDoorBlock)) {
            super.method_10033(entity, level, state, pos, open);
            return;
        }

        SlidingDoorBlockEntity controller = controller(level, lowerPos);
        // Only class_1314 entities are tracked, and only when the lower half has a controller.
        if (entity instanceof class_1314 && controller != null) {
            if (open) {
                controller.noteMobOpened(level.method_8510());
            } else {
                controller.requestMobClose(level.method_8510());
                // A mob's close is held back while the passage is occupied. The request stays
                // recorded, so the controller's tick retries it.
                if (isPassageOccupied(level, lowerPos, lowerState)) {
                    return;
                }
            }
        }
        super.method_10033(entity, level, lowerState, lowerPos, open);
        // Any close, including one by a player, clears the mob flags so auto-close stops.
        if (!open && controller != null) {
            controller.noteClosed();
        }
    }

    public void noteMobUse(class_1937 level, class_2338 pos, class_2680 state) {
        class_2338 lowerPos = lowerHalfPos(pos, state);
        SlidingDoorBlockEntity controller = controller(level, lowerPos);
        if (controller != null) {
            controller.noteMobOpened(level.method_8510());
        }
    }

    void closeAfterMob(class_1937 level, class_2338 lowerPos, class_2680 state) {
        // Does nothing unless the state is still this block, still open and the passage is clear.
        // This lets the ticking entity call it every tick.
        if (state.method_26204() != this || !state.method_11654(field_10945) || isPassageOccupied(level, lowerPos, state)) {
            return;
        }
        super.method_10033(null, level, state, lowerPos, false);
        SlidingDoorBlockEntity controller = controller(level, lowerPos);
        if (controller != null) {
            controller.noteClosed();
        }
    }

    static boolean isPassageOccupied(class_1937 level, class_2338 lowerPos, class_2680 state) {
        class_2350 recess = rightDirection(state);
        // The box covers both halves (1×2×1), is stretched one block toward the recess, then grown
        // 0.3 sideways and 0.1 vertically. Example: lower half at (0,64,0) with recess west gives
        // x −1.3 to 1.3, y 63.9 to 66.1 and z −0.3 to 1.3.
        class_238 passage = new class_238(lowerPos.method_10263(), lowerPos.method_10264(), lowerPos.method_10260(),
                lowerPos.method_10263() + 1.0, lowerPos.method_10264() + 2.0, lowerPos.method_10260() + 1.0)
                .method_1012(recess.method_10148(), 0.0, recess.method_10165())
                .method_1009(0.3, 0.1, 0.3);
        // Only living entities that are alive and are not spectators block the passage.
        return !level.method_8390(class_1309.class, passage, living -> living.method_5805() && !living.method_7325()).isEmpty();
    }

    @Nullable
    private static SlidingDoorBlockEntity controller(class_1937 level, class_2338 lowerPos) {
        class_2586 blockEntity = level.method_8321(lowerPos);
        return blockEntity instanceof SlidingDoorBlockEntity slidingDoor ? slidingDoor : null;
    }

    private static float openness(class_1922 level, class_2338 pos, class_2680 state) {
        class_2586 blockEntity = level.method_8321(pos);
        if (blockEntity instanceof SlidingDoorBlockEntity slidingDoor) {
            return slidingDoor.collisionOpenness();
        }
        // Without a sliding door block entity at this position, openness snaps to 1 or 0 from the
        // open property.
        return state.method_11654(field_10945) ? 1.0F : 0.0F;
    }

    private static class_265 frameShape(class_2680 state) {
        class_2350 facing = state.method_11654(field_10938);
        // The lower half is a sill plus two jambs, and the upper half a lintel plus two jambs. All
        // boxes are given as if facing field_11043 and turned by orientedBox.
        if (state.method_11654(field_10946) == class_2756.field_12607) {
            return class_259.method_17786(
                    orientedBox(facing, 0.0, 0.0, 7.0, 16.0, 1.0, 11.0),
                    orientedBox(facing, 0.0, 1.0, 7.0, 2.0, 16.0, 11.0),
                    orientedBox(facing, 14.0, 1.0, 7.0, 16.0, 16.0, 11.0));
        }
        return class_259.method_17786(
                orientedBox(facing, 0.0, 15.0, 7.0, 16.0, 16.0, 11.0),
                orientedBox(facing, 0.0, 0.0, 7.0, 2.0, 15.0, 11.0),
                orientedBox(facing, 14.0, 0.0, 7.0, 16.0, 15.0, 11.0));
    }

    private static class_265 panelShape(class_2680 state, float openness) {
        class_2756 half = state.method_11654(field_10946);
        // The panel spans x 2–14 between the jambs. Vertically it stops 1 pixel short of the sill
        // below or the lintel above.
        double minimumY = half == class_2756.field_12607 ? 1.0 : 0.0;
        double maximumY = half == class_2756.field_12607 ? 16.0 : 15.0;
        class_265 closedPanel = orientedBox(state.method_11654(field_10938), 2.0, minimumY, 8.0, 14.0, maximumY, 10.0);
        class_2350 right = rightDirection(state);
        // Openness is scaled to blocks. At openness 0.5 the shift is 13 × 0.5 / 16 = 0.40625.
        double travel = TRAVEL_PIXELS * openness / 16.0;
        return closedPanel.method_1096(right.method_10148() * travel, 0.0, right.method_10165() * travel);
    }

    private static class_265 orientedBox(class_2350 facing, double minimumX, double minimumY, double minimumZ,
                                         double maximumX, double maximumY, double maximumZ) {
        class_265 shape;
        // Boxes are written for field_11043. field_11035 turns them half a turn about the centre,
        // and field_11034 and field_11039 swap x and z with one coordinate reversed. Vertical
        // facings throw.
        switch (facing) {
            case field_11043 -> shape = method_9541(minimumX, minimumY, minimumZ, maximumX, maximumY, maximumZ);
            case field_11035 -> shape = method_9541(
                    16.0 - maximumX, minimumY, 16.0 - maximumZ, 16.0 - minimumX, maximumY, 16.0 - minimumZ);
            case field_11034 -> shape = method_9541(
                    16.0 - maximumZ, minimumY, minimumX, 16.0 - minimumZ, maximumY, maximumX);
            case field_11039 -> shape = method_9541(
                    minimumZ, minimumY, 16.0 - maximumX, maximumZ, maximumY, 16.0 - minimumX);
            default -> throw new IllegalStateException("Sliding door cannot face " + facing);
        }
        return shape;
    }
}
