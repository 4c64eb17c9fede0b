/*
 * Grants and checks the mod's advancements by turning a path into an id with SwbbIds.id and
 * looking it up among the server's loaded advancements. Criteria are granted through the player's
 * advancement tracker. When a lookup finds nothing, the award methods do nothing and isDone
 * returns false. Completed bounties are counted by filling five named criteria of one advancement
 * in order.
 */
package com.norbeno.advancement;

import com.norbeno.util.SwbbIds;

import java.util.List;

import net.minecraft.class_167;
import net.minecraft.class_3222;
import net.minecraft.class_8779;

/**
 * Shared helpers for granting and checking SWBB progression advancements.
 */
public final class SwbbAdvancements {
    /**
     * Paths are relative to the mod namespace. A path with no loaded advancement makes award and
     * isDone quietly do nothing or return false.
     */
    public static final String CLAN_BUSINESS = "bounty_hunter/clan_business";
    public static final String CHAIN_CODE = "bounty_hunter/chain_code";
    public static final String ON_THE_CLOCK = "bounty_hunter/on_the_clock";
    public static final String NO_DISINTEGRATIONS = "bounty_hunter/no_disintegrations";
    public static final String BRING_ME_THE_FOB = "bounty_hunter/bring_me_the_fob";
    public static final String WORKING_PROFESSIONAL = "bounty_hunter/working_professional";
    public static final String THREE_HOUSES = "bounty_hunter/three_houses";

    public static final String FIRST_FLIGHT = "starfarer/first_flight";
    public static final String ESCAPE_VELOCITY = "starfarer/escape_velocity";
    public static final String PUNCH_IT = "starfarer/punch_it";
    public static final String TWIN_SUNS = "starfarer/twin_suns";
    public static final String ASH_AND_FIRE = "starfarer/ash_and_fire";
    public static final String MUDHOLE = "starfarer/mudhole";
    public static final String OUTER_RIM_SURVEYOR = "starfarer/outer_rim_surveyor";
    public static final String HOMEWARD_BOUND = "starfarer/homeward_bound";

    /**
     * The order matters: each completed bounty fills the first slot not yet earned, so after all
     * five are earned, further bounties grant nothing.
     */
    private static final List<String> BOUNTY_COUNT_CRITERIA = List.of(
            "bounty_1", "bounty_2", "bounty_3", "bounty_4", "bounty_5");

    private SwbbAdvancements() {
    }

    /** Grants an advancement's default criterion. Safe when the advancement is absent. */
    public static void award(class_3222 player, String path) {
        // Uses the criterion name trigger; whether that criterion exists depends on the
        // advancement's definition.
        award(player, path, "trigger");
    }

    /** Grants one named criterion on an advancement. Safe when the advancement is absent. */
    public static void award(class_3222 player, String path, String criterion) {
        // The lookup yields null when no advancement with this id is loaded, which the check below
        // turns into a no-op.
        class_8779 advancement = player.field_13995
                .method_3851().method_12896(SwbbIds.id(path));
        if (advancement != null) {
            player.method_14236().method_12878(advancement, criterion);
        }
    }

    /**
     * Records one completed bounty against the numbered criteria of
     * {@value #WORKING_PROFESSIONAL}, granting the next slot not yet earned.
     */
    public static void recordCompletedBounty(class_3222 player) {
        // Like award, this returns early when the advancement is not loaded.
        class_8779 advancement = player.field_13995
                .method_3851().method_12896(SwbbIds.id(WORKING_PROFESSIONAL));
        if (advancement == null) {
            return;
        }
        class_167 progress = player.method_14236().method_12882(advancement);
        for (String criterion : BOUNTY_COUNT_CRITERIA) {
            // Criteria the advancement does not define give null and are skipped. For example,
            // with bounty_1 and bounty_2 earned, this call grants bounty_3 and returns, so one
            // call grants at most one slot.
            if (progress.method_737(criterion) != null && !progress.method_737(criterion).method_784()) {
                player.method_14236().method_12878(advancement, criterion);
                return;
            }
        }
    }

    /** Whether a player has already earned the given advancement. */
    public static boolean isDone(class_3222 player, String path) {
        class_8779 advancement = player.field_13995
                .method_3851().method_12896(SwbbIds.id(path));
        // Asks the whole advancement's progress whether it is complete, not any single criterion.
        return advancement != null && player.method_14236().method_12882(advancement).method_740();
    }
}
