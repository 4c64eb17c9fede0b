/*
 * Defines one faction bounty offer and checks its data when it is built. The canonical constructor
 * checks nulls, copies both lists and checks every count and chance, so an object that exists
 * already holds valid data. isUnlocked compares a reputation value with the required threshold,
 * and canIssueFrom decides whether the offer is allowed in a given dimension. hasRareBeskarReward
 * tells whether the rare payout can ever be rolled.
 */
package com.norbeno.item.bounty;

import com.norbeno.reputation.Reputation;
import com.norbeno.reputation.ReputationFaction;
import com.norbeno.space.SpaceDimensions;

import java.util.List;
import java.util.Objects;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_52;
import net.minecraft.class_5321;

public record ReputationBountyContract(
        class_2960 id,
        ReputationFaction faction,
        int requiredReputation,
        String nameTranslationKey,
        LocationRule locationRule,
        List<BountyData.TargetType> targetTypes,
        int escortCount,
        class_5321<class_52> rewardTable,
        int rewardMin,
        int rewardMax,
        float rareBeskarChance,
        int rareBeskarMin,
        int rareBeskarMax,
        int reputationReward,
        List<RewardPreview> rewardPreviews
) {
    /**
     * Null checks run first, then the list copies, then the range checks. List.copyOf throws
     * NullPointerException for a null list or a null element, so both lists are also guarded
     * against nulls.
     */
    public ReputationBountyContract(
            class_2960 id,
            ReputationFaction faction,
            int requiredReputation,
            String nameTranslationKey,
            LocationRule locationRule,
            List<BountyData.TargetType> targetTypes,
            int escortCount,
            class_5321<class_52> rewardTable,
            int rewardMin,
            int rewardMax,
            float rareBeskarChance,
            int rareBeskarMin,
            int rareBeskarMax,
            int reputationReward,
            List<RewardPreview> rewardPreviews
    ) {
        this.id = Objects.requireNonNull(id, "id");
        this.faction = Objects.requireNonNull(faction, "faction");
        this.nameTranslationKey = Objects.requireNonNull(nameTranslationKey, "nameTranslationKey");
        this.locationRule = Objects.requireNonNull(locationRule, "locationRule");
        // Reassigning the parameter makes the empty check below test the immutable copy that is
        // stored.
        targetTypes = List.copyOf(targetTypes);
        this.targetTypes = targetTypes;
        this.rewardPreviews = List.copyOf(rewardPreviews);
        if (targetTypes.isEmpty()) {
            throw new IllegalArgumentException("Bounty target pool cannot be empty");
        }
        this.rewardTable = Objects.requireNonNull(rewardTable, "rewardTable");
        // Both bounds are inclusive, so a contract that requires exactly Reputation.MAX_VALUE is
        // still valid.
        if (requiredReputation < Reputation.MIN_VALUE || requiredReputation > Reputation.MAX_VALUE) {
            throw new IllegalArgumentException("Required reputation must be within -100..100");
        }
        // rewardMin 1 with rewardMax 1 passes and gives a fixed count of one. rewardMin 0 fails.
        // escortCount 0 and reputationReward 0 are both allowed.
        if (escortCount < 0
                || rewardMin < 1
                || rewardMax < rewardMin
                || reputationReward < 0) {
            throw new IllegalArgumentException("Invalid bounty counts for " + id);
        }
        // A chance of 0 is accepted and turns the rare reward off. rareBeskarMin 0 is accepted as
        // long as rareBeskarMax is not below it.
        if (rareBeskarChance < 0
                || rareBeskarChance > 1
                || rareBeskarMin < 0
                || rareBeskarMax < rareBeskarMin) {
            throw new IllegalArgumentException("Invalid rare Beskar reward for " + id);
        }
        if (rewardPreviews.isEmpty()) {
            throw new IllegalArgumentException("Bounty reward preview cannot be empty for " + id);
        }
        this.requiredReputation = requiredReputation;
        this.escortCount = escortCount;
        this.rewardMin = rewardMin;
        this.rewardMax = rewardMax;
        this.rareBeskarChance = rareBeskarChance;
        this.rareBeskarMin = rareBeskarMin;
        this.rareBeskarMax = rareBeskarMax;
        this.reputationReward = reputationReward;
    }

    public boolean hasRareBeskarReward() {
        // Both parts must be positive. A chance of 0.25 with rareBeskarMax 0 gives false, because
        // no Beskar could ever be paid.
        return rareBeskarChance > 0 && rareBeskarMax > 0;
    }

    public boolean isUnlocked(int reputation) {
        // The comparison is inclusive: a required value of 20 is unlocked at a reputation of
        // exactly 20.
        return reputation >= requiredReputation;
    }

    public boolean canIssueFrom(class_2960 currentDimension) {
        // Only CURRENT_VILLAGE limits where the offer can be issued; every other rule returns true
        // at once. Because of that short-circuit, currentDimension is dereferenced only under
        // CURRENT_VILLAGE, where it must match either the level constant's id or TATOOINE_ID.
        return locationRule != LocationRule.CURRENT_VILLAGE
                || currentDimension.equals(class_1937.field_25179.method_29177())
                || currentDimension.equals(SpaceDimensions.TATOOINE_ID);
    }

    /**
     * canIssueFrom only checks for CURRENT_VILLAGE; the other two values pass its check in any
     * dimension.
     */
    public enum LocationRule {
        CURRENT_VILLAGE,
        TUSKEN_CAMP,
        TATOOINE_OR_NEVARRO
    }

    public record RewardPreview(class_2960 itemId, int minimum, int maximum, float chance) {
        public RewardPreview(class_2960 itemId, int minimum, int maximum, float chance) {
            this.itemId = Objects.requireNonNull(itemId, "itemId");
            // Unlike the contract's rare Beskar chance, a preview's chance must be strictly above
            // 0, and its minimum must be at least 1.
            if (minimum < 1 || maximum < minimum || chance <= 0 || chance > 1) {
                throw new IllegalArgumentException("Invalid bounty reward preview for " + itemId);
            }
            this.minimum = minimum;
            this.maximum = maximum;
            this.chance = chance;
        }
    }
}
