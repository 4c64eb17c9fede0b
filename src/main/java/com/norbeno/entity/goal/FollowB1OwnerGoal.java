/*
 * Makes a B1 droid follow its owner player while following is enabled. It starts only when the
 * owner is at least 4 blocks away and not a spectator, and it stops once within 2 blocks. It also
 * stops if the owner dies, becomes a spectator or is in another world. Each tick looks at the
 * owner and counts down, repathing about every 10 ticks. It holds movement and look control.
 * Stopping clears the owner and stops navigation, so the mob does not keep walking afterwards.
 */
package com.norbeno.entity.goal;

import com.norbeno.entity.mob.B1DroidEntity;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_1408;
import net.minecraft.class_1657;

import org.jetbrains.annotations.Nullable;

public final class FollowB1OwnerGoal extends class_1352 {
    /**
     * Squared start and stop distances of 4 and 2 blocks; the gap gives hysteresis.
     */
    private static final double START_DISTANCE_SQUARED = 16.0;
    private static final double STOP_DISTANCE_SQUARED = 4.0;
    private static final int PATH_RECALCULATION_TICKS = 10;

    private final B1DroidEntity droid;
    private final class_1408 navigation;
    private final double speedModifier;
    @Nullable
    private class_1657 owner;
    private int pathRecalculationDelay;

    public FollowB1OwnerGoal(B1DroidEntity droid, double speedModifier) {
        this.droid = droid;
        this.navigation = droid.method_5942();
        this.speedModifier = speedModifier;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        class_1657 candidate = droid.getOwnerPlayer();
        // Order matters: the null check must come before the spectator and distance calls on the
        // candidate.
        if (!droid.isFollowing()
                || candidate == null
                || candidate.method_7325()
                || droid.method_5858(candidate) < START_DISTANCE_SQUARED) {
            return false;
        }

        owner = candidate;
        return true;
    }

    @Override
    public boolean method_6266() {
        // The world equality test ends the goal when the owner changes dimension, which the start
        // check does not test.
        return droid.isFollowing()
                && owner != null
                && owner.method_5805()
                && !owner.method_7325()
                && owner.method_37908() == droid.method_37908()
                && droid.method_5858(owner) > STOP_DISTANCE_SQUARED;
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

        droid.method_5988().method_6226(owner, 10.0F, droid.method_5978());
        // Start sets the delay to 0, so this first decrement gives -1 and a path is issued on the
        // first tick.
        if (--pathRecalculationDelay > 0) {
            return;
        }

        // Resets the countdown before pathing; with 10 ticks per cycle the owner's new position is
        // picked up about twice a second.
        pathRecalculationDelay = method_38847(PATH_RECALCULATION_TICKS);
        navigation.method_6335(owner, speedModifier);
    }
}
