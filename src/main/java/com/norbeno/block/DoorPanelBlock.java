/*
 * Builds a wall panel as a WALL DecorativeFacingBlock with one fixed box, adding a POWERED
 * property. Use on the server sets POWERED through setPowered, which notifies neighbours, plays a
 * sound, emits a game event and schedules a tick that clears POWERED the same way. While powered
 * it gives level 15 to every side. Removing a powered panel notifies neighbours so their power
 * updates.
 */
package com.norbeno.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5712;
import net.minecraft.class_5819;

/**
 * Wall-mounted panel that, when used, gives out a redstone signal for
 * {@link #POWERED_TICKS} ticks.
 */
public final class DoorPanelBlock extends DecorativeFacingBlock {
    /**
     * Takes only properties, since shape and placement are fixed inside the constructor.
     */
    public static final MapCodec<DoorPanelBlock> CODEC = method_54094(DoorPanelBlock::new);
    public static final class_2746 POWERED = class_2741.field_12484;

    /** How long the panel stays powered after being used. */
    public static final int POWERED_TICKS = 40;

    public DoorPanelBlock(class_4970.class_2251 properties) {
        // In sixteenths: an 8-wide, 12-tall plate from z 14 to 16. For north facing, the support
        // block is to the south, so the plate sits against it.
        super(properties, class_2248.method_9541(4.0, 2.0, 14.0, 12.0, 14.0, 16.0), Placement.WALL);
        // Builds on the parent's default state so the facing default is kept and POWERED starts
        // false.
        method_9590(method_9564().method_11657(POWERED, false));
    }

    @Override
    protected MapCodec<? extends class_2383> method_53969() {
        return CODEC;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        if (state.method_11654(POWERED)) return class_1269.field_21466; // already pressed: ignore
        // The client answers field_5812 without changing state; only the server powers the panel
        // and schedules the reset.
        if (level.method_8608()) return class_1269.field_5812;
        setPowered(state, level, pos, true, player);
        // 40 ticks is two seconds at the normal 20 ticks per second, after which method_9588
        // clears the power.
        level.method_39279(pos, this, POWERED_TICKS);
        return class_1269.field_21466;
    }

    @Override
    protected void method_9588(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
        // Checking POWERED first makes a stray tick on an unpowered panel do nothing.
        if (state.method_11654(POWERED)) setPowered(state, level, pos, false, null);
    }

    @Override
    protected int method_9524(class_2680 state, class_1922 level, class_2338 pos, class_2350 direction) {
        // Weak power is the same on every side while pressed.
        return state.method_11654(POWERED) ? 15 : 0;
    }

    // Strong power only into the block the panel is mounted on.
    @Override
    protected int method_9603(class_2680 state, class_1922 level, class_2338 pos, class_2350 direction) {
        return state.method_11654(POWERED) && state.method_11654(field_11177) == direction ? 15 : 0;
    }

    @Override
    protected boolean method_9506(class_2680 state) {
        return true;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean moved) {
        // Runs only when the panel is replaced by a different block while powered, not when moved
        // or merely changing state.
        if (!moved && !state.method_27852(newState.method_26204()) && state.method_11654(POWERED)) {
            updateNeighbors(state, level, pos); // stop powering neighbours once the panel is gone
        }
        super.method_9536(state, level, pos, newState, moved);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        super.method_9515(builder);
        builder.method_11667(POWERED);
    }

    private void setPowered(class_2680 state, class_1937 level, class_2338 pos, boolean powered, class_1657 player) {
        // Flag 3 stores the new state and sends it to clients.
        level.method_8652(pos, state.method_11657(POWERED, powered), 3);
        // The old state is fine here because only FACING is read, and it does not change.
        updateNeighbors(state, level, pos);
        // The sounds differ per direction of the change: pitch 0.6 when powering, 0.5 when
        // releasing, both at volume 0.3. player is null when the tick clears it.
        level.method_8396(player, pos, powered ? class_3417.field_14791 : class_3417.field_14954,
                class_3419.field_15245, 0.3f, powered ? 0.6f : 0.5f);
        level.method_33596(player, powered ? class_5712.field_28174 : class_5712.field_28175, pos);
    }

    /** Notifies the panel's neighbours and those of the block it is mounted on. */
    private void updateNeighbors(class_2680 state, class_1937 level, class_2338 pos) {
        level.method_8452(pos, this);
        // The block behind also gets notified, so blocks around it react to the strong power the
        // panel feeds it.
        level.method_8452(pos.method_10093(state.method_11654(field_11177).method_10153()), this);
    }
}
