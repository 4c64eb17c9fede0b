/*
 * Pulls a settlement guard of any mob type that is also a FactionRaidMember back to its guard
 * center when it has no target. It starts when the guard is more than 36 blocks away horizontally.
 * It walks until the guard is inside 24 blocks, gains a target or its navigation goes idle. The
 * path is renewed every 20 ticks of age. Only movement control is claimed, so looking and
 * targeting goals can run at the same time.
 */
package com.norbeno.entity.goal;

import com.norbeno.entity.faction.FactionRaidMember;

import java.util.EnumSet;

import net.minecraft.class_1314;
import net.minecraft.class_1352;
import net.minecraft.class_2338;

/**
 * The intersection bound supplies both the mob navigation calls and settlementGuardCenter.
 */
public final class SettlementGuardReturnGoal<T extends class_1314 & FactionRaidMember> extends class_1352 {
    /**
     * The gap between 36 and 24 lets the guard wander freely in between.
     */
    private static final int RETURN_AT_RADIUS = 36;
    private static final int ARRIVAL_RADIUS = 24;
    private static final double SPEED_MODIFIER = 1.0D;

    private final T mob;
    private class_2338 center;

    public SettlementGuardReturnGoal(T mob) {
        this.mob = mob;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    @Override
    public boolean method_6264() {
        // The center is re-read on each start check; an empty one refuses the start.
        center = mob.settlementGuardCenter().orElse(null);
        return center != null
                && mob.method_5968() == null
                && horizontalDistanceSqr() > RETURN_AT_RADIUS * RETURN_AT_RADIUS;
    }

    @Override
    public boolean method_6266() {
        return center != null
                && mob.method_5968() == null
                && horizontalDistanceSqr() > ARRIVAL_RADIUS * ARRIVAL_RADIUS
                && !mob.method_5942().method_6357();
    }

    @Override
    public void method_6269() {
        moveToCenter();
    }

    @Override
    public void method_6268() {
        // Re-issues the same target every 20 ticks.
        if (mob.field_6012 % 20 == 0) {
            moveToCenter();
        }
    }

    private void moveToCenter() {
        // Aims at the block's horizontal middle and at its Y level.
        mob.method_5942().method_6337(
                center.method_10263() + 0.5D,
                center.method_10264(),
                center.method_10260() + 0.5D,
                SPEED_MODIFIER);
    }

    private long horizontalDistanceSqr() {
        long x = mob.method_24515().method_10263() - center.method_10263();
        long z = mob.method_24515().method_10260() - center.method_10260();
        // Squared horizontal distance; Y is ignored and long keeps the squares from overflowing.
        return x * x + z * z;
    }
}
