/*
 * Handles interaction, drops and shapes for a display block backed by HologramDisplayBlockEntity.
 * Right-clicking on the server asks the block entity to toggle its wanted set and plays a sound
 * chosen by the new state. Breaking the block, or picking it, while the wanted set is shown yields
 * the wanted display item instead of the usual result. The outline is a full-width slab ten
 * sixteenths tall, while collision is only a small pedestal at the base.
 */
package com.norbeno.block;

import com.mojang.serialization.MapCodec;
import com.norbeno.item.SwbbItems;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

/**
 * Display block whose block entity holds a hologram set. Right-click toggles the wanted set.
 */
public final class HologramDisplayBlock extends class_2248 implements class_2343 {
    public static final MapCodec<HologramDisplayBlock> CODEC = method_54094(HologramDisplayBlock::new);
    private static final class_265 DISPLAY_SHAPE = class_2248.method_9541(0.0, 0.0, 0.0, 16.0, 10.0, 16.0);
    private static final class_265 PEDESTAL_COLLISION = class_2248.method_9541(4.0, 0.0, 4.0, 12.0, 4.0, 12.0);

    public HologramDisplayBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new HologramDisplayBlockEntity(pos, state);
    }

    @Override
    protected class_1269 method_55766(
            class_2680 state,
            class_1937 level,
            class_2338 pos,
            class_1657 player,
            class_3965 hitResult
    ) {
        // The client returns at once without touching the block entity; the toggle runs only on
        // the server, where setHologramSet sends the change to clients.
        if (level.method_8608()) {
            return class_1269.field_5812;
        }
        // Spectators cannot toggle the display.
        if (player.method_7325()) {
            return class_1269.field_21466;
        }
        class_2586 blockEntity = level.method_8321(pos);
        if (blockEntity instanceof HologramDisplayBlockEntity display) {
            // toggleWanted returns the new state, which selects one sound for switching on and
            // another for switching off.
            boolean active = display.toggleWanted();
            // A null player sends the sound to every nearby player, including the one who clicked.
            level.method_8396(
                    null,
                    pos,
                    active ? class_3417.field_14703 : class_3417.field_19344,
                    class_3419.field_15245,
                    0.45F,
                    1.2F
            );
            return class_1269.field_21466;
        }
        // With no display block entity at this position, the interaction passes without effect.
        return class_1269.field_5811;
    }

    /** Breaking a display showing the wanted set drops the wanted display item instead of the normal drops. */
    @Override
    public void method_9556(
            class_1937 level,
            class_1657 player,
            class_2338 pos,
            class_2680 state,
            class_2586 blockEntity,
            class_1799 tool
    ) {
        // This branch replaces the parent's break handling: it records the mined stat and adds
        // exhaustion of 0.005 itself, then drops only the wanted item, so the normal drops are
        // skipped.
        if (blockEntity instanceof HologramDisplayBlockEntity display && display.hasSet(HologramDisplayBlockEntity.WANTED_SET)) {
            player.method_7259(class_3468.field_15427.method_14956(this));
            player.method_7322(0.005F);
            method_9577(level, pos, SwbbItems.wantedHologramDisplay());
            return;
        }
        super.method_9556(level, player, pos, state, blockEntity, tool);
    }

    @Override
    public class_1799 method_9574(class_4538 level, class_2338 pos, class_2680 state) {
        class_2586 blockEntity = level.method_8321(pos);
        // Pick-block mirrors the break drop, so a wanted display yields the same item it would
        // drop.
        if (blockEntity instanceof HologramDisplayBlockEntity display && display.hasSet(HologramDisplayBlockEntity.WANTED_SET)) {
            return SwbbItems.wantedHologramDisplay();
        }
        return super.method_9574(level, pos, state);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return DISPLAY_SHAPE;
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // Collision is only the 8x8 centre pedestal, 4 high, while the outline reaches height 10
        // across the whole block, so entities can move through the upper display part.
        return PEDESTAL_COLLISION;
    }
}
