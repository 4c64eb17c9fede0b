/*
 * Casts Force Push on the server. It collects candidates in a box along the caster's look and
 * keeps those that pass eligible, lie within the charged range and cone, and pass the method_6057
 * check. Each kept entity goes to push: living targets get a horizontal shove plus lift, items a
 * weaker shove, and projectiles or blaster bolts are handed to the caster and sent along the look.
 * Flags gathered per hit decide one Training XP award at the end. The return value counts every
 * entity pushed.
 */
package com.norbeno.force;

import com.norbeno.entity.projectile.BlasterBoltEntity;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5134;

/** Server-side Force Push cast. */
public final class ForcePush {
    private static final float MIN_CHARGE_POWER = 0.60f;
    private static final double BASE_VERTICAL_LIFT = 0.18D;

    private ForcePush() {
    }

    public static int cast(class_3222 source, int powerRank, ForcePowerRank rank, float charge) {
        class_3218 level = source.method_51469();
        float clampedCharge = class_3532.method_15363(charge, 0.0f, 1.0f);
        // Zero charge gives 45% of the rank's range and 55% of its cone angle; full charge gives
        // all of both.
        float effectiveRange = rank.range() * class_3532.method_16439(clampedCharge, 0.45f, 1.0f);
        float effectiveCone = rank.coneDegrees() * class_3532.method_16439(clampedCharge, 0.55f, 1.0f);
        class_243 origin = source.method_33571();
        class_243 look = source.method_5720().method_1029();
        class_243 end = origin.method_1019(look.method_1021(effectiveRange));
        // The box from the eye to the far end, widened by the cone radius there plus one, contains
        // the whole cone; the distance and dot tests below do the real filtering.
        double spread = effectiveRange * Math.tan(Math.toRadians(effectiveCone * 0.5f));
        class_238 search = new class_238(origin, end).method_1014(spread + 1.0D);
        double minimumDot = Math.cos(Math.toRadians(effectiveCone * 0.5f));

        List<class_1297> candidates = level.method_8333(source, search, entity -> eligible(source, entity, rank));
        int affected = 0;
        int hostileAffected = 0;
        boolean pushedAttacker = false;
        boolean pushedElite = false;
        boolean interruptedBlaster = false;
        boolean redirectedProjectile = false;
        // One id per cast groups every projectile this push redirects, for ForceTrainingRewards.
        UUID redirectCast = ForceTrainingRewards.newRedirectCast();

        for (class_1297 target : candidates) {
            class_243 centre = target.method_5829().method_1005();
            class_243 offset = centre.method_1020(origin);
            double distance = offset.method_1033();
            // Entities at the eye or past the charged range are skipped. The eye case would also
            // mean dividing by nearly zero below.
            if (distance < 0.01D || distance > effectiveRange) {
                continue;
            }
            class_243 direction = offset.method_1021(1.0D / distance);
            if (look.method_1026(direction) < minimumDot || !source.method_6057(target)) {
                continue;
            }

            // The owner is read before push because push makes the caster the projectile's owner,
            // which would lose the original shooter.
            class_1297 originalProjectileOwner = projectileOwner(target);
            if (push(source, target, direction, distance, effectiveRange, rank, clampedCharge)) {
                ForcePushParticles.impact(level, centre, direction, powerRank, clampedCharge);
                affected++;
                // Only hostile living targets feed the reward flags. Items and projectiles count
                // toward affected but not toward hostileAffected.
                if (target instanceof class_1309 living
                        && ForceTrainingRewards.isHostile(source, living)) {
                    hostileAffected++;
                    pushedAttacker |= ForceTrainingRewards.isAttacking(source, living);
                    pushedElite |= ForceTrainingRewards.isElite(living);
                    interruptedBlaster |= ForceTrainingRewards.isBlasterThreat(source, living);
                    ForceTrainingRewards.markAssisted(source, living);
                }
                if (originalProjectileOwner != null) {
                    redirectedProjectile = true;
                    ForceTrainingRewards.trackRedirect(
                            redirectCast,
                            source,
                            target,
                            originalProjectileOwner
                    );
                }
            }
        }

        // Release particles play even when nothing was hit.
        ForcePushParticles.release(source, powerRank, clampedCharge, effectiveRange, effectiveCone);

        // Tiers combine with max, not sum: pushing three hostiles where one is elite earns the
        // larger of the group and elite rewards. With no hostile hit and no redirect, the reward
        // stays 0 and award still runs.
        int reward = hostileAffected > 0 ? ForceTrainingRewards.PUSH_HOSTILE_XP : 0;
        if (pushedAttacker) {
            reward = Math.max(reward, ForceTrainingRewards.PUSH_ATTACKER_XP);
        }
        if (hostileAffected >= 3) {
            reward = Math.max(reward, ForceTrainingRewards.PUSH_GROUP_XP);
        }
        if (pushedElite) {
            reward = Math.max(reward, ForceTrainingRewards.PUSH_ELITE_XP);
        }
        if (interruptedBlaster) {
            reward = Math.max(reward, ForceTrainingRewards.PUSH_BLASTER_INTERRUPT_XP);
        }
        if (redirectedProjectile) {
            reward = Math.max(reward, ForceTrainingRewards.PUSH_REDIRECT_XP);
        }
        ForceTrainingRewards.award(source, reward);
        return affected;
    }

    /**
     * Returns the shooter only for the two projectile types; any other entity yields null, which
     * marks the hit as not a redirect.
     */
    private static class_1297 projectileOwner(class_1297 target) {
        if (target instanceof class_1676 projectile) {
            return projectile.method_24921();
        }
        if (target instanceof BlasterBoltEntity bolt) {
            return bolt.getOwner();
        }
        return null;
    }

    /**
     * Runs inside the entity query, so ineligible entities never reach the cone test. Dead
     * entities, those for which method_7325 holds, and those tagged immune are rejected first.
     */
    private static boolean eligible(class_3222 source, class_1297 target, ForcePowerRank rank) {
        if (!target.method_5805()
                || target.method_7325()
                || target.method_5864().method_20210(ForceEntityTags.FORCE_PUSH_IMMUNE)) {
            return false;
        }
        if (target instanceof class_1657 player) {
            return !player.method_31549().field_7477
                    && !source.method_5722(player)
                    && source.method_7256(player);
        }
        // A non-player living entity passes unless method_5722 holds with the caster. Without
        // heavy-target ability, it must also stay within 1.5 on method_17681 and 2.5 on
        // method_17682.
        if (target instanceof class_1309 living) {
            return !source.method_5722(living)
                    && (rank.affectsHeavyTargets()
                    || target.method_17681() <= 1.5f && target.method_17682() <= 2.5f);
        }
        // Because && binds before ||, this accepts items when the rank affects items, or
        // projectiles and blaster bolts when the rank redirects projectiles; anything else is
        // excluded.
        return rank.affectsItems() && target instanceof class_1542
                || rank.redirectsProjectiles() && (target instanceof class_1676
                || target instanceof BlasterBoltEntity);
    }

    private static boolean push(
            class_3222 source,
            class_1297 target,
            class_243 direction,
            double distance,
            float effectiveRange,
            ForcePowerRank rank,
            float charge
    ) {
        // Charge maps to 0.6..1.0 power, so even an uncharged push keeps 60% strength.
        float chargedPower = class_3532.method_16439(class_3532.method_15363(charge, 0.0f, 1.0f), MIN_CHARGE_POWER, 1.0f);
        // Falls off linearly from 1.0 at the eye to 0.35 at the edge of the charged range; halfway
        // gives 0.675.
        float distanceScale = class_3532.method_16439((float) (distance / effectiveRange), 1.0f, 0.35f);

        if (target instanceof class_1676 projectile && rank.redirectsProjectiles()) {
            // A redirected projectile keeps its speed if that is faster, and otherwise moves at
            // 1.25 (bolts 1.8). It travels along the caster's look rather than directly away from
            // the caster.
            double speed = Math.max(1.25D, projectile.method_18798().method_1033());
            projectile.method_7432(source);
            projectile.method_18799(source.method_5720().method_1029().method_1021(speed));
            projectile.field_6007 = true;
            projectile.field_6037 = true;
            return true;
        }

        if (target instanceof BlasterBoltEntity bolt && rank.redirectsProjectiles()) {
            double speed = Math.max(1.8D, bolt.method_18798().method_1033());
            bolt.setOwner(source);
            bolt.method_18799(source.method_5720().method_1029().method_1021(speed));
            bolt.field_6007 = true;
            bolt.field_6037 = true;
            return true;
        }

        // Only living targets are scaled by the attribute reading, clamped so that at least 10%
        // remains; items take a fixed 0.65.
        float resistanceScale = 1.0f;
        if (target instanceof class_1309 living) {
            resistanceScale = (float) class_3532.method_15350(
                    1.0D - living.method_45325(class_5134.field_23718),
                    0.10D,
                    1.0D
            );
            // ForceChoke lets go of a pushed living target before its velocity changes.
            ForceChoke.releaseForPush(living);
        } else if (target instanceof class_1542) {
            resistanceScale = 0.65f;
        }

        // Example: strength 2, full charge, halfway out and a zero attribute reading give 2 × 1 ×
        // 0.675 × 1 = 1.35.
        double impulse = rank.strength() * chargedPower * distanceScale * resistanceScale;
        class_243 horizontal = new class_243(direction.field_1352, 0.0D, direction.field_1350);
        // A straight up or down direction has no horizontal part; the vector then stays zero and
        // the target only gets lift.
        if (horizontal.method_1027() > 0.00001D) {
            horizontal = horizontal.method_1029();
        }

        // Base lift always applies. Aiming upward adds 35% of the impulse times the upward
        // component.
        double lift = BASE_VERTICAL_LIFT
                + rank.verticalLift() * chargedPower
                + Math.max(0.0D, direction.field_1351) * impulse * 0.35D;
        // Unlike Force Pull, the push adds to the existing velocity instead of damping it first.
        target.method_18799(target.method_18798().method_1031(horizontal.field_1352 * impulse, lift, horizontal.field_1350 * impulse));
        target.field_6007 = true;
        target.field_6037 = true;
        return true;
    }
}
