/*
 * Walks a Tusken toward its raid center while it has no target from method_5968. It stops once it
 * is within 10 blocks horizontally or navigation reports method_6357. method_6264 reads the center
 * and caches it in a field that the other methods reuse, so it must run before them. The path
 * request is repeated every 20 ticks while the goal runs.
 */
package com.norbeno.entity.goal;

import com.norbeno.entity.mob.TuskenEntity;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_2338;

public final class TuskenRaidMoveToVillageGoal extends class_1352 {
    /**
     * This is compared squared against the horizontal offset only; height is ignored.
     */
    private static final int ARRIVAL_RADIUS = 10;
    private static final double SPEED_MODIFIER = 1.05;

    private final TuskenEntity tusken;
    private class_2338 center;

    public TuskenRaidMoveToVillageGoal(TuskenEntity tusken) {
        this.tusken = tusken;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    @Override
    public boolean method_6264() {
        // Caching null here makes both null tests fail, and those tests keep moveToCenter and
        // outsideArrivalRadius from ever reading a null center.
        center = tusken.tuskenRaidCenter().orElse(null);
        return center != null && tusken.method_5968() == null && outsideArrivalRadius();
    }

    @Override
    public boolean method_6266() {
        return center != null && tusken.method_5968() == null && outsideArrivalRadius()
                && !tusken.method_5942().method_6357();
    }

    @Override
    public void method_6269() {
        moveToCenter();
    }

    @Override
    public void method_6268() {
        // The path is reissued once per 20 ticks of field_6012 rather than every tick.
        if (tusken.field_6012 % 20 == 0) {
            moveToCenter();
        }
    }

    private void moveToCenter() {
        // Adding 0.5 to x and z aims at the middle of the center block.
        tusken.method_5942().method_6337(center.method_10263() + 0.5, center.method_10264(),
                center.method_10260() + 0.5, SPEED_MODIFIER);
    }

    private boolean outsideArrivalRadius() {
        long x = tusken.method_24515().method_10263() - center.method_10263();
        long z = tusken.method_24515().method_10260() - center.method_10260();
        // Squared distances avoid a square root, and long math keeps the squares from overflowing
        // int. Offsets 6 and 8 give 100, which is not above 10*10 = 100, so that counts as
        // arrived.
        return x * x + z * z > ARRIVAL_RADIUS * ARRIVAL_RADIUS;
    }
}
