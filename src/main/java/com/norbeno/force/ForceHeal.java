/*
 * Runs a channelled heal from a player caster onto a friendly target, or onto the caster when none
 * is found. start stores a HealingChannel in a static map keyed by the caster's UUID. tick is then
 * called once per game tick and heals every 10 ticks while the target stays alive, in range, in
 * view and in the caster's original dimension. finish removes the channel, may cleanse one effect,
 * and grants training XP only for helping another entity. The map is shared static state, so
 * forget and shutdown must drop entries when a caster leaves or the server stops.
 */
package com.norbeno.force;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1291;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_6880;

public final class ForceHeal {
    /**
     * Pulses fire when elapsed time since start is a positive multiple of this, so at 10, 20, 30
     * ticks and never on the starting tick.
     */
    private static final int PULSE_INTERVAL_TICKS = 10;
    /**
     * Order matters: cleanseOne removes only the first listed effect the target has, while
     * hasCleanseableEffect accepts any of them.
     */
    private static final List<class_6880<class_1291>> CLEANSE_PRIORITY = List.of(
        class_1294.field_5899, class_1294.field_5920, class_1294.field_5911, class_1294.field_5909,
        class_1294.field_5919, class_1294.field_5916, class_1294.field_5903);
    /**
     * Holds one channel per caster UUID; a second start overwrites the previous channel without
     * running finish, so its XP is never granted.
     */
    private static final Map<UUID, HealingChannel> CHANNELS = new HashMap<>();

    private ForceHeal() {
    }

    /**
     * Falls back to the caster when no friendly target is found, and returns false without storing
     * a channel if that target needs nothing at this power rank.
     */
    public static boolean start(class_3222 source, int powerRank, ForcePowerRank rank) {
        class_1309 target = ForceTargeting.friendlyTarget(source, rank).orElse(source);
        if (!needsHealing(target, powerRank)) {
            return false;
        }

        // Snapshots caster health as the damage baseline, and the target's health and max health
        // for the critical-ally reward; otherTarget is false for a self-heal, which later blocks
        // all XP.
        CHANNELS.put(source.method_5667(), new HealingChannel(source.method_37908().method_27983(),
            target.method_5667(), powerRank, source.method_37908().method_8510(), source.method_6032(),
            target.method_6032(), target.method_6063(), target != source));
        return true;
    }

    /**
     * Returns false to end the channel, including when no channel exists; returns true only while
     * the target still needs healing.
     */
    public static boolean tick(class_3222 source, ForcePowerRank rank) {
        HealingChannel state = CHANNELS.get(source.method_5667());
        if (state == null) {
            return false;
        }

        class_3218 level = source.method_51469();
        class_1297 resolved = level.method_14190(state.target);
        // Distance and line of sight are checked only for another target; a self-heal just needs
        // the caster alive and in the dimension it started in.
        if (!(resolved instanceof class_1309 target) || !target.method_5805()
            || !source.method_37908().method_27983().equals(state.dimension)
            || (target != source && (source.method_5739(target) > rank.range()
            || !source.method_6057(target)))) {
            return false;
        }
        // Taking damage interrupts the channel.
        if (source.method_6032() + 0.5F < state.lastCasterHealth) {
            return false;
        }
        state.lastCasterHealth = source.method_6032();

        long elapsed = level.method_8510() - state.startedAt;
        boolean pulse = elapsed > 0 && elapsed % PULSE_INTERVAL_TICKS == 0;
        if (pulse) {
            float before = target.method_6032();
            target.method_6025(rank.strength());
            // Counts only health actually gained, clamped at zero, so topping up a target already
            // near max adds little toward the 1.0 threshold in finish.
            state.healed += Math.max(0.0F, target.method_6032() - before);
            // Rank 2 and above also extinguish a burning target; the flag upgrades the reward to
            // rescue XP and lets a heal that restored no health still pay.
            if (state.rank >= 2 && target.method_5809()) {
                target.method_5646();
                state.extinguished = true;
            }
            level.method_8396(null, target.method_24515(), class_3417.field_26980,
                class_3419.field_15248, 0.32F, 1.15F + state.rank * 0.1F);
        }
        ForcePowerParticles.healChannel(source, target, state.rank, pulse);
        // The channel ends itself once the target no longer needs healing at this rank.
        return needsHealing(target, state.rank);
    }

    public static void finish(class_3222 source, boolean completed) {
        // Removing first means finish acts at most once per channel; a repeat call finds null and
        // returns.
        HealingChannel state = CHANNELS.remove(source.method_5667());
        if (state == null) {
            return;
        }
        class_1297 resolved = source.method_51469().method_14190(state.target);

        // Cleansing happens only for a completed channel at rank 3 or above, and only if the
        // target still resolves to a living entity in the caster's current level.
        if (completed && state.rank >= 3 && resolved instanceof class_1309 target) {
            state.cleansed = cleanseOne(target);
            if (state.cleansed) {
                ForcePowerParticles.healChannel(source, target, state.rank, true);
            }
        }

        // No XP for self-heals, or when under 1.0 health was restored with nothing extinguished or
        // cleansed.
        if (!state.otherTarget || (state.healed < 1.0F && !state.extinguished && !state.cleansed)) {
            return;
        }

        int reward = ForceTrainingRewards.HEAL_ALLY_XP;
        // Critical means at most 30% of max health when the channel started, e.g. 6.0 or less out
        // of 20.0.
        if (state.initialTargetHealth <= state.initialTargetMaxHealth * 0.30F) {
            reward = Math.max(reward, ForceTrainingRewards.HEAL_CRITICAL_ALLY_XP);
        }
        if (state.extinguished || state.cleansed) {
            reward = Math.max(reward, ForceTrainingRewards.HEAL_RESCUE_XP);
        }
        ForceTrainingRewards.award(source, reward);
    }

    /**
     * Cancellation passes completed as false, so no cleanse happens, but XP is still granted for
     * healing already done.
     */
    public static void cancelCaster(class_3222 source) {
        finish(source, false);
    }

    public static void forget(UUID source) {
        CHANNELS.remove(source);
    }

    public static void shutdown() {
        CHANNELS.clear();
    }

    private static boolean needsHealing(class_1309 target, int powerRank) {
        // A target needs healing when below max health, or at rank 2+ while burning, or at rank 3+
        // while carrying any listed effect.
        return target.method_6032() < target.method_6063()
            || (powerRank >= 2 && target.method_5809())
            || (powerRank >= 3 && hasCleanseableEffect(target));
    }

    private static boolean hasCleanseableEffect(class_1309 target) {
        return CLEANSE_PRIORITY.stream().anyMatch(target::method_6059);
    }

    private static boolean cleanseOne(class_1309 target) {
        for (class_6880<class_1291> effect : CLEANSE_PRIORITY) {
            if (target.method_6059(effect)) {
                target.method_6016(effect);
                return true;
            }
        }
        return false;
    }

    /**
     * Per-cast state: final fields are fixed at start, the others are updated by tick and finish.
     */
    private static final class HealingChannel {
        private final class_5321<class_1937> dimension;
        private final UUID target;
        private final int rank;
        private final long startedAt;
        private final float initialTargetHealth;
        private final float initialTargetMaxHealth;
        private final boolean otherTarget;
        private float lastCasterHealth;
        private float healed;
        private boolean extinguished;
        private boolean cleansed;

        private HealingChannel(class_5321<class_1937> dimension, UUID target, int rank, long startedAt,
                float lastCasterHealth, float initialTargetHealth, float initialTargetMaxHealth,
                boolean otherTarget) {
            this.dimension = dimension;
            this.target = target;
            this.rank = rank;
            this.startedAt = startedAt;
            this.lastCasterHealth = lastCasterHealth;
            this.initialTargetHealth = initialTargetHealth;
            this.initialTargetMaxHealth = initialTargetMaxHealth;
            this.otherTarget = otherTarget;
        }
    }
}
