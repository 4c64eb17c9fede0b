/*
 * Immutable per-stack blaster runtime state with two encodings: a named-field codec for saved data
 * and a positional stream codec for network sync. Every change goes through a with-style method
 * that returns a new record and copies all other fields, so callers must store the result back on
 * the stack.
 */
package com.norbeno.item.blaster;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * The blaster's persistent runtime state: heat with the tick it was recorded at, overheat flag,
 * remaining supercharged shots, aiming flag and the tick of the last shot.
 */
public record BlasterState(float heat, long heatTick, boolean overheated,
                           int superchargeShots, boolean aiming, long lastFired) {
    /**
     * Starting state: no heat, not overheated, no supercharge, not aiming. heatTick and lastFired
     * share one fixed tick value, and the codec defaults reuse it.
     */
    public static final BlasterState EMPTY = new BlasterState(
            0.0F, -2305843009213693952L, false, 0, false, -2305843009213693952L);

    /**
     * Every field is optional, so data missing a key decodes to the matching EMPTY value.
     */
    public static final Codec<BlasterState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.FLOAT.optionalFieldOf("heat", 0.0F).forGetter(BlasterState::heat),
            Codec.LONG.optionalFieldOf("heat_tick", EMPTY.heatTick).forGetter(BlasterState::heatTick),
            Codec.BOOL.optionalFieldOf("overheated", false).forGetter(BlasterState::overheated),
            Codec.INT.optionalFieldOf("supercharge_shots", 0).forGetter(BlasterState::superchargeShots),
            Codec.BOOL.optionalFieldOf("aiming", false).forGetter(BlasterState::aiming),
            Codec.LONG.optionalFieldOf("last_fired", EMPTY.lastFired).forGetter(BlasterState::lastFired)
    ).apply(instance, BlasterState::new));

    /**
     * Fields are written and read by position in constructor order; reordering or inserting an
     * entry changes the wire layout on both sides.
     */
    public static final class_9139<ByteBuf, BlasterState> STREAM_CODEC = class_9139.method_58025(
            class_9135.field_48552, BlasterState::heat,
            class_9135.field_48551, BlasterState::heatTick,
            class_9135.field_48547, BlasterState::overheated,
            class_9135.field_48550, BlasterState::superchargeShots,
            class_9135.field_48547, BlasterState::aiming,
            class_9135.field_48551, BlasterState::lastFired,
            BlasterState::new);

    public BlasterState withHeat(float newHeat, long newHeatTick) {
        return new BlasterState(newHeat, newHeatTick, overheated, superchargeShots, aiming, lastFired);
    }

    /** Enters the overheated state and drops any remaining supercharged shots. */
    public BlasterState overheat(float capHeat, long newHeatTick) {
        // Heat is set to the caller's cap and supercharge shots are zeroed, so overheating ends a
        // supercharge.
        return new BlasterState(capHeat, newHeatTick, true, 0, aiming, lastFired);
    }

    /** Clears heat and the overheated flag. */
    public BlasterState cooled() {
        // heatTick is kept unchanged; only heat and the overheated flag reset.
        return new BlasterState(0.0F, heatTick, false, superchargeShots, aiming, lastFired);
    }

    /** Grants supercharged shots, sets heat and clears the overheated flag. */
    public BlasterState withSupercharge(int shots, float newHeat, long newHeatTick) {
        // Replaces the shot count rather than adding to it, and leaves aiming and lastFired as
        // they were.
        return new BlasterState(newHeat, newHeatTick, false, shots, aiming, lastFired);
    }

    public BlasterState withSuperchargeShots(int shots) {
        return new BlasterState(heat, heatTick, overheated, shots, aiming, lastFired);
    }

    public BlasterState withAiming(boolean newAiming) {
        return new BlasterState(heat, heatTick, overheated, superchargeShots, newAiming, lastFired);
    }

    public BlasterState withLastFired(long newLastFired) {
        return new BlasterState(heat, heatTick, overheated, superchargeShots, aiming, newLastFired);
    }
}
