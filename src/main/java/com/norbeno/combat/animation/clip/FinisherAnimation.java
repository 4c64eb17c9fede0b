/*
 * Builds a one-second overhead finisher as one builder chain with a hit at 0.7 and a forced crit.
 * Only HEAD and both arms are keyed, and each of these starts and ends at zero, at times 0 and
 * 1.0.
 */
package com.norbeno.combat.animation.clip;

import com.norbeno.combat.animation.AnimatedBone;
import com.norbeno.combat.animation.CombatAnimation;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_2960;

/**
 * Overhead two-arm finisher with a forced critical hit, lasting one second.
 */
public final class FinisherAnimation {
    public static final class_2960 ID = SwbbIds.id("finisher");

    private FinisherAnimation() {
    }

    /**
     * Each left-arm key is the right-arm key at the same time with Y and Z negated. For example,
     * 157.5 becomes -157.5 and -25 becomes 25, so both arms rise overhead as a mirrored pair.
     */
    public static CombatAnimation create() {
        // The hit at 0.7 falls between keyframes, inside the 0.625 to 0.75 span. In that span both
        // arms swing on X from 37.5 to 160 and the head goes from 47.5 to -37.5, so the impact
        // lands mid-swing.
        return CombatAnimation.builder(ID, 1.0F)
                .hitAt(0.7000F)
                .forcedCrit()

                .rotation(AnimatedBone.HEAD, 0.0000F, 0.0F, 0.0F, 0.0F)
                .rotation(AnimatedBone.HEAD, 0.2083F, 32.5000F, 0.0F, 0.0F)
                .rotation(AnimatedBone.HEAD, 0.3750F, 32.5000F, 0.0F, 0.0F)
                .rotation(AnimatedBone.HEAD, 0.6250F, 47.5000F, 0.0F, 0.0F)
                .rotation(AnimatedBone.HEAD, 0.7500F, -37.5000F, 0.0F, 0.0F)
                .rotation(AnimatedBone.HEAD, 1.0000F, 0.0F, 0.0F, 0.0F)

                .rotation(AnimatedBone.RIGHT_ARM, 0.0000F, 0.0F, 0.0F, 0.0F)
                .rotation(AnimatedBone.RIGHT_ARM, 0.2083F, 10.0000F, 0.0F, 157.5000F)
                .rotation(AnimatedBone.RIGHT_ARM, 0.3750F, 55.0000F, -25.0000F, 180.0000F)
                .rotation(AnimatedBone.RIGHT_ARM, 0.6250F, 37.5000F, -25.0000F, 180.0000F)
                .rotation(AnimatedBone.RIGHT_ARM, 0.7500F, 160.0000F, -25.0000F, 180.0000F)
                .rotation(AnimatedBone.RIGHT_ARM, 1.0000F, 0.0F, 0.0F, 0.0F)

                .rotation(AnimatedBone.LEFT_ARM, 0.0000F, 0.0F, 0.0F, 0.0F)
                .rotation(AnimatedBone.LEFT_ARM, 0.2083F, 10.0000F, 0.0F, -157.5000F)
                .rotation(AnimatedBone.LEFT_ARM, 0.3750F, 55.0000F, 25.0000F, -180.0000F)
                .rotation(AnimatedBone.LEFT_ARM, 0.6250F, 37.5000F, 25.0000F, -180.0000F)
                .rotation(AnimatedBone.LEFT_ARM, 0.7500F, 160.0000F, 25.0000F, -180.0000F)
                .rotation(AnimatedBone.LEFT_ARM, 1.0000F, 0.0F, 0.0F, 0.0F)

                .build();
    }
}
