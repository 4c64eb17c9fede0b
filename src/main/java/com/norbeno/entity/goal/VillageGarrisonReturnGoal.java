/*
 * Walks a trooper back toward its village defense center when it has no target and has strayed
 * more than 36 blocks horizontally. It keeps going until it is within 24 blocks or navigation
 * reports method_6357. The gap between the two radii stops the goal from restarting right after it
 * ends. method_6264 caches center for the other methods, and the path request is repeated every 20
 * ticks.
 */
package com.norbeno.entity.goal;

import com.norbeno.entity.mob.TrooperEntity;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_2338;

public final class VillageGarrisonReturnGoal extends class_1352 {
    /**
     * This start threshold is larger than ARRIVAL_RADIUS, so a trooper that stops at 24 blocks
     * must drift past 36 before it returns again.
     */
    private static final int RETURN_AT_RADIUS = 36;
    private static final int ARRIVAL_RADIUS = 24;
    private static final double SPEED_MODIFIER = 1.0;

    private final TrooperEntity trooper;
    private class_2338 center;

    public VillageGarrisonReturnGoal(TrooperEntity trooper) {
        this.trooper = trooper;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    @Override
    public boolean method_6264() {
        center = trooper.villageDefenseCenter().orElse(null);
        // The start threshold is 36*36 = 1296. A trooper at offset (30, 30) has 1800 and starts,
        // then stops once the squared distance is at most 24*24 = 576.
        return center != null && trooper.method_5968() == null && horizontalDistanceSqr() > RETURN_AT_RADIUS * RETURN_AT_RADIUS;
    }

    @Override
    public boolean method_6266() {
        return center != null && trooper.method_5968() == null && horizontalDistanceSqr() > ARRIVAL_RADIUS * ARRIVAL_RADIUS
                && !trooper.method_5942().method_6357();
    }

    @Override
    public void method_6269() {
        moveToCenter();
    }

    @Override
    public void method_6268() {
        // The path is reissued once per 20 ticks of field_6012.
        if (trooper.field_6012 % 20 == 0) {
            moveToCenter();
        }
    }

    private void moveToCenter() {
        trooper.method_5942().method_6337(center.method_10263() + 0.5, center.method_10264(),
                center.method_10260() + 0.5, SPEED_MODIFIER);
    }

    /**
     * Height is ignored here, and long math keeps the squares from overflowing int at large
     * coordinates.
     */
    private long horizontalDistanceSqr() {
        long x = trooper.method_24515().method_10263() - center.method_10263();
        long z = trooper.method_24515().method_10260() - center.method_10260();
        return x * x + z * z;
    }
}
