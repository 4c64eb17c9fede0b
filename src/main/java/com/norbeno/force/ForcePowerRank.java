/*
 * Holds the tuning numbers for one rank of a Force power: costs, cooldown, charge time, reach,
 * cone, strength, duration, damage, target count and three behaviour flags. The codec fills in
 * defaults for optional fields. The compact constructor then clamps every numeric field into a
 * usable range, so values read from data files can never be negative or zero where callers divide
 * or loop on them.
 */
package com.norbeno.force;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** One progression rank. Cost is paid to advance to this rank, not to learn it. */
public record ForcePowerRank(
        int upgradeCost,
        int cooldownTicks,
        int maxChargeTicks,
        float range,
        float coneDegrees,
        float strength,
        float verticalLift,
        int durationTicks,
        float damage,
        int maxTargets,
        boolean affectsItems,
        boolean affectsHeavyTargets,
        boolean redirectsProjectiles
) {
    /**
     * Required fields are cooldown_ticks, max_charge_ticks, range, cone_degrees and strength.
     * Omitted optional fields take these defaults: cost 0, lift 0.16, duration 1 tick, no damage,
     * one target and all flags false.
     */
    public static final Codec<ForcePowerRank> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.optionalFieldOf("upgrade_cost", 0).forGetter(ForcePowerRank::upgradeCost),
            Codec.INT.fieldOf("cooldown_ticks").forGetter(ForcePowerRank::cooldownTicks),
            Codec.INT.fieldOf("max_charge_ticks").forGetter(ForcePowerRank::maxChargeTicks),
            Codec.FLOAT.fieldOf("range").forGetter(ForcePowerRank::range),
            Codec.FLOAT.fieldOf("cone_degrees").forGetter(ForcePowerRank::coneDegrees),
            Codec.FLOAT.fieldOf("strength").forGetter(ForcePowerRank::strength),
            Codec.FLOAT.optionalFieldOf("vertical_lift", 0.16f).forGetter(ForcePowerRank::verticalLift),
            Codec.INT.optionalFieldOf("duration_ticks", 1).forGetter(ForcePowerRank::durationTicks),
            Codec.FLOAT.optionalFieldOf("damage", 0.0f).forGetter(ForcePowerRank::damage),
            Codec.INT.optionalFieldOf("max_targets", 1).forGetter(ForcePowerRank::maxTargets),
            Codec.BOOL.optionalFieldOf("affects_items", false).forGetter(ForcePowerRank::affectsItems),
            Codec.BOOL.optionalFieldOf("affects_heavy_targets", false)
                    .forGetter(ForcePowerRank::affectsHeavyTargets),
            Codec.BOOL.optionalFieldOf("redirects_projectiles", false)
                    .forGetter(ForcePowerRank::redirectsProjectiles)
    ).apply(instance, ForcePowerRank::new));

    public ForcePowerRank {
        // Clamping happens after decoding, so a file value is changed quietly rather than
        // rejected. Ticks, duration and target count are raised to at least 1, and range to at
        // least 0.5.
        upgradeCost = Math.max(0, upgradeCost);
        cooldownTicks = Math.max(1, cooldownTicks);
        maxChargeTicks = Math.max(1, maxChargeTicks);
        range = Math.max(0.5f, range);
        // The cone is held between 1 and 170 degrees, so 200 becomes 170 and 0 becomes 1.
        coneDegrees = Math.min(170.0f, Math.max(1.0f, coneDegrees));
        strength = Math.max(0.0f, strength);
        verticalLift = Math.max(0.0f, verticalLift);
        durationTicks = Math.max(1, durationTicks);
        damage = Math.max(0.0f, damage);
        maxTargets = Math.max(1, maxTargets);
    }
}
