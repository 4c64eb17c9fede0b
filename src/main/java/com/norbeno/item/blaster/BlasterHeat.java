package com.norbeno.item.blaster;

import net.minecraft.class_3532;

/**
 * The heat model as a pure derivative over the stored state: heat decay is
 * never ticked per blaster, it is computed on read from the stored heat and
 * its timestamp.
 *
 * <p>Outside overheat, drain starts {@code drain_delay_ticks} after the heat
 * timestamp at {@code drain_per_tick}. While overheated, heat drains at
 * {@code vent_drain_per_tick} with no delay.
 */
public final class BlasterHeat {
    private BlasterHeat() {
    }

    /** The live heat reading at {@code gameTime} (plus a sub-tick {@code partialTick}). */
    public static float currentHeat(BlasterState state, BlasterData data, long gameTime, float partialTick) {
        // partialTick only smooths rendering; server logic passes 0.
        float elapsed = gameTime - state.heatTick() + partialTick;
        if (!state.overheated()) {
            // The drain delay applies only outside overheat; a vent starts draining at once.
            elapsed -= data.heat().drainDelayTicks();
        }
        if (elapsed <= 0f) {
            // Within the delay the stored heat holds, clamped at 0.
            return Math.max(0f, state.heat());
        }
        float drain = state.overheated() ? data.heat().ventDrainPerTick() : data.heat().drainPerTick();
        // With the defaults, heat 60 stamped at tick 100 reads 60 - 20 * 2 = 20 at tick 130.
        return Math.max(0f, state.heat() - elapsed * drain);
    }

    /** The live heat as a clamped [0, 1] bar level; 0 when the capacity is not positive. */
    public static float barLevel(BlasterState state, BlasterData data, long gameTime, float partialTick) {
        float capacity = data.heat().capacity();
        if (capacity <= 0f) {
            return 0f;
        }
        return class_3532.method_15363(currentHeat(state, data, gameTime, partialTick) / capacity, 0f, 1f);
    }

    /** The overheat vent is complete once the heat has bled out. */
    public static boolean isVentComplete(BlasterState state, BlasterData data, long gameTime) {
        // This requires the overheat flag, so an ordinary blaster at zero heat is never "vent
        // complete".
        return state.overheated() && currentHeat(state, data, gameTime, 0f) <= 0f;
    }

    /** Whether an overheated blaster's bar level is within the vent tolerance of the vent time. */
    public static boolean inVentWindow(BlasterState state, BlasterData data, long gameTime, float partialTick) {
        if (!state.overheated()) {
            return false;
        }
        float level = barLevel(state, data, gameTime, partialTick);
        // An overheat stores more heat than capacity, so the bar stays at 1.0 until the heat falls
        // below capacity. With the defaults the window is open while the bar reads 0.75 to 0.89.
        return Math.abs(level - data.cooling().ventTime()) <= data.cooling().ventTolerance();
    }

    public static boolean isSupercharged(BlasterState state) {
        return state.superchargeShots() > 0;
    }
}
