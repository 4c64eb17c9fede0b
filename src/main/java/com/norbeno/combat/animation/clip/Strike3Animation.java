/*
 * Builds a half-second strike with a hit at 0.2917 and no forced crit, keying HEAD and both arms.
 */
package com.norbeno.combat.animation.clip;

import com.norbeno.combat.animation.AnimatedBone;
import com.norbeno.combat.animation.CombatAnimation;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_2960;

/**
 * Strike led by the right arm, with the head turning into the swing.
 */
public final class Strike3Animation {
    public static final class_2960 ID = SwbbIds.id("strike_3");

    private Strike3Animation() {
    }

    public static CombatAnimation create() {
        // HEAD turns to Y 45 at the 0.16667 wind-up and then to Y -13.32 at the hit, as the right
        // arm's Z drops from 69.55 to 25.42. LEFT_ARM has only three keys and none at 0.2917, and
        // its 0.16667 pose (Y 30, Z -15) is its only non-zero one.
        return CombatAnimation.builder(ID, 0.5F)
                .hitAt(0.2917F)

                .rotation(AnimatedBone.HEAD, 0.0000F, 0.0F, 0.0F, 0.0F)
                .rotation(AnimatedBone.HEAD, 0.16667F, 22.5000F, 45.0000F, 0.0F)
                .rotation(AnimatedBone.HEAD, 0.2917F, 0.2216F, -13.3212F, -9.7118F)
                .rotation(AnimatedBone.HEAD, 0.5000F, 0.0F, 0.0F, 0.0F)

                .rotation(AnimatedBone.RIGHT_ARM, 0.0000F, 0.0F, 0.0F, 0.0F)
                .rotation(AnimatedBone.RIGHT_ARM, 0.16667F, 115.6639F, 11.7352F, 69.5542F)
                .rotation(AnimatedBone.RIGHT_ARM, 0.2917F, 40.5384F, 22.8406F, 25.4238F)
                .rotation(AnimatedBone.RIGHT_ARM, 0.5000F, 0.0F, 0.0F, 0.0F)

                .rotation(AnimatedBone.LEFT_ARM, 0.0000F, 0.0F, 0.0F, 0.0F)
                .rotation(AnimatedBone.LEFT_ARM, 0.16667F, 0.0F, 30.0000F, -15.0000F)
                .rotation(AnimatedBone.LEFT_ARM, 0.5000F, 0.0F, 0.0F, 0.0F)

                .build();
    }
}
