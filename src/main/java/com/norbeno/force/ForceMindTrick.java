/*
 * Pacifies living targets for a rank-based duration and rewards training XP for non-violent
 * outcomes. cast stores a PacifiedTarget per target and, when any bonus applies, a
 * MindTrainingCast. The server tick re-applies pacification every tick until expiry, caster loss
 * or target death, and settles training casts once their time is up. onTargetDeath marks casts
 * whose target died, which blocks the non-lethal bonus. Both maps are static, so cancelCaster and
 * shutdown clear them.
 */
package com.norbeno.force;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_5354;
import net.minecraft.server.MinecraftServer;

public final class ForceMindTrick {
    /**
     * Keyed by target UUID, so tricking a target again, by any caster, replaces its caster and
     * expiry.
     */
    private static final Map<UUID, PacifiedTarget> PACIFIED = new HashMap<>();
    /**
     * Keyed by a random id per cast, since one caster can have several casts waiting to settle.
     */
    private static final Map<UUID, MindTrainingCast> TRAINING_CASTS = new HashMap<>();

    private ForceMindTrick() {
    }

    public static int cast(class_3222 source, ForcePowerRank rank) {
        List<class_1309> targets = ForceTargeting.livingTargets(source, rank,
            ForceEntityTags.FORCE_MIND_TRICK_IMMUNE);
        int affected = 0;
        int hostileAffected = 0;
        boolean pacifiedTargetingPlayer = false;
        boolean pacifiedElite = false;
        List<UUID> trainingTargets = new ArrayList<>();
        for (class_1309 target : targets) {
            // Only hostile targets count toward bonuses and enter the list later checked for
            // survival and escape.
            boolean hostile = ForceTrainingRewards.isHostile(source, target);
            if (hostile) {
                hostileAffected++;
                pacifiedTargetingPlayer |= ForceTrainingRewards.isAttacking(source, target);
                pacifiedElite |= ForceTrainingRewards.isElite(target);
                trainingTargets.add(target.method_5667());
                ForceTrainingRewards.markAssisted(source, target);
            }
            long expiresAt = source.method_37908().method_8510() + rank.durationTicks();
            PACIFIED.put(target.method_5667(), new PacifiedTarget(source.method_37908().method_27983(),
                source.method_5667(), target.method_5667(), expiresAt));
            pacify(target);
            // Non-mob targets such as players are untouched by pacify, so they receive two effects
            // for the duration instead; the second's amplifier is maxTargets minus one, capped at
            // 2.
            if (target instanceof class_1657) {
                target.method_37222(new class_1293(class_1294.field_5916,
                    rank.durationTicks(), 0, false, true, true), source);
                target.method_37222(new class_1293(class_1294.field_5911,
                    rank.durationTicks(), Math.min(2, rank.maxTargets() - 1), false, true, true), source);
            }
            emitSonicPath(source.method_51469(), source.method_33571(), target.method_33571());
            affected++;
        }

        if (affected > 0) {
            source.method_37908().method_8396(null, source.method_24515(), class_3417.field_38831,
                class_3419.field_15248, 0.65F, 1.55F);
        }
        // Rewards take the maximum rather than the sum; if none applies, no training cast is
        // stored and no XP is paid later.
        int reward = pacifiedTargetingPlayer ? ForceTrainingRewards.MIND_TARGETING_PLAYER_XP : 0;
        if (hostileAffected >= 2) reward = Math.max(reward, ForceTrainingRewards.MIND_GROUP_XP);
        if (pacifiedElite) reward = Math.max(reward, ForceTrainingRewards.MIND_ELITE_XP);
        // The four-target bonus needs both four hostiles affected and a rank allowing at least
        // four targets.
        if (hostileAffected >= 4 && rank.maxTargets() >= 4) reward = Math.max(reward, ForceTrainingRewards.MIND_RANK_THREE_GROUP_XP);
        if (reward > 0) {
            UUID castId = UUID.randomUUID();
            TRAINING_CASTS.put(castId, new MindTrainingCast(source.method_5667(),
                source.method_37908().method_27983(), List.copyOf(trainingTargets),
                source.method_37908().method_8510() + rank.durationTicks(),
                Math.max(8.0D, rank.range()), reward));
        }
        return affected;
    }

    public static void tick(MinecraftServer server) {
        // Training casts settle before this tick's pacified entries are processed.
        tickTraining(server);
        Iterator<PacifiedTarget> iterator = PACIFIED.values().iterator();
        while (iterator.hasNext()) {
            PacifiedTarget state = iterator.next();
            class_3218 level = server.method_3847(state.dimension);
            class_3222 source = server.method_3760().method_14602(state.source);
            class_1297 resolved = level == null ? null : level.method_14190(state.target);
            // Any failure drops the entry and ends pacification: caster offline, dead or in
            // another dimension, target gone or dead, or expiry reached.
            if (level == null || source == null || !source.method_5805()
                || !source.method_37908().method_27983().equals(state.dimension)
                || !(resolved instanceof class_1309 target) || !target.method_5805()
                || level.method_8510() >= state.expiresAt) {
                iterator.remove();
                continue;
            }
            // Re-applied every tick because mobs can pick targets again during their own tick.
            pacify(target);
            // Emits one particle per 20 ticks of level time.
            if (level.method_8510() % 20 == 0) {
                level.method_14199(class_2398.field_38908, target.method_23317(), target.method_23320(),
                    target.method_23321(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }
    }

    public static void cancelCaster(UUID source) {
        // Pending training casts are dropped too, so a cancelled caster forfeits that XP.
        PACIFIED.values().removeIf(state -> state.source.equals(source));
        TRAINING_CASTS.values().removeIf(state -> state.source.equals(source));
    }

    public static void shutdown() {
        PACIFIED.clear();
        TRAINING_CASTS.clear();
    }

    static void onTargetDeath(UUID target) {
        // Flags every waiting cast that listed this target, regardless of which caster made it.
        TRAINING_CASTS.values().stream().filter(state -> state.targets.contains(target))
            .forEach(state -> state.targetKilled = true);
    }

    private static void pacify(class_1309 target) {
        // Only mob entities are changed; other living targets pass through unchanged.
        if (target instanceof class_1308 mob) {
            mob.method_5980(null);
            mob.method_19540(false);
            mob.method_6015(null);
            mob.method_29505(null);
            forgetAnger(mob);
        }
    }

    /** A neutral mob's anger would put the caster back as its target during its own tick. */
    static void forgetAnger(class_1308 mob) {
        if (mob instanceof class_5354 neutral) {
            neutral.method_29513(null);
            neutral.method_29514(0);
        }
    }

    private static void emitSonicPath(class_3218 level, class_243 origin, class_243 destination) {
        class_243 delta = destination.method_1020(origin);
        // Four evenly spaced particles at 25%, 50%, 75% and 100% of the way, so none sits at the
        // origin and the last sits at the destination.
        for (int step = 1; step <= 4; step++) {
            class_243 at = origin.method_1019(delta.method_1021(step / 4.0D));
            level.method_14199(class_2398.field_38908, at.field_1352, at.field_1351, at.field_1350, 1,
                0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    private static void tickTraining(MinecraftServer server) {
        Iterator<MindTrainingCast> iterator = TRAINING_CASTS.values().iterator();
        while (iterator.hasNext()) {
            MindTrainingCast state = iterator.next();
            class_3218 level = server.method_3847(state.dimension);
            // A cast waits until its expiry; if its level is not loaded, the entry stays and is
            // checked again next tick.
            if (level == null || level.method_8510() < state.expiresAt) continue;
            // Removed before the caster check, so a caster who is offline, dead or in another
            // dimension loses the reward.
            iterator.remove();
            class_3222 source = server.method_3760().method_14602(state.source);
            if (source == null || !source.method_5805()
                || !source.method_37908().method_27983().equals(state.dimension)) {
                continue;
            }

            int surviving = 0;
            int escaped = 0;
            double escapeDistanceSquared = state.escapeDistance * state.escapeDistance;
            for (UUID targetId : state.targets) {
                class_1297 resolved = level.method_14190(targetId);
                // Dead or unloaded targets do not count as surviving.
                if (!(resolved instanceof class_1309 target) || !target.method_5805()) continue;
                surviving++;
                // Compares squared distances, e.g. an escape distance of 8 is checked against 64.
                if (source.method_5858(target) >= escapeDistanceSquared) {
                    escaped++;
                }
            }

            int reward = state.baseReward;
            if (escaped > 0) reward = Math.max(reward, ForceTrainingRewards.MIND_ESCAPE_XP);
            // The non-lethal bonus needs no recorded kill, every listed target alive and every one
            // escaped; e.g. three targets all alive and far enough away qualify, but two of three
            // alive do not.
            if (!state.targetKilled && surviving == state.targets.size() && escaped == surviving) {
                reward = Math.max(reward, ForceTrainingRewards.MIND_NONLETHAL_ENCOUNTER_XP);
            }
            ForceTrainingRewards.award(source, reward);
        }
    }

    private static final class MindTrainingCast {
        private final UUID source;
        private final class_5321<class_1937> dimension;
        private final List<UUID> targets;
        private final long expiresAt;
        private final double escapeDistance;
        private final int baseReward;
        private boolean targetKilled;

        private MindTrainingCast(UUID source, class_5321<class_1937> dimension, List<UUID> targets,
                                 long expiresAt, double escapeDistance, int baseReward) {
            this.source = source;
            this.dimension = dimension;
            this.targets = targets;
            this.expiresAt = expiresAt;
            this.escapeDistance = escapeDistance;
            this.baseReward = baseReward;
        }
    }

    /**
     * Links a pacified target to its caster, the caster's dimension, and the level time when
     * pacification ends.
     */
    private record PacifiedTarget(class_5321<class_1937> dimension, UUID source, UUID target, long expiresAt) {
    }
}
