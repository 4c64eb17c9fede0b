/*
 * Makes an adult bantha defend nearby bantha calves. The start check scans for baby banthas within
 * 12 blocks and takes the attackers of those calves. Only live attackers count, and the one
 * nearest this bantha becomes the target. Start hands that target to the bantha before the base
 * target goal begins.
 */
package com.norbeno.entity.goal;

import com.norbeno.entity.mob.BanthaEntity;

import java.util.Comparator;

import net.minecraft.class_1296;
import net.minecraft.class_1309;
import net.minecraft.class_1405;

public final class ProtectBanthaBabyGoal extends class_1405 {
    private final BanthaEntity bantha;

    public ProtectBanthaBabyGoal(BanthaEntity bantha) {
        // The base target goal is built with visibility and navigability checks both off.
        super(bantha, false, false);
        this.bantha = bantha;
    }

    @Override
    public boolean method_6264() {
        // Calves, and adults that already have a target, never look for a defender role.
        if (bantha.method_6109() || bantha.method_5968() != null) {
            return false;
        }

        // Several calves hit by different mobs give several attackers; min keeps the one with the
        // smallest squared distance to this bantha.
        this.field_6664 = bantha.method_37908().method_8390(
                        BanthaEntity.class,
                        bantha.method_5829().method_1014(12.0D),
                        class_1296::method_6109)
                .stream()
                .map(class_1309::method_6065)
                .filter(attacker -> attacker != null && attacker.method_5805())
                .min(java.util.Comparator.comparingDouble(bantha::method_5858))
                .orElse(null);
        return this.field_6664 != null;
    }

    @Override
    public void method_6269() {
        // The target must be set on the mob before the base start runs.
        bantha.method_5980(this.field_6664);
        super.method_6269();
    }
}
