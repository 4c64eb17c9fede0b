/*
 * Channels chained lightning from a player, limited by a per-player charge reserve between 0 and
 * 1. start needs a non-empty reserve. tick drains charge each tick, re-acquires a lost primary,
 * chains to nearby hostiles, sends visual endpoints, damages every 10 ticks and slows conductive
 * vehicles. finish clears the channel and awards XP if any hostile was hurt, while tickRecharge
 * refills reserves that are not channeling. Both maps are static and keyed by caster UUID, so
 * reset, forget and shutdown must clear them when players leave or the server stops.
 */
package com.norbeno.force;

import com.norbeno.network.ForceLightningVisualPayload;
import com.norbeno.vehicle.mesh.MeshVehicle;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public final class ForceLightning {
    private static final int DAMAGE_INTERVAL_TICKS = 10;
    /**
     * Applied to entities tagged conductive, e.g. rank damage 4.0 becomes 6.0 per pulse.
     */
    private static final float CONDUCTIVE_DAMAGE_MULTIPLIER = 1.5F;
    /**
     * Charge at or below this counts as empty, absorbing float leftovers from repeated
     * subtraction.
     */
    private static final float EMPTY_EPSILON = 0.0001F;

    private static final Map<UUID, LightningChannel> CHANNELS = new HashMap<>();
    /**
     * Reserves outlive channels so charge carries over between casts; channels exist only while
     * casting.
     */
    private static final Map<UUID, LightningReserve> RESERVES = new HashMap<>();

    private ForceLightning() {
    }

    public static boolean start(class_3222 source, int powerRank, ForcePowerRank rank) {
        // A first cast creates a full reserve at 1.0.
        LightningReserve reserve = RESERVES.computeIfAbsent(source.method_5667(), ignored -> new LightningReserve());
        if (reserve.charge <= EMPTY_EPSILON) {
            ForceSync.lightningCharge(source, 0.0F);
            return false;
        }

        // A channel may start with no primary; tick then fires at the free-fire endpoint and keeps
        // trying to acquire one.
        class_1297 primary = acquirePrimary(source, rank);
        CHANNELS.put(source.method_5667(), new LightningChannel(source.method_37908().method_27983(),
            primary == null ? null : primary.method_5667(), powerRank, source.method_37908().method_8510()));
        // Marks the reserve so tickRecharge skips it while channeling.
        reserve.active = true;
        ForceSync.lightningCharge(source, reserve.charge);
        return true;
    }

    public static boolean tick(class_3222 source, ForcePowerRank rank) {
        LightningChannel state = CHANNELS.get(source.method_5667());
        LightningReserve reserve = RESERVES.get(source.method_5667());
        // Changing dimension ends the channel.
        if (state == null || reserve == null || !source.method_37908().method_27983().equals(state.dimension)) {
            return false;
        }

        // Drains evenly so a full reserve lasts maxChargeTicks ticks, e.g. 100 gives 0.01 per
        // tick; Math.max(1, ...) keeps a zero or negative setting from dividing by zero.
        reserve.charge = Math.max(0.0F, reserve.charge - 1.0F / Math.max(1, rank.maxChargeTicks()));
        ForceSync.lightningCharge(source, reserve.charge);

        // Re-validates the stored target every tick and acquires a new one when it died, left
        // range or sight, or became ineligible.
        class_1297 primary = resolvePrimary(source, state.primary, rank);
        if (primary == null) {
            primary = acquirePrimary(source, rank);
            state.primary = primary == null ? null : primary.method_5667();
        }

        List<class_1297> targets = primary == null ? List.of() : chainTargets(source, primary, rank);
        List<class_243> endpoints = new ArrayList<>();
        // With no targets the bolt is still drawn, ending where the look ray hits a block or at
        // full range.
        if (targets.isEmpty()) {
            endpoints.add(freeFireEndpoint(source, rank.range()));
        } else {
            for (class_1297 target : targets) {
                // Each endpoint is the centre of a target's bounding box.
                endpoints.add(target.method_5829().method_1005());
            }
        }
        ForceSync.lightning(source, new ForceLightningVisualPayload(source.method_5628(), state.rank, endpoints));

        long elapsed = source.method_51469().method_8510() - state.startedAt;
        // Damage lands every 10 ticks of channel time, while drain and visuals run every tick.
        if (!targets.isEmpty() && elapsed > 0 && elapsed % DAMAGE_INTERVAL_TICKS == 0) {
            damagePulse(source, state, rank, targets);
        }
        // Runs every tick, unlike damage, so vehicles are slowed continuously.
        slowConductiveVehicles(targets);

        // Snaps to exactly zero and records depletion, which finish treats like a completed
        // channel for the full-channel bonus.
        if (reserve.charge <= EMPTY_EPSILON) {
            reserve.charge = 0.0F;
            state.depleted = true;
            return false;
        }
        return true;
    }

    public static void finish(class_3222 source, boolean completed) {
        LightningChannel state = CHANNELS.remove(source.method_5667());
        // computeIfAbsent keeps finish working after reset or forget removed the reserve,
        // recreating it full.
        LightningReserve reserve = RESERVES.computeIfAbsent(source.method_5667(), ignored -> new LightningReserve());
        reserve.active = false;
        ForceSync.lightningCharge(source, reserve.charge);
        // productive is set only by a pulse that hurt a hostile living target, so misses and
        // non-hostile hits give no XP.
        if (state == null || !state.productive) {
            return;
        }

        int reward = ForceTrainingRewards.LIGHTNING_HOSTILE_XP;
        // Each bonus takes the maximum, so rewards never add up; the largest one that qualifies
        // wins.
        if (state.hostiles.size() >= 2) reward = Math.max(reward, ForceTrainingRewards.LIGHTNING_CHAIN_XP);
        if (state.conductive) reward = Math.max(reward, ForceTrainingRewards.LIGHTNING_CONDUCTIVE_XP);
        if (state.elite) reward = Math.max(reward, ForceTrainingRewards.LIGHTNING_ELITE_XP);
        if (completed || state.depleted) reward = Math.max(reward, ForceTrainingRewards.LIGHTNING_FULL_CHANNEL_XP);
        ForceTrainingRewards.award(source, reward);
    }

    /** Recharges reserves only while the caster is not channeling. */
    public static void tickRecharge(MinecraftServer server) {
        // Visits every reserve each server tick; players who are not online keep their charge
        // unchanged.
        for (Map.Entry<UUID, LightningReserve> entry : RESERVES.entrySet()) {
            LightningReserve reserve = entry.getValue();
            if (reserve.active || reserve.charge >= 1.0F) {
                continue;
            }
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            if (player == null) {
                continue;
            }
            // Skipped when the power definition is missing or the player has not learned the power
            // at rank 1 or above.
            ForcePowerDefinition definition = ForcePowerDataManager.find(ForcePowers.FORCE_LIGHTNING).orElse(null);
            int learnedRank = ForcePowerService.profile(player).forceProgression().rank(ForcePowers.FORCE_LIGHTNING);
            if (definition == null || learnedRank < 1) {
                continue;
            }
            // Clamps the learned rank to the definition's maximum before the lookup.
            ForcePowerRank rank = definition.rank(Math.min(learnedRank, definition.maxRank()));
            int rechargeTicks = ForceCooldowns.adjustedTicks(player, rank.cooldownTicks());
            // Refilling from empty takes the adjusted cooldown in ticks, e.g. 200 ticks gives
            // 0.005 per tick, capped at 1.0.
            reserve.charge = Math.min(1.0F, reserve.charge + 1.0F / rechargeTicks);
            ForceSync.lightningCharge(player, reserve.charge);
        }
    }

    public static void cancelCaster(class_3222 source) {
        finish(source, false);
    }

    /**
     * Drops channel and reserve without any XP and reports full charge to the client, matching the
     * full reserve the next start will create.
     */
    public static void reset(class_3222 source) {
        CHANNELS.remove(source.method_5667());
        RESERVES.remove(source.method_5667());
        ForceSync.lightningCharge(source, 1.0F);
    }

    public static void forget(UUID source) {
        CHANNELS.remove(source);
        RESERVES.remove(source);
    }

    public static void shutdown() {
        CHANNELS.clear();
        RESERVES.clear();
    }

    private static class_1297 acquirePrimary(class_3222 source, ForcePowerRank rank) {
        // Takes the first eligible target from ForceTargeting, excluding entities tagged immune;
        // returns null when there is none.
        List<class_1297> targets = ForceTargeting.attackTargets(source, rank,
            ForceEntityTags.FORCE_LIGHTNING_IMMUNE);
        return targets.isEmpty() ? null : targets.getFirst();
    }

    private static class_1297 resolvePrimary(class_3222 source, UUID targetId, ForcePowerRank rank) {
        if (targetId == null) return null;
        class_1297 target = source.method_51469().method_14190(targetId);
        // The stored primary is dropped if it is gone, dead, beyond rank range, out of the
        // caster's sight, or no longer eligible.
        if (target == null || !target.method_5805() || source.method_5739(target) > rank.range()
            || !source.method_6057(target)
            || !ForceTargeting.attackEligible(source, target, ForceEntityTags.FORCE_LIGHTNING_IMMUNE)) {
            return null;
        }
        return target;
    }

    private static class_243 freeFireEndpoint(class_3222 source, float range) {
        class_243 start = ForcePowerParticles.handTip(source);
        // The normalized look direction scaled by range, e.g. range 16 ends 16 blocks ahead of the
        // hand tip; the level raycast gives the position where the ray stops.
        class_243 end = start.method_1019(source.method_5720().method_1029().method_1021(range));
        return source.method_51469().method_17742(new class_3959(
            start, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, source)).method_17784();
    }

    private static void damagePulse(class_3222 source, LightningChannel state,
                                    ForcePowerRank rank, List<class_1297> targets) {
        class_3218 level = source.method_51469();
        int pulseHostiles = 0;
        for (class_1297 target : targets) {
            boolean conductive = target.method_5864().method_20210(ForceEntityTags.FORCE_LIGHTNING_CONDUCTIVE);
            float damage = rank.damage() * (conductive ? CONDUCTIVE_DAMAGE_MULTIPLIER : 1.0F);
            // Targets that reject the damage are skipped entirely: no slowing effects and no
            // effect on the XP flags.
            if (!target.method_5643(level.method_48963().method_48815(source, source), damage)) {
                continue;
            }
            state.conductive |= conductive;
            if (target instanceof class_1309 living) {
                // Amplifier is rank minus one, capped at 2, e.g. rank 1 gives 0 and rank 4 gives
                // 2; 16 ticks outlasts the 10-tick pulse gap, so effects stay on while the channel
                // continues.
                living.method_37222(new class_1293(class_1294.field_5911, 16,
                    Math.min(2, state.rank - 1), false, true, true), source);
                living.method_37222(new class_1293(class_1294.field_5909, 16,
                    Math.min(2, state.rank - 1), false, true, true), source);
                if (ForceTrainingRewards.isHostile(source, living)) {
                    pulseHostiles++;
                    // hostiles is a set, so repeated pulses on one mob count once toward the
                    // two-target chain bonus.
                    state.hostiles.add(living.method_5667());
                    state.elite |= ForceTrainingRewards.isElite(living);
                    ForceTrainingRewards.markAssisted(source, living);
                }
            }
        }
        state.productive |= pulseHostiles > 0;
        // targets is never empty here, because tick calls damagePulse only when it has targets.
        class_1297 soundTarget = targets.getFirst();
        level.method_8396(null, soundTarget.method_24515(), class_3417.field_14891,
            class_3419.field_15248, 0.38F + state.rank * 0.05F, 0.55F + state.rank * 0.08F);
    }

    private static List<class_1297> chainTargets(class_3222 source, class_1297 primary, ForcePowerRank rank) {
        List<class_1297> targets = new ArrayList<>();
        targets.add(primary);
        if (rank.maxTargets() <= 1) {
            return targets;
        }

        // Chain radius is the rank strength, at least 1.5 blocks around the primary's box.
        double chainRange = Math.max(1.5D, rank.strength());
        class_238 search = primary.method_5829().method_1014(chainRange);
        // Extra links must be eligible, living, hostile and visible from the caster; those nearest
        // the primary come first, capped so the total never exceeds maxTargets.
        source.method_51469().method_8333(primary, search,
            target -> target != primary
                && ForceTargeting.attackEligible(source, target, ForceEntityTags.FORCE_LIGHTNING_IMMUNE)
                && target instanceof class_1309 living
                && ForceTrainingRewards.isHostile(source, living) && source.method_6057(target)).stream()
            .sorted(Comparator.comparingDouble(primary::method_5858))
            .limit(rank.maxTargets() - 1L)
            .forEach(targets::add);
        return targets;
    }

    private static void slowConductiveVehicles(List<class_1297> targets) {
        for (class_1297 target : targets) {
            if (target instanceof MeshVehicle
                && target.method_5864().method_20210(ForceEntityTags.FORCE_LIGHTNING_CONDUCTIVE)) {
                // Multiplies velocity by 0.78 each tick the vehicle is targeted, so after 10 ticks
                // about 8% of its speed remains.
                target.method_18799(target.method_18798().method_1021(0.78D));
                target.field_6007 = true;
                target.field_6037 = true;
            }
        }
    }

    /**
     * Charge starts full at 1.0; active blocks recharging while a channel is running.
     */
    private static final class LightningReserve {
        private float charge = 1.0F;
        private boolean active;
    }

    /**
     * primary is mutable because tick swaps in a newly acquired target; the remaining flags
     * collect outcomes for the XP choice in finish.
     */
    private static final class LightningChannel {
        private final class_5321<class_1937> dimension;
        private UUID primary;
        private final int rank;
        private final long startedAt;
        private final Set<UUID> hostiles = new HashSet<>();
        private boolean productive;
        private boolean conductive;
        private boolean elite;
        private boolean depleted;

        private LightningChannel(class_5321<class_1937> dimension, UUID primary, int rank, long startedAt) {
            this.dimension = dimension;
            this.primary = primary;
            this.rank = rank;
            this.startedAt = startedAt;
        }
    }
}
