/*
 * Makes a settlement villager walk away from a nearby player that
 * ReputationGameplay.shouldHuttNpcAvoid flags. The start check runs on only one tick in ten per
 * mob. It takes the nearest such player within 8 blocks and picks a spot away from them that is
 * farther from the player than the mob is now. It then builds a path there, which start follows at
 * speed 0.8. Ticks raise the speed to 1.05 while the player is within 3 blocks. The goal ends when
 * the player dies, is no longer avoided or is 8 blocks away, or when the path finishes.
 */
package com.norbeno.entity.goal;

import com.norbeno.entity.base.SwbbVillagerEntity;
import com.norbeno.reputation.ReputationGameplay;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.class_11;
import net.minecraft.class_1352;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_5534;

import org.jetbrains.annotations.Nullable;

public final class ReputationAvoidPlayerGoal extends class_1352 {
    /**
     * Horizontal search reach; vertical reach is 4.
     */
    private static final double SEARCH_RANGE = 8.0D;
    private final SwbbVillagerEntity mob;
    @Nullable
    private class_1657 player;
    @Nullable
    private class_11 path;

    public ReputationAvoidPlayerGoal(SwbbVillagerEntity mob) {
        this.mob = mob;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    @Override
    public boolean method_6264() {
        // Staggers the scan by entity id: id 23 checks at ages 3, 13, 23 and so on. floorMod keeps
        // negative ids within 0 to 9.
        if (mob.method_5968() != null || mob.field_6012 % 10 != Math.floorMod(mob.method_5628(), 10)) {
            return false;
        }

        // Among the flagged players in the box, the nearest by squared distance is chosen.
        player = mob.method_37908().method_8390(class_1657.class, mob.method_5829().method_1009(SEARCH_RANGE, 4.0, SEARCH_RANGE),
                        candidate -> candidate.method_5805()
                                && !candidate.method_7325()
                                && ReputationGameplay.shouldHuttNpcAvoid(mob, candidate))
                .stream()
                .min(Comparator.comparingDouble(mob::method_5858))
                .orElse(null);
        if (player == null) {
            return false;
        }

        // Asks for a position up to 12 blocks sideways and 6 vertically, directed away from the
        // player.
        class_243 destination = class_5534.method_31534(mob, 12, 6, player.method_19538());
        // A spot that is not farther from the player than the mob already is would not help, so it
        // is rejected.
        if (destination == null || player.method_5707(destination) <= player.method_5858(mob)) {
            return false;
        }

        // The path is built here so that a spot with no path refuses the start; the stored path is
        // reused by start.
        path = mob.method_5942().method_6352(destination.field_1352, destination.field_1351, destination.field_1350, 0);
        return path != null;
    }

    @Override
    public boolean method_6266() {
        // 64 is 8 blocks squared, matching the search range.
        return player != null
                && player.method_5805()
                && ReputationGameplay.shouldHuttNpcAvoid(mob, player)
                && mob.method_5858(player) < 64.0
                && !mob.method_5942().method_6357();
    }

    @Override
    public void method_6269() {
        // Follows the path built in the start check at speed 0.8.
        mob.method_5942().method_6334(path, 0.8);
    }

    @Override
    public void method_6268() {
        if (player != null) {
            // 9 is 3 blocks squared: closer than 3 blocks the mob moves at 1.05, otherwise at 0.8.
            mob.method_5942().method_6344(mob.method_5858(player) < 9.0 ? 1.05 : 0.8);
        }
    }

    @Override
    public void method_6270() {
        // Drops the player and the path so the next start check builds both again.
        player = null;
        path = null;
    }
}
