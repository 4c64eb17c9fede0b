/*
 * Defines a half-second spinning attack as one builder chain, where the hit time, the forced crit
 * and the per-bone rotation keyframes are all set before build(). Keyframe times are multiples of
 * 1/24, so 0.04167 is 1/24, 0.16667 is 4/24 and 0.29167 is 7/24.
 */
package com.norbeno.combat.animation.clip;

import com.norbeno.combat.animation.AnimatedBone;
import com.norbeno.combat.animation.CombatAnimation;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_2960;

/**
 * Spinning blow with a forced critical hit. The root turns a full circle before the impact.
 */
public final class Blow1Animation {
    /**
     * Public constant that create() passes to the builder as the clip id.
     */
    public static final class_2960 ID = SwbbIds.id("blow_1");

    private Blow1Animation() {
    }

    /**
     * ROOT goes through Y 0, 180 and 360 at 0, 4/24 and 7/24 and has no later key, while BODY, the
     * arms and the legs all end at zero at 0.5. The legs mirror each other on Z (6.25/-6.25,
     * 12.5/-12.5, 10/-10) but not on X. The left arm keeps one pose from 0.08333 to 0.16667, then
     * jumps to X 115 at 0.25.
     */
    public static CombatAnimation create() {
        // The 0.2917 hit time sits on the 0.29167 keyframe, where ROOT completes its 360 turn and
        // BODY leans back to X -12.5. That places the impact at the end of the spin.
        return CombatAnimation.builder(ID, 0.5F)
                .hitAt(0.2917F)
                .forcedCrit()

                .rotation(AnimatedBone.ROOT, 0.0000F, 0.0F, 0.0F, 0.0F)
                .rotation(AnimatedBone.ROOT, 0.16667F, 0.0F, 180.0000F, 0.0F)
                .rotation(AnimatedBone.ROOT, 0.29167F, 0.0F, 360.0000F, 0.0F)

                .rotation(AnimatedBone.BODY, 0.0000F, 0.0F, 0.0F, 0.0F)
                .rotation(AnimatedBone.BODY, 0.16667F, 7.5000F, 0.0F, 0.0F)
                .rotation(AnimatedBone.BODY, 0.29167F, -12.5000F, 0.0F, 0.0F)
                .rotation(AnimatedBone.BODY, 0.5000F, 0.0F, 0.0F, 0.0F)

                .rotation(AnimatedBone.RIGHT_ARM, 0.0000F, 0.0F, 0.0F, 0.0F)
                .rotation(AnimatedBone.RIGHT_ARM, 0.08333F, 0.0F, -32.5000F, 72.5000F)
                .rotation(AnimatedBone.RIGHT_ARM, 0.16667F, 22.1226F, -52.9176F, 33.0627F)
                .rotation(AnimatedBone.RIGHT_ARM, 0.2500F, 89.0919F, -39.6882F, 24.7970F)
                .rotation(AnimatedBone.RIGHT_ARM, 0.29167F, 73.3928F, 37.2329F, 1.6815F)
                .rotation(AnimatedBone.RIGHT_ARM, 0.5000F, 0.0F, 0.0F, 0.0F)

                .rotation(AnimatedBone.LEFT_ARM, 0.0000F, 0.0F, 0.0F, 0.0F)
                .rotation(AnimatedBone.LEFT_ARM, 0.08333F, 0.0F, -40.0000F, -72.5000F)
                .rotation(AnimatedBone.LEFT_ARM, 0.16667F, 0.0F, -40.0000F, -72.5000F)
                .rotation(AnimatedBone.LEFT_ARM, 0.2500F, 115.0000F, -30.0000F, -54.3750F)
                .rotation(AnimatedBone.LEFT_ARM, 0.5000F, 0.0F, 0.0F, 0.0F)

                .rotation(AnimatedBone.RIGHT_LEG, 0.0000F, 0.0F, 0.0F, 0.0F)
                .rotation(AnimatedBone.RIGHT_LEG, 0.04167F, 22.5000F, 0.0F, 6.2500F)
                .rotation(AnimatedBone.RIGHT_LEG, 0.08333F, 0.0F, 0.0F, 12.5000F)
                .rotation(AnimatedBone.RIGHT_LEG, 0.16667F, -10.0000F, 0.0F, 10.0000F)
                .rotation(AnimatedBone.RIGHT_LEG, 0.5000F, 0.0F, 0.0F, 0.0F)

                .rotation(AnimatedBone.LEFT_LEG, 0.0000F, 0.0F, 0.0F, 0.0F)
                .rotation(AnimatedBone.LEFT_LEG, 0.04167F, -17.5000F, 0.0F, -6.2500F)
                .rotation(AnimatedBone.LEFT_LEG, 0.08333F, 0.0F, 0.0F, -12.5000F)
                .rotation(AnimatedBone.LEFT_LEG, 0.16667F, 15.0000F, 0.0F, -10.0000F)
                .rotation(AnimatedBone.LEFT_LEG, 0.5000F, 0.0F, 0.0F, 0.0F)

                .build();
    }
}
