/*
 * Brings a Mandalorian back toward its Nevarro guard center when it strays while it has no target.
 * It starts only beyond 36 blocks horizontally and keeps walking until it is inside 24 blocks. It
 * also stops when it gains a target or its navigation goes idle. The path is re-issued every 20
 * ticks of age, and only movement control is claimed.
 */
package com.norbeno.entity.goal;

import com.norbeno.entity.mob.MandalorianEntity;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_2338;

public final class NevarroGuardReturnGoal extends class_1352 {
    /**
     * Start radius 36 and arrival radius 24 leave a band where the guard roams freely without
     * being pulled back.
     */
    private static final int RETURN_AT_RADIUS = 36;
    private static final int ARRIVAL_RADIUS = 24;
    private static final double SPEED_MODIFIER = 1.0D;

    private final MandalorianEntity mandalorian;
    private class_2338 center;

    public NevarroGuardReturnGoal(MandalorianEntity mandalorian) {
        this.mandalorian = mandalorian;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    @Override
    public boolean method_6264() {
        // An empty guard center means no return goal.
        center = mandalorian.nevarroGuardCenter().orElse(null);
        return center != null
                && mandalorian.method_5968() == null
                && horizontalDistanceSqr() > RETURN_AT_RADIUS * RETURN_AT_RADIUS;
    }

    @Override
    public boolean method_6266() {
        return center != null
                && mandalorian.method_5968() == null
                && horizontalDistanceSqr() > ARRIVAL_RADIUS * ARRIVAL_RADIUS
                && !mandalorian.method_5942().method_6357();
    }

    @Override
    public void method_6269() {
        moveToCenter();
    }

    @Override
    public void method_6268() {
        // Refreshes the path every 20 ticks of age.
        if (mandalorian.field_6012 % 20 == 0) {
            moveToCenter();
        }
    }

    private void moveToCenter() {
        mandalorian.method_5942().method_6337(
                center.method_10263() + 0.5D,
                center.method_10264(),
                center.method_10260() + 0.5D,
                SPEED_MODIFIER);
    }

    private long horizontalDistanceSqr() {
        long x = mandalorian.method_24515().method_10263() - center.method_10263();
        long z = mandalorian.method_24515().method_10260() - center.method_10260();
        // Squared horizontal distance in blocks; long keeps the squares from overflowing int.
        return x * x + z * z;
    }
}
