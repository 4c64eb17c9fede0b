/*
 * Makes an astromech walk after its owner player while its following flag is set. The start check
 * stores the owner only once they are at least 4 blocks away, and the goal keeps running until the
 * mob is within 2 blocks, so the two thresholds never meet. While it runs, each tick turns the
 * head toward the stored owner, and a fresh path is requested every 10 ticks as counted by the
 * goal framework. The goal claims movement and looking, so other goals that need either are
 * blocked while it runs; stopping clears the owner and halts navigation.
 */
package com.norbeno.entity.goal;

import com.norbeno.entity.mob.AstromechEntity;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_1408;
import net.minecraft.class_1657;

import org.jetbrains.annotations.Nullable;

public final class FollowAstromechOwnerGoal extends class_1352 {
    /**
     * Squared values, so the goal starts at 4 blocks and stops at 2 blocks; the gap keeps it from
     * restarting as soon as it stops.
     */
    private static final double START_DISTANCE_SQUARED = 16.0;
    private static final double STOP_DISTANCE_SQUARED = 4.0;
    private static final int PATH_RECALCULATION_TICKS = 10;

    private final AstromechEntity astromech;
    private final class_1408 navigation;
    private final double speedModifier;
    @Nullable
    private class_1657 owner;
    /**
     * Counts down in the tick method; start resets it to 0 so the first tick paths at once.
     */
    private int pathRecalculationDelay;

    public FollowAstromechOwnerGoal(AstromechEntity astromech, double speedModifier) {
        this.astromech = astromech;
        this.navigation = astromech.method_5942();
        this.speedModifier = speedModifier;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        class_1657 candidate = astromech.getOwnerPlayer();
        // Exactly 4 blocks away (squared 16) passes the check, since only distances below 16 are
        // rejected.
        if (!astromech.isFollowing()
                || candidate == null
                || candidate.method_7325()
                || astromech.method_5858(candidate) < START_DISTANCE_SQUARED) {
            return false;
        }

        owner = candidate;
        return true;
    }

    @Override
    public boolean method_6266() {
        // Continuing needs more than starting: a dead owner or one in another world also ends the
        // goal, and at 2 blocks or closer it stops.
        return astromech.isFollowing()
                && owner != null
                && owner.method_5805()
                && !owner.method_7325()
                && owner.method_37908() == astromech.method_37908()
                && astromech.method_5858(owner) > STOP_DISTANCE_SQUARED;
    }

    @Override
    public void method_6269() {
        pathRecalculationDelay = 0;
    }

    @Override
    public void method_6270() {
        owner = null;
        navigation.method_6340();
    }

    @Override
    public void method_6268() {
        if (owner == null) {
            return;
        }

        astromech.method_5988().method_6226(owner, 10.0F, astromech.method_5978());
        // Pre-decrement: after start the first tick sees -1 and paths at once; later ticks path
        // when the count falls to 0 or below.
        if (--pathRecalculationDelay > 0) {
            return;
        }

        pathRecalculationDelay = method_38847(PATH_RECALCULATION_TICKS);
        navigation.method_6335(owner, speedModifier);
    }
}
