/*
 * Targets players that ReputationGameplay.isAutomaticallyHostile marks hostile, using the stock
 * nearest-target goal.
 */
package com.norbeno.entity.goal;

import com.norbeno.reputation.ReputationGameplay;

import net.minecraft.class_1314;
import net.minecraft.class_1400;
import net.minecraft.class_1657;

public final class ReputationHostilePlayerGoal extends class_1400<class_1657> {
    public ReputationHostilePlayerGoal(class_1314 mob) {
        // The arguments are a 1-in-10 chance per check and a sight requirement; the predicate also
        // rejects anything that is not a player.
        super(mob, class_1657.class, 10, true, false,
                candidate -> candidate instanceof class_1657 player
                        && ReputationGameplay.isAutomaticallyHostile(mob, player));
    }
}
