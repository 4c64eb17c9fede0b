/*
 * Casts Force Pull on the server. Charge in 0..1 shrinks range and cone, loose items inside the
 * shrunken cone are drawn toward the caster, and then the first living target from ForceTargeting
 * is pulled toward a point in front of the caster's eyes. Both helpers write velocity directly
 * onto entities. cast counts each moved item plus one for a pulled living target. Training XP is
 * awarded only when a hostile living target actually moves, and it uses the largest applicable
 * reward tier.
 */
package com.norbeno.force;

import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5134;

/** Force Pull: draws loose items and the first living target toward the caster. */
public final class ForcePull {
    private static final float MIN_CHARGE_POWER = 0.45f;
    private static final double TARGET_STANDOFF = 1.85D;

    private ForcePull() {
    }

    public static int cast(class_3222 source, int powerRank, ForcePowerRank rank, float charge) {
        float clampedCharge = class_3532.method_15363(charge, 0.0f, 1.0f);
        // At zero charge the reach is 55% of the rank's range and the cone 70% of its angle; full
        // charge restores both.
        float effectiveRange = rank.range() * class_3532.method_16439(clampedCharge, 0.55f, 1.0f);
        float effectiveCone = rank.coneDegrees() * class_3532.method_16439(clampedCharge, 0.7f, 1.0f);
        // This rank copy carries the shrunken range and cone and is used for both the item search
        // and living targeting, so both see the same area.
        ForcePowerRank targetingRank = new ForcePowerRank(
                rank.upgradeCost(), rank.cooldownTicks(), rank.maxChargeTicks(), effectiveRange,
                effectiveCone, rank.strength(), rank.verticalLift(), rank.durationTicks(), rank.damage(),
                1, rank.affectsItems(), rank.affectsHeavyTargets(), false
        );

        int affected = pullLooseItems(source, targetingRank, clampedCharge);

        List<class_1309> targets = ForceTargeting.livingTargets(source, targetingRank, ForceEntityTags.FORCE_PULL_IMMUNE);
        if (targets.isEmpty()) {
            return affected;
        }

        // Only one living target is pulled per cast: the first in the list ForceTargeting returns.
        class_1309 target = targets.getFirst();
        // Without heavy-target ability, a target above 1.5 on method_17681 or 2.5 on method_17682
        // is skipped. Items already pulled are still counted.
        if (!rank.affectsHeavyTargets() && (target.method_17681() > 1.5f || target.method_17682() > 2.5f)) {
            return affected;
        }
        if (!pullLiving(source, target, rank, clampedCharge)) {
            return affected;
        }

        // Reward tiers combine with max, not sum, so an elite attacker earns the larger of the
        // attacker and elite rewards.
        boolean hostile = ForceTrainingRewards.isHostile(source, target);
        if (hostile) {
            ForceTrainingRewards.markAssisted(source, target);
            int reward = ForceTrainingRewards.PULL_HOSTILE_XP;
            if (ForceTrainingRewards.isAttacking(source, target)) {
                reward = Math.max(reward, ForceTrainingRewards.PULL_ATTACKER_XP);
            }
            if (ForceTrainingRewards.isElite(target)) {
                reward = Math.max(reward, ForceTrainingRewards.PULL_ELITE_XP);
            }
            ForceTrainingRewards.award(source, reward);
        }

        ForcePowerParticles.pullRelease(source, target.method_5829().method_1005());
        return affected + 1;
    }

    private static boolean pullLiving(
            class_3222 source,
            class_1309 target,
            ForcePowerRank rank,
            float charge
    ) {
        class_243 look = source.method_5720().method_1029();
        // Point in front of the caster's eyes that the target is drawn toward.
        class_243 anchor = source.method_33571()
                .method_1019(look.method_1021(TARGET_STANDOFF))
                .method_1031(0.0D, -0.55D, 0.0D);
        // Offset runs from the target's box centre to the anchor. A target already within 0.15 of
        // the anchor is left alone and not counted.
        class_243 offset = anchor.method_1020(target.method_5829().method_1005());
        double distance = offset.method_1033();
        if (distance < 0.15D) {
            return false;
        }

        // The attribute reading reduces the pull linearly but never below 12%, so even a fully
        // resistant target moves.
        float resistanceScale = (float) class_3532.method_15350(
                1.0D - target.method_45325(class_5134.field_23718),
                0.12D,
                1.0D
        );
        // Distance divided by 4 and clamped to 0.35..1.25: a target 2 away gets 0.5, and one 8
        // away gets 1.25.
        double distanceFactor = class_3532.method_15350(distance / 4.0D, 0.35D, 1.25D);
        // Example: strength 1, full charge, 4 away and a zero attribute reading give power 1. At
        // zero charge the charge term drops to 0.45.
        double power = rank.strength()
                * class_3532.method_16439(charge, MIN_CHARGE_POWER, 1.0f)
                * distanceFactor
                * resistanceScale;
        class_243 impulse = offset.method_1021(1.0D / distance).method_1021(power);
        // Only 25% of the old velocity is kept, so the pull overrides existing motion. The rank's
        // vertical lift is added at half to full strength depending on charge.
        target.method_18799(target.method_18798().method_1021(0.25D)
                .method_1019(impulse)
                .method_1031(0.0D, rank.verticalLift() * (0.5D + charge * 0.5D), 0.0D));
        target.field_6007 = true;
        target.field_6037 = true;
        target.field_6017 = 0.0f;
        return true;
    }

    private static int pullLooseItems(class_3222 source, ForcePowerRank rank, float charge) {
        // The rank passed in is the shrunken targeting copy, so items obey the charged range and
        // cone.
        if (!rank.affectsItems()) {
            return 0;
        }

        class_3218 level = source.method_51469();
        class_243 origin = source.method_33571();
        class_243 look = source.method_5720().method_1029();
        class_243 end = origin.method_1019(look.method_1021(rank.range()));
        // The box from the eye to the range end, widened by the cone's radius at full range plus
        // one block, holds the whole cone; the distance and dot tests below trim it.
        double spread = rank.range() * Math.tan(Math.toRadians(rank.coneDegrees() * 0.5f));
        // Cosine of the half-angle: with a 60 degree cone, an item needs a dot of at least 0.866
        // with the look vector.
        double minimumDot = Math.cos(Math.toRadians(rank.coneDegrees() * 0.5f));
        class_238 search = new class_238(origin, end).method_1014(spread + 1.0D);
        // Items head for a point 0.45 above the caster's position, not toward the eyes.
        class_243 destination = source.method_19538().method_1031(0.0D, 0.45D, 0.0D);
        int affected = 0;

        for (class_1542 item : level.method_8390(
                class_1542.class,
                search,
                candidate -> candidate.method_5805() && source.method_6057(candidate)
        )) {
            class_243 offsetFromEye = item.method_5829().method_1005().method_1020(origin);
            double distance = offsetFromEye.method_1033();
            if (distance < 0.05D || distance > rank.range()) {
                continue;
            }
            if (look.method_1026(offsetFromEye.method_1021(1.0D / distance)) < minimumDot) {
                continue;
            }

            class_243 towardPlayer = destination.method_1020(item.method_19538());
            double remaining = towardPlayer.method_1033();
            // Items already at the destination are skipped and not counted.
            if (remaining < 0.05D) {
                continue;
            }

            // Speed runs from 0.65 times strength at zero charge to 1.2 times at full charge.
            // Dividing by remaining makes the added velocity a unit direction scaled by speed.
            double speed = rank.strength() * (0.65D + charge * 0.55D);
            item.method_18799(item.method_18798().method_1021(0.15D)
                    .method_1019(towardPlayer.method_1021(speed / remaining)));
            item.field_6007 = true;
            item.field_6037 = true;
            ForcePowerParticles.pullRelease(source, item.method_5829().method_1005());
            affected++;
        }
        return affected;
    }
}
