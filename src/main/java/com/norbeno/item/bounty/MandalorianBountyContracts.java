/*
 * Defines the Mandalorian faction's four bounty contracts and turns a chosen contract into a
 * pending BountyData. The constructor passes the list to ReputationBountyCatalog, which checks the
 * faction and that ids are unique. Each entry is built by contract, which expands short arguments
 * into full keys and reward previews. preview then picks a target dimension from the contract's
 * location rule, picks a target type and adds a random duration.
 */
package com.norbeno.item.bounty;

import com.norbeno.reputation.ReputationFaction;
import com.norbeno.space.SpaceDimensions;
import com.norbeno.util.SwbbIds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7924;

public final class MandalorianBountyContracts extends ReputationBountyCatalog {
    /**
     * The same fixed amount is passed into every contract built here.
     */
    public static final int REPUTATION_REWARD = 18;
    public static final class_2960 STANDARD_ID = SwbbIds.id("mandalorian/standard");
    public static final class_2960 TUSKEN_ELDER_ID = SwbbIds.id("mandalorian/tusken_elder");
    public static final class_2960 IMPERIAL_CAPTAIN_ID = SwbbIds.id("mandalorian/imperial_captain");
    public static final class_2960 RENEGADE_ID = SwbbIds.id("mandalorian/renegade");
    /**
     * Must stay after the id constants, because the constructor reads them and static fields
     * initialize top to bottom. Moving this line up would build contracts with null ids.
     */
    public static final MandalorianBountyContracts INSTANCE = new MandalorianBountyContracts();

    /**
     * Arguments to contract are positional: id, reputation, suffix, location rule, target types,
     * escorts, reward path, reward min and max, then beskar chance, min and max. Only the imperial
     * captain has escorts (4). Only the last two contracts set a beskar chance.
     */
    private MandalorianBountyContracts() {
        super(ReputationFaction.MANDALORIAN, List.of(
                contract(
                        STANDARD_ID,
                        0,
                        "standard",
                        ReputationBountyContract.LocationRule.CURRENT_VILLAGE,
                        List.of(BountyData.TargetType.ZABRAK, BountyData.TargetType.RODIAN, BountyData.TargetType.TRANDOSHAN),
                        0,
                        "bounty_reward",
                        1,
                        3,
                        0f,
                        0,
                        0
                ),
                contract(
                        TUSKEN_ELDER_ID,
                        10,
                        "tusken_elder",
                        ReputationBountyContract.LocationRule.TUSKEN_CAMP,
                        List.of(BountyData.TargetType.TUSKEN_ELDER),
                        0,
                        "bounty_reward_tusken_elder",
                        1,
                        4,
                        0f,
                        0,
                        0
                ),
                contract(
                        IMPERIAL_CAPTAIN_ID,
                        25,
                        "imperial_captain",
                        ReputationBountyContract.LocationRule.TATOOINE_OR_NEVARRO,
                        List.of(
                                BountyData.TargetType.SANDTROOPER_CAPTAIN,
                                BountyData.TargetType.STORMTROOPER_CAPTAIN
                        ),
                        4,
                        "bounty_reward_imperial_captain",
                        2,
                        5,
                        0.05f,
                        1,
                        1
                ),
                contract(
                        RENEGADE_ID,
                        50,
                        "renegade",
                        ReputationBountyContract.LocationRule.TATOOINE_OR_NEVARRO,
                        List.of(BountyData.TargetType.MANDALORIAN),
                        0,
                        "bounty_reward_mandalorian",
                        2,
                        6,
                        0.10f,
                        1,
                        2
                )
        ));
    }

    /**
     * CURRENT_VILLAGE keeps the caller's dimension, TUSKEN_CAMP always uses Tatooine, and
     * TATOOINE_OR_NEVARRO splits on one random boolean.
     */
    public BountyData preview(ReputationBountyContract contract, class_2960 currentDimension, class_5819 random) {
        class_2960 targetDimension = switch (contract.locationRule()) {
            case CURRENT_VILLAGE -> currentDimension;
            case TUSKEN_CAMP -> SpaceDimensions.TATOOINE_ID;
            case TATOOINE_OR_NEVARRO -> random.method_43056()
                    ? SpaceDimensions.TATOOINE_ID
                    : SpaceDimensions.NEVARRO_ID;
        };
        BountyData.TargetType targetType;
        // Matched by id, and this contract's own targetTypes list is ignored. Nevarro gives
        // STORMTROOPER_CAPTAIN and any other dimension gives SANDTROOPER_CAPTAIN.
        if (contract.id().equals(IMPERIAL_CAPTAIN_ID)) {
            // The captain variant follows the planet the target ends up on.
            targetType = SpaceDimensions.NEVARRO_ID.equals(targetDimension)
                    ? BountyData.TargetType.STORMTROOPER_CAPTAIN
                    : BountyData.TargetType.SANDTROOPER_CAPTAIN;
        } else {
            // List.get fails on an empty list for any index, so every other contract needs at
            // least one target type.
            targetType = contract.targetTypes().get(random.method_43048(contract.targetTypes().size()));
        }
        // The duration is given in seconds and lands in the pending bounty's secondsRemaining,
        // while its expiresAt stays 0.
        int duration = 300 + random.method_43048(121);
        return BountyData.pending(contract.id(), targetType, targetDimension, duration);
    }

    /**
     * Fixes the faction to MANDALORIAN, so every contract passes the catalog's faction check. It
     * also prefixes keys: suffix tusken_elder becomes bounty.swbb.mandalorian.tusken_elder, and
     * reward path bounty_reward becomes gameplay/bounty_reward through SwbbIds.id.
     */
    private static ReputationBountyContract contract(
            class_2960 id,
            int reputation,
            String translationSuffix,
            ReputationBountyContract.LocationRule locationRule,
            List<BountyData.TargetType> targetTypes,
            int escorts,
            String rewardPath,
            int rewardMin,
            int rewardMax,
            float beskarChance,
            int beskarMin,
            int beskarMax
    ) {
        return new ReputationBountyContract(
                id,
                ReputationFaction.MANDALORIAN,
                reputation,
                "bounty.swbb.mandalorian." + translationSuffix,
                locationRule,
                targetTypes,
                escorts,
                class_5321.method_29179(class_7924.field_50079, SwbbIds.id("gameplay/" + rewardPath)),
                rewardMin,
                rewardMax,
                beskarChance,
                beskarMin,
                beskarMax,
                REPUTATION_REWARD,
                rewardPreviews(rewardMin, rewardMax, beskarChance, beskarMin, beskarMax)
        );
    }

    /**
     * Always lists beskar_scraps and bronze_credit at chance 1 and silver_credit at 0.35, all
     * using the contract's min and max. beskar_alloy is added only when the beskar chance is
     * positive. So the standard contract gets three previews, and the renegade contract gets four,
     * with beskar 1 to 2 at 0.10.
     */
    private static List<ReputationBountyContract.RewardPreview> rewardPreviews(
            int minimum,
            int maximum,
            float beskarChance,
            int beskarMin,
            int beskarMax
    ) {
        List<ReputationBountyContract.RewardPreview> rewards = new ArrayList<>(List.of(
                reward("beskar_scraps", minimum, maximum, 1f),
                reward("bronze_credit", minimum, maximum, 1f),
                reward("silver_credit", minimum, maximum, 0.35f)
        ));
        if (beskarChance > 0f) {
            rewards.add(reward("beskar_alloy", beskarMin, beskarMax, beskarChance));
        }
        // Returns an unmodifiable copy, so callers can't change the stored previews.
        return List.copyOf(rewards);
    }

    private static ReputationBountyContract.RewardPreview reward(
            String itemPath,
            int minimum,
            int maximum,
            float chance
    ) {
        return new ReputationBountyContract.RewardPreview(SwbbIds.id(itemPath), minimum, maximum, chance);
    }
}
