/*
 * Per-door state for the sliding door. Each tick moves the panel's openness toward the open
 * property by a fixed step and keeps the previous value for smooth drawing. On the server, an open
 * lower half that a mob controls is closed through closeAfterMob once a close was requested or
 * MOB_AUTO_CLOSE_TICKS have passed since the last mob use. Only the mob flags and time are written
 * to NBT; openness is rebuilt from the block state in the constructor.
 */
package com.norbeno.block;

import net.minecraft.class_1937;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_3532;
import net.minecraft.class_7225;

public final class SlidingDoorBlockEntity extends class_2586 {
    /**
     * At 0.1 per tick, a full slide from 0 to 1 takes 10 ticks.
     */
    private static final float STEP = 0.1F;
    private static final int MOB_AUTO_CLOSE_TICKS = 60;
    private static final String NBT_MOB_CONTROLLED = "MobControlled";
    private static final String NBT_CLOSE_REQUESTED = "MobCloseRequested";
    private static final String NBT_LAST_MOB_USE = "LastMobUse";

    private float previousOpenness;
    private float openness;
    private boolean mobControlled;
    private boolean closeRequested;
    private long lastMobUse;

    public SlidingDoorBlockEntity(class_2338 pos, class_2680 state) {
        super(SwbbBlockEntities.SLIDING_DOOR.get(), pos, state);
        // Starting at the state's target means a freshly created entity shows the door where it
        // already is, with no slide.
        this.openness = state.method_11654(class_2323.field_10945) ? 1.0F : 0.0F;
        this.previousOpenness = this.openness;
    }

    public static void tick(class_1937 level, class_2338 pos, class_2680 state, SlidingDoorBlockEntity door) {
        // The previous value is saved before advancing so that openness(partialTick) interpolates
        // across the last step.
        door.previousOpenness = door.openness;
        float target = state.method_11654(class_2323.field_10945) ? 1.0F : 0.0F;
        door.openness = advance(door.openness, target);
        // Auto-close runs only on the server, only in the lower half, and only while the door is
        // open under mob control.
        if (!level.field_9236
                && state.method_11654(class_2323.field_10946) == class_2756.field_12607
                && state.method_11654(class_2323.field_10945)
                && door.mobControlled) {
            if (shouldRequestAutoClose(door.mobControlled, door.lastMobUse, level.method_8510())) {
                door.closeRequested = true;
            }
            // closeRequested is not cleared here, so if closeAfterMob finds the passage occupied,
            // the close is retried on the next tick.
            if (door.closeRequested && state.method_26204() instanceof SlidingDoorBlock slidingDoor) {
                slidingDoor.closeAfterMob(level, pos, state);
            }
        }
    }

    static boolean shouldRequestAutoClose(boolean mobControlled, long lastMobUse, long gameTime) {
        // Example: lastMobUse 1000 gives false at time 1059 (59 ticks) and true at 1060.
        return mobControlled && gameTime - lastMobUse >= MOB_AUTO_CLOSE_TICKS;
    }

    /**
     * Moves by at most STEP and never overshoots: 0.95 toward 1 gives 1.0, not 1.05.
     */
    static float advance(float current, float target) {
        if (current < target) {
            return Math.min(target, current + STEP);
        }
        if (current > target) {
            return Math.max(target, current - STEP);
        }
        return current;
    }

    /**
     * Blends the previous and current openness by partialTick, which lies between ticks.
     */
    public float openness(float partialTick) {
        return class_3532.method_16439(partialTick, this.previousOpenness, this.openness);
    }

    /**
     * Collision uses the last ticked value with no blending.
     */
    public float collisionOpenness() {
        return this.openness;
    }

    void noteMobOpened(long gameTime) {
        this.mobControlled = true;
        this.closeRequested = false;
        this.lastMobUse = gameTime;
        // Marking the entity changed lets the updated mob flags be saved.
        this.method_5431();
    }

    void requestMobClose(long gameTime) {
        this.mobControlled = true;
        this.closeRequested = true;
        this.lastMobUse = gameTime;
        this.method_5431();
    }

    void noteClosed() {
        this.mobControlled = false;
        this.closeRequested = false;
        this.method_5431();
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        // Openness is not read back; the constructor has already derived it from the open
        // property.
        this.mobControlled = tag.method_10577(NBT_MOB_CONTROLLED);
        this.closeRequested = tag.method_10577(NBT_CLOSE_REQUESTED);
        this.lastMobUse = tag.method_10537(NBT_LAST_MOB_USE);
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        tag.method_10556(NBT_MOB_CONTROLLED, this.mobControlled);
        tag.method_10556(NBT_CLOSE_REQUESTED, this.closeRequested);
        tag.method_10544(NBT_LAST_MOB_USE, this.lastMobUse);
    }
}
