/*
 * Makes an idle duty droid wander near its duty spot, or near its settlement center if it has
 * none. The start check needs the duty role, permission for settlement movement, no target, idle
 * navigation and a random chance. It then picks a destination, and start walks there at speed
 * 0.75. The goal continues only while those role, permission, target and navigation conditions
 * still hold, so it ends when the walk finishes. A destination of null refuses the start.
 */
package com.norbeno.entity.goal;

import com.norbeno.entity.base.SwbbDroidEntity;
import com.norbeno.entity.npc.NpcRole;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_5534;

public final class SettlementStrollGoal extends class_1352 {
    /**
     * Droids farther than 22 blocks from the center are steered back; random picks must land
     * within it.
     */
    private static final int DUTY_RADIUS = 22;
    /**
     * Number of random picks tried before falling back to a point toward the center.
     */
    private static final int POSITION_ATTEMPTS = 8;

    private final SwbbDroidEntity droid;
    private class_243 destination;

    public SettlementStrollGoal(SwbbDroidEntity droid) {
        this.droid = droid;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    @Override
    public boolean method_6264() {
        // The random test passes on roughly one check in 80 goal ticks, so strolls are infrequent.
        if (droid.settlementState().role() != NpcRole.DUTY_DROID
                || !droid.canUseSettlementMovement()
                || droid.method_5968() != null
                || !droid.method_5942().method_6357()
                || droid.method_59922().method_43048(method_38848(80)) != 0) {
            return false;
        }

        // The duty position takes priority and the settlement center is the fallback; with
        // neither, the droid does not stroll.
        class_2338 center = droid.settlementState().duty().or(() -> droid.settlementState().center()).orElse(null);
        if (center == null) {
            return false;
        }

        destination = chooseDestination(center);
        return destination != null;
    }

    @Override
    public void method_6269() {
        droid.method_5942().method_6337(destination.field_1352, destination.field_1351, destination.field_1350, 0.75D);
    }

    @Override
    public boolean method_6266() {
        return droid.settlementState().role() == NpcRole.DUTY_DROID
                && droid.canUseSettlementMovement()
                && droid.method_5968() == null
                && !droid.method_5942().method_6357();
    }

    private class_243 chooseDestination(class_2338 center) {
        // Outside the radius, the droid picks a point toward the center within 15 blocks sideways
        // and 5 vertically.
        if (horizontalDistanceSqr(droid.method_24515(), center) > DUTY_RADIUS * DUTY_RADIUS) {
            return class_5534.method_31528(droid, 15, 5, class_243.method_24955(center));
        }

        // Example: a pick 25 blocks from the center is rejected (625 > 484), so the next attempt
        // runs.
        for (int attempt = 0; attempt < POSITION_ATTEMPTS; attempt++) {
            class_243 candidate = class_5534.method_31527(droid, 9, 4);
            if (candidate != null && horizontalDistanceSqr(class_2338.method_49638(candidate), center) <= DUTY_RADIUS * DUTY_RADIUS) {
                return candidate;
            }
        }

        // After 8 failed picks, the droid heads toward the center with a tighter 10 by 4 search,
        // which may still return null.
        return class_5534.method_31528(droid, 10, 4, class_243.method_24955(center));
    }

    /**
     * Squared horizontal block distance, computed in long to avoid int overflow.
     */
    private static long horizontalDistanceSqr(class_2338 first, class_2338 second) {
        long x = first.method_10263() - second.method_10263();
        long z = first.method_10260() - second.method_10260();
        return x * x + z * z;
    }
}
