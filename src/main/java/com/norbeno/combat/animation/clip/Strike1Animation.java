/*
 * Builds a half-second two-arm strike with a hit at 0.2917 and no forced crit, keying only the two
 * arms.
 */
package com.norbeno.combat.animation.clip;

import com.norbeno.combat.animation.AnimatedBone;
import com.norbeno.combat.animation.CombatAnimation;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_2960;

/** Arm-only strike that lands after the wind-up. */
public final class Strike1Animation {
    public static final class_2960 ID = SwbbIds.id("strike_1");

    private Strike1Animation() {
    }

    public static CombatAnimation create() {
        // Both arms reach their wind-up peak at 0.16667, drop to the hit keyframe at 0.2917, and
        // return to zero at 0.5. The left arm holds Y at -40 and Z at 0 through both middle keys,
        // so only its X changes there, from 120 to 50.
        return CombatAnimation.builder(ID, 0.5F)
                .hitAt(0.2917F)

                .rotation(AnimatedBone.RIGHT_ARM, 0.0000F, 0.0F, 0.0F, 0.0F)
                .rotation(AnimatedBone.RIGHT_ARM, 0.16667F, 135.7108F, 30.8399F, 34.9547F)
                .rotation(AnimatedBone.RIGHT_ARM, 0.2917F, 67.4521F, 45.9739F, 28.8446F)
                .rotation(AnimatedBone.RIGHT_ARM, 0.5000F, 0.0F, 0.0F, 0.0F)

                .rotation(AnimatedBone.LEFT_ARM, 0.0000F, 0.0F, 0.0F, 0.0F)
                .rotation(AnimatedBone.LEFT_ARM, 0.16667F, 120.0000F, -40.0000F, 0.0F)
                .rotation(AnimatedBone.LEFT_ARM, 0.2917F, 50.0000F, -40.0000F, 0.0F)
                .rotation(AnimatedBone.LEFT_ARM, 0.5000F, 0.0F, 0.0F, 0.0F)

                .build();
    }
}
