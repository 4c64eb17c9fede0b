/*
 * Moves a Gonk droid toward its owner player while its following flag is on. The start check takes
 * the owner only when they are at least 4 blocks away and not a spectator. The goal keeps running
 * until the droid is within 2 blocks, or until the owner dies, turns spectator or leaves the
 * droid's world. Each tick turns the head slowly toward the owner, and a new path is requested
 * every 10 goal-adjusted ticks. Movement and look control are claimed; stopping forgets the owner
 * and halts navigation.
 */
package com.norbeno.entity.goal;

import com.norbeno.entity.mob.GonkDroidEntity;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_1408;
import net.minecraft.class_1657;

import org.jetbrains.annotations.Nullable;

/**
 * Follow-owner pathing for the Gonk droid.
 */
public final class FollowGonkOwnerGoal extends class_1352 {
    /**
     * Squared distances: 16 gives a 4-block start and 4 gives a 2-block stop.
     */
    private static final double START_DISTANCE_SQUARED = 16.0;
    private static final double STOP_DISTANCE_SQUARED = 4.0;
    private static final int PATH_RECALCULATION_TICKS = 10;

    /**
     * The Gonk whose owner and navigation this goal drives.
     */
    private final GonkDroidEntity gonk;
    private final class_1408 navigation;
    private final double speedModifier;
    @Nullable
    private class_1657 owner;
    /**
     * Starts at 0 and is decremented before it is tested, so the first tick always requests a
     * path.
     */
    private int pathRecalculationDelay;

    public FollowGonkOwnerGoal(GonkDroidEntity gonk, double speedModifier) {
        this.gonk = gonk;
        this.navigation = gonk.method_5942();
        this.speedModifier = speedModifier;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        class_1657 candidate = gonk.getOwnerPlayer();
        // Any one failing condition refuses the start; the owner field is written only when every
        // condition passes.
        if (!gonk.isFollowing()
                || candidate == null
                || candidate.method_7325()
                || gonk.method_5858(candidate) < START_DISTANCE_SQUARED) {
            return false;
        }

        owner = candidate;
        return true;
    }

    @Override
    public boolean method_6266() {
        // Re-checks the stored owner rather than asking the droid again, so the followed player
        // stays fixed for the whole run.
        return gonk.isFollowing()
                && owner != null
                && owner.method_5805()
                && !owner.method_7325()
                && owner.method_37908() == gonk.method_37908()
                && gonk.method_5858(owner) > STOP_DISTANCE_SQUARED;
    }

    @Override
    public void method_6269() {
        pathRecalculationDelay = 0;
    }

    @Override
    public void method_6270() {
        owner = null;
        // Stops the current path so the droid does not finish walking to the owner's old spot
        // after the goal ends.
        navigation.method_6340();
    }

    @Override
    public void method_6268() {
        if (owner == null) {
            return;
        }

        // Slow head turn toward the owner, with no pitch change.
        gonk.method_5988().method_6226(owner, 5.0F, 0.0F);
        if (--pathRecalculationDelay > 0) {
            return;
        }

        // Example: path at tick 1, then the countdown runs down and the next path follows 10
        // adjusted ticks later.
        pathRecalculationDelay = method_38847(PATH_RECALCULATION_TICKS);
        navigation.method_6335(owner, speedModifier);
    }
}
