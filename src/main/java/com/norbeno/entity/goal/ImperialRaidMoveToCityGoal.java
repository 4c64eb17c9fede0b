/*
 * Walks a trooper toward its imperial raid center while it has no target. It starts when a center
 * exists and the trooper stands more than 10 blocks from it horizontally. It keeps going until it
 * arrives, gains a target or its navigation goes idle. The path is re-requested every 20 ticks of
 * the trooper's age.
 */
package com.norbeno.entity.goal;

import com.norbeno.entity.mob.TrooperEntity;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_2338;

public final class ImperialRaidMoveToCityGoal extends class_1352 {
    private static final int ARRIVAL_RADIUS = 10;
    private static final double SPEED_MODIFIER = 1.05D;

    private final TrooperEntity trooper;
    private class_2338 center;

    public ImperialRaidMoveToCityGoal(TrooperEntity trooper) {
        this.trooper = trooper;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    @Override
    public boolean method_6264() {
        center = trooper.imperialRaidCenter().orElse(null);
        // The center is fetched again on every start check, so a cleared raid center prevents a
        // new start.
        return center != null && trooper.method_5968() == null && outsideArrivalRadius();
    }

    @Override
    public boolean method_6266() {
        return center != null
                && trooper.method_5968() == null
                && outsideArrivalRadius()
                && !trooper.method_5942().method_6357();
    }

    @Override
    public void method_6269() {
        moveToCenter();
    }

    @Override
    public void method_6268() {
        // Re-pathing every 20 ticks of age lets navigation recover from a blocked or finished
        // path.
        if (trooper.field_6012 % 20 == 0) {
            moveToCenter();
        }
    }

    private void moveToCenter() {
        // Adding 0.5 aims at the middle of the center block horizontally.
        trooper.method_5942().method_6337(center.method_10263() + 0.5D, center.method_10264(), center.method_10260() + 0.5D, SPEED_MODIFIER);
    }

    private boolean outsideArrivalRadius() {
        // Horizontal only, so Y is ignored; long keeps the squares in range. Example: dx 8 and dz
        // 7 give 113, which is more than 100, so the trooper is still outside.
        long x = trooper.method_24515().method_10263() - center.method_10263();
        long z = trooper.method_24515().method_10260() - center.method_10260();
        return x * x + z * z > ARRIVAL_RADIUS * ARRIVAL_RADIUS;
    }
}
