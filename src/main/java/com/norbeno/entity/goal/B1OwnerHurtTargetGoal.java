/*
 * Target goal that makes a following B1 droid attack whatever its owner player last hurt.
 * method_6264 caches the owner's last attacked entity (method_6052) and attack time (method_6083).
 * method_6269 sets that entity as the droid's target and stores the time in timestamp. Once used,
 * the same attack cannot trigger the goal again until the owner's attack time changes.
 */
package com.norbeno.entity.goal;

import com.norbeno.entity.mob.B1DroidEntity;

import java.util.EnumSet;

import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_1405;
import net.minecraft.class_1657;
import net.minecraft.class_4051;

import org.jetbrains.annotations.Nullable;

public final class B1OwnerHurtTargetGoal extends class_1405 {
    private final B1DroidEntity droid;
    @Nullable
    private class_1309 ownerLastHurt;
    private int timestamp;

    public B1OwnerHurtTargetGoal(B1DroidEntity droid) {
        super(droid, false);
        this.droid = droid;
        // Claims only the field_18408 control, so movement and look goals keep running alongside
        // it.
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18408));
    }

    @Override
    public boolean method_6264() {
        class_1657 owner = this.droid.getOwnerPlayer();
        // A droid that is not following, or has no owner player, never takes the owner's targets.
        if (!this.droid.isFollowing() || owner == null) {
            return false;
        }
        this.ownerLastHurt = owner.method_6052();
        int lastAttackTime = owner.method_6083();
        // timestamp starts at 0 and then holds the last acted-on attack time, so a repeated value
        // blocks activation. The victim must also pass method_6328 with class_4051.field_18092.
        return lastAttackTime != this.timestamp && this.ownerLastHurt != null && this.method_6328(this.ownerLastHurt, class_4051.field_18092);
    }

    @Override
    public void method_6269() {
        this.droid.method_5980(this.ownerLastHurt);
        class_1657 owner = this.droid.getOwnerPlayer();
        if (owner != null) {
            // Reads the time again from the owner instead of reusing a cached value, and skips it
            // if the owner is gone.
            this.timestamp = owner.method_6083();
        }
        super.method_6269();
    }
}
