/*
 * Lifts one living target chosen by ForceTargeting, holds it near a fixed height, hurts it on a
 * fixed interval and pays the caster Force training XP once when the hold ends. cast records each
 * hold as a ChokedTarget in the static CHOKED map, keyed by the target's UUID, and tick walks that
 * map to steer, hurt and expire the entries. tick is meant to run every server tick: the damage
 * pulse and particles test exact ages, so a skipped tick skips them. releaseForPush,
 * onTargetDeath, cancelCaster and shutdown settle or drop entries from outside that loop. The
 * per-entry rewardAwarded flag stops the reward from being paid twice across these paths.
 */
package com.norbeno.force;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public final class ForceChoke {

    /**
     * Damage lands when the hold's age is a positive multiple of this, at ages 10, 20, 30 and so
     * on, and never at age 0.
     */
    private static final int DAMAGE_INTERVAL_TICKS = 10;
    /**
     * Shared particle for the trail drawn by emitGrip and for the aura that tick adds around a
     * held target.
     */
    private static final class_2390 GRIP_DUST =
            new class_2390(class_243.method_24457(16721989).method_46409(), 0.9F);
    /**
     * Keyed by target UUID, so a target carries at most one hold and a new cast on it replaces the
     * earlier entry.
     */
    private static final Map<UUID, ChokedTarget> CHOKED = new HashMap<>();

    private ForceChoke() {
    }

    /**
     * Grips only the first entry of the target list and returns 1, or returns 0 and changes
     * nothing when the list is empty; the reward for the hold is settled here, before any state is
     * stored.
     */
    public static int cast(class_3222 source, ForcePowerRank rank) {
        List<class_1309> targets = ForceTargeting.livingTargets(source, rank, ForceEntityTags.FORCE_CHOKE_IMMUNE);
        if (targets.isEmpty()) {
            return 0;
        }

        class_1309 target = targets.getFirst();
        boolean hostile = ForceTrainingRewards.isHostile(source, target);
        boolean immediateDanger = hostile
                && (ForceTrainingRewards.isAttacking(source, target)
                || ForceTrainingRewards.isBlasterThreat(source, target));
        // The reward takes the largest value that applies, not a sum: non-hostile targets earn 0,
        // and with hostile 2, interrupt 4 and elite 3, a hostile elite that is attacking earns 4.
        int reward = hostile ? ForceTrainingRewards.CHOKE_HOSTILE_XP : 0;
        if (immediateDanger) {
            reward = Math.max(reward, ForceTrainingRewards.CHOKE_INTERRUPT_XP);
        }
        if (hostile && ForceTrainingRewards.isElite(target)) {
            reward = Math.max(reward, ForceTrainingRewards.CHOKE_ELITE_XP);
        }

        // Start and expiry are counted in the level's ticks; the stored dimension is the caster's,
        // and tick ends the hold if the caster leaves it.
        long startedAt = source.method_37908().method_8510();
        // anchorY is the target's height at cast plus 0.85, so a target standing at 64.0 is held
        // around 64.85.
        CHOKED.put(target.method_5667(), new ChokedTarget(
                source.method_37908().method_27983(),
                source.method_5667(),
                target.method_5667(),
                startedAt,
                startedAt + rank.durationTicks(),
                target.method_23318() + 0.85D,
                rank.damage(),
                reward,
                hostile));

        if (hostile) {
            ForceTrainingRewards.markAssisted(source, target);
        }
        // Both effects last the rank duration, the same span as the hold, at amplifiers 5 and 4,
        // with all three boolean flags false.
        target.method_37222(new class_1293(
                class_1294.field_5909,
                rank.durationTicks(),
                5,
                false,
                false,
                false), source);
        target.method_37222(new class_1293(
                class_1294.field_5911,
                rank.durationTicks(),
                4,
                false,
                false,
                false), source);
        // An upward kick of 0.34 added to the current velocity starts the lift; tick's clamped
        // pull then settles the target near anchorY.
        target.method_18799(target.method_18798().method_1031(0.0D, 0.34D, 0.0D));
        target.field_6007 = true;
        target.field_6037 = true;
        // Draws the eight-point trail between the caster's and the target's positions in the
        // caster's server level.
        emitGrip(source.method_51469(), source.method_33571(), target.method_33571());
        source.method_37908().method_8396(
                null,
                source.method_24515(),
                class_3417.field_14588,
                class_3419.field_15248,
                0.65F,
                0.62F);
        return 1;
    }

    /**
     * Uses an explicit iterator so entries can be removed mid-loop; each entry either ends early
     * with the base reward, ends at expiry with the full-duration reward, or is steered, maybe
     * hurt and given particles.
     */
    public static void tick(MinecraftServer server) {
        Iterator<ChokedTarget> iterator = CHOKED.values().iterator();
        while (iterator.hasNext()) {
            ChokedTarget choked = iterator.next();
            // Level, caster and target are looked up again from stored keys on each call rather
            // than kept as references, so an unloaded level, an offline caster or a missing target
            // shows up here as null.
            class_3218 level = server.method_3847(choked.dimension);
            class_3222 source = server.method_3760().method_14602(choked.source);
            class_1297 entity = level == null ? null : level.method_14190(choked.target);
            // Early end covers a missing level, an offline or dead caster, a caster in another
            // dimension, and a target that is gone, not living or dead; the base reward is paid
            // only if the caster still resolves and has not been paid.
            if (level == null
                    || source == null
                    || !source.method_5805()
                    || !source.method_37908().method_27983().equals(choked.dimension)
                    || !(entity instanceof class_1309 target)
                    || !target.method_5805()) {
                awardBaseIfNeeded(source, choked);
                iterator.remove();
                continue;
            }

            // A positive reward is raised to at least CHOKE_FULL_DURATION_XP; a zero reward from a
            // non-hostile target is not paid, and the entry is dropped either way.
            if (level.method_8510() >= choked.expiresAt) {
                if (!choked.rewardAwarded && choked.trainingReward > 0) {
                    ForceTrainingRewards.award(source, Math.max(choked.trainingReward, ForceTrainingRewards.CHOKE_FULL_DURATION_XP));
                    choked.rewardAwarded = true;
                }
                iterator.remove();
                continue;
            }

            // Pull the target back toward the height it was lifted to, while damping horizontal motion.
            double yVelocity = class_3532.method_15350(choked.anchorY - target.method_23318(), -0.08D, 0.08D);
            class_243 movement = target.method_18798();
            // Example: with anchorY 65.85 and the target at 65.0 the gap is +0.85, clamped to
            // +0.08 for this tick; a horizontal speed of 0.5 becomes 0.14, a 72% cut each tick.
            target.method_18800(movement.field_1352 * 0.28D, yVelocity, movement.field_1350 * 0.28D);
            target.field_6017 = 0.0F;
            target.field_6007 = true;
            target.field_6037 = true;

            long age = level.method_8510() - choked.startedAt;
            if (age > 0 && age % DAMAGE_INTERVAL_TICKS == 0L) {
                // The caster is passed as both entities of the damage source, and the amount is
                // the rank damage fixed when the hold began.
                target.method_5643(level.method_48963().method_48815(source, source), choked.damage);
            }
            // After the pulse, so that its hurt does not turn the mob back on its caster next tick;
            // the caster keeps the kill credit.
            if (target instanceof class_1308 mob) {
                mob.method_5980(null);
                mob.method_19540(false);
                mob.method_6015(null);
                ForceMindTrick.forgetAnger(mob);
            }
            // Particles spawn only on even ages: 4 grip dust and 2 of a second particle every
            // other tick.
            if (age % 2L == 0L) {
                level.method_14199(
                        GRIP_DUST,
                        target.method_23317(),
                        target.method_23320() - 0.18D,
                        target.method_23321(),
                        4,
                        0.16D,
                        0.08D,
                        0.16D,
                        0.015D);
                level.method_14199(
                        class_2398.field_23190,
                        target.method_23317(),
                        target.method_23320() - 0.18D,
                        target.method_23321(),
                        2,
                        0.12D,
                        0.08D,
                        0.12D,
                        0.01D);
            }
        }
    }

    /**
     * Drops every hold by this caster at once and pays nothing, unlike tick's early end and
     * releaseForPush.
     */
    public static void cancelCaster(UUID source) {
        CHOKED.values().removeIf(choked -> choked.source.equals(source));
    }

    /**
     * Ends the hold on this target, if one exists, and pays the base reward when the caster is
     * online and not yet paid.
     */
    static void releaseForPush(class_1309 target) {
        ChokedTarget choked = CHOKED.remove(target.method_5667());
        if (choked == null) {
            return;
        }
        MinecraftServer server = target.method_37908().method_8503();
        class_3222 source = server == null ? null : server.method_3760().method_14602(choked.source);
        awardBaseIfNeeded(source, choked);
    }

    /**
     * Forgets every hold without paying any reward.
     */
    public static void shutdown() {
        CHOKED.clear();
    }

    /**
     * Pays the death reward but leaves the entry in CHOKED; the next tick finds the dead target
     * and removes it, and the flag set here stops awardBaseIfNeeded from paying again. Nothing is
     * paid when the entry is already settled or the caster is offline.
     */
    static void onTargetDeath(class_1309 target, class_1282 source) {
        ChokedTarget choked = CHOKED.get(target.method_5667());
        if (choked == null || choked.rewardAwarded) {
            return;
        }
        MinecraftServer server = target.method_37908().method_8503();
        class_3222 caster = server == null ? null : server.method_3760().method_14602(choked.source);
        if (caster == null) {
            return;
        }

        class_1297 killer = source.method_5529();
        // The kill is the caster's if the damage source's method_5529 entity or the target's
        // method_6124 entity carries the caster's UUID.
        boolean registeredKill = (killer != null && killer.method_5667().equals(choked.source))
                || (target.method_6124() != null && target.method_6124().method_5667().equals(choked.source));
        int reward = choked.trainingReward;
        // Only holds on targets that were hostile at cast can rise to CHOKE_DEFEAT_XP; otherwise
        // the stored reward is paid as it is, which is 0 for non-hostile targets.
        if (choked.dangerous && registeredKill) {
            reward = Math.max(reward, ForceTrainingRewards.CHOKE_DEFEAT_XP);
        }
        ForceTrainingRewards.award(caster, reward);
        choked.rewardAwarded = true;
    }

    /**
     * Puts one particle at each eighth of the path, i from 1 to 8, so the start point gets none
     * and the last particle sits on destination; a 4-block path gets one every 0.5 blocks.
     */
    private static void emitGrip(class_3218 level, class_243 source, class_243 destination) {
        class_243 vector = destination.method_1020(source);
        for (int i = 1; i <= 8; i++) {
            class_243 point = source.method_1019(vector.method_1021(i / 8.0D));
            level.method_14199(GRIP_DUST, point.field_1352, point.field_1351, point.field_1350, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Pays the stored reward at most once: a null caster or an already-paid entry makes this a
     * no-op, and the flag is set only after payment.
     */
    private static void awardBaseIfNeeded(class_3222 source, ChokedTarget choked) {
        if (source == null || choked.rewardAwarded) {
            return;
        }
        ForceTrainingRewards.award(source, choked.trainingReward);
        choked.rewardAwarded = true;
    }

    /**
     * State of one hold, fixed at cast except rewardAwarded, which the tick, release and death
     * paths share so that payment happens only once.
     */
    private static final class ChokedTarget {
        private final class_5321<class_1937> dimension;
        private final UUID source;
        private final UUID target;
        private final long startedAt;
        private final long expiresAt;
        private final double anchorY;
        private final float damage;
        private final int trainingReward;
        /**
         * True when the target was hostile at cast; only these holds can earn the kill bonus in
         * onTargetDeath.
         */
        private final boolean dangerous;
        private boolean rewardAwarded;

        private ChokedTarget(
                class_5321<class_1937> dimension,
                UUID source,
                UUID target,
                long startedAt,
                long expiresAt,
                double anchorY,
                float damage,
                int trainingReward,
                boolean dangerous) {
            this.dimension = dimension;
            this.source = source;
            this.target = target;
            this.startedAt = startedAt;
            this.expiresAt = expiresAt;
            this.anchorY = anchorY;
            this.damage = damage;
            this.trainingReward = trainingReward;
            this.dangerous = dangerous;
        }
    }
}
