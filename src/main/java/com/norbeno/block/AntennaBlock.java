/*
 * Builds a two-block antenna on class_2320, whose field_10929 property tells the lower half
 * (field_12607) from the upper half (field_12609). Placement starts from the parent's state and
 * sets FACING to the opposite of the context direction. The placed hook then writes the second
 * half through class_2320.method_10021. An upper half survives only over a matching lower half,
 * while a lower half needs a supporting face below it. Shape, rotation and mirroring read only the
 * half and FACING properties.
 */
package com.norbeno.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1309;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2320;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_2756;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/** Two-block-tall decorative antenna that turns to face the player placing it. */
public final class AntennaBlock extends class_2320 {
    /**
     * Rebuilds the block from its properties alone; method_53969 hands it out.
     */
    public static final MapCodec<AntennaBlock> CODEC = method_54094(AntennaBlock::new);
    /**
     * Reuses the shared class_2741 facing property, so FACING values interoperate with other
     * blocks that use it.
     */
    public static final class_2753 FACING = class_2741.field_12481;

    /**
     * Coordinates are in sixteenths of a block: a full-width base 4 high, with a centred 8x8 post
     * rising from 4 to the top.
     */
    private static final class_265 LOWER_SHAPE = class_259.method_1084(
            method_9541(0.0, 0.0, 0.0, 16.0, 4.0, 16.0),
            method_9541(4.0, 4.0, 4.0, 12.0, 16.0, 12.0));
    /**
     * A 2x2 mast through the full height, united with a wider box from height 4 up.
     */
    private static final class_265 UPPER_SHAPE = class_259.method_1084(
            method_9541(7.0, 0.0, 7.0, 9.0, 16.0, 9.0),
            method_9541(1.0, 4.0, 1.0, 14.0, 16.0, 14.0));

    public AntennaBlock(class_4970.class_2251 properties) {
        super(properties);
        // The default state is the lower half facing field_11043, so every state starts as the
        // bottom piece.
        method_9590(field_10647.method_11664()
                .method_11657(field_10929, class_2756.field_12607)
                .method_11657(FACING, class_2350.field_11043));
    }

    @Override
    public MapCodec<AntennaBlock> method_53969() {
        return CODEC;
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        class_2680 state = super.method_9605(context);
        // The parent returns null when it refuses the placement; passing that through places
        // nothing instead of throwing on a null state.
        return state == null ? null : state.method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 entity, class_1799 stack) {
        // Passes flag value 3 together with the placed state and position to the static class_2320
        // helper.
        class_2320.method_10021(level, state, pos, 3);
    }

    @Override
    protected boolean method_9558(class_2680 state, class_4538 level, class_2338 pos) {
        // For an upper half, the check passes only if the block directly below is this same block
        // in its lower half. Breaking the bottom therefore invalidates the top.
        if (state.method_11654(field_10929) == class_2756.field_12609) {
            class_2680 below = level.method_8320(pos.method_10074());
            return below.method_27852(this) && below.method_11654(field_10929) == class_2756.field_12607;
        }
        // A lower half instead needs the block beneath to pass class_2248.method_20044 on its
        // field_11036 face.
        return class_2248.method_20044(level, pos.method_10074(), class_2350.field_11036);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // Any state that is not the lower half gets UPPER_SHAPE.
        return state.method_11654(field_10929) == class_2756.field_12607 ? LOWER_SHAPE : UPPER_SHAPE;
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // The mirror is applied by converting it to a rotation for the current FACING.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // The parent registers the half property first; FACING must be added as well, or setting
        // it on a state would fail.
        super.method_9515(builder);
        builder.method_11667(FACING);
    }
}
