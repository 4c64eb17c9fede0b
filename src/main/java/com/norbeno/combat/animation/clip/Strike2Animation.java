/*
 * Builds a half-second strike with a hit at 0.2917 and no forced crit, keying BODY, both arms and
 * both legs.
 */
package com.norbeno.combat.animation.clip;

import com.norbeno.combat.animation.AnimatedBone;
import com.norbeno.combat.animation.CombatAnimation;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_2960;

/** Full-body strike with body, arm, and leg keyframes. */
public final class Strike2Animation {
    public static final class_2960 ID = SwbbIds.id("strike_2");

    private Strike2Animation() {
    }

    public static CombatAnimation create() {
        // BODY and the legs have no 0.5 key. They lean and twist at 0.1667 (BODY X -10, RIGHT_LEG
        // Y -20, LEFT_LEG Y 22.5) and are back at zero by the 0.2917 hit. The arms, by contrast,
        // are still raised at the hit and reach zero only at 0.5. Between the wind-up and the hit,
        // the right arm's Z goes from -51.04 to 62.49, a change of about 113.5 and the largest
        // single-axis move in the clip.
        return CombatAnimation.builder(ID, 0.5F)
                .hitAt(0.2917F)

                .rotation(AnimatedBone.BODY, 0.0000F, 0.0F, 0.0F, 0.0F)
                .rotation(AnimatedBone.BODY, 0.1667F, -10.0000F, 0.0F, 0.0F)
                .rotation(AnimatedBone.BODY, 0.2917F, 0.0F, 0.0F, 0.0F)

                .rotation(AnimatedBone.RIGHT_ARM, 0.0000F, 0.0F, 0.0F, 0.0F)
                .rotation(AnimatedBone.RIGHT_ARM, 0.16667F, 108.3225F, 24.1782F, -51.0435F)
                .rotation(AnimatedBone.RIGHT_ARM, 0.2917F, 106.6691F, 42.7460F, 62.4897F)
                .rotation(AnimatedBone.RIGHT_ARM, 0.5000F, 0.0F, 0.0F, 0.0F)

                .rotation(AnimatedBone.LEFT_ARM, 0.0000F, 0.0F, 0.0F, 0.0F)
                .rotation(AnimatedBone.LEFT_ARM, 0.16667F, 110.9004F, -60.8721F, -18.4475F)
                .rotation(AnimatedBone.LEFT_ARM, 0.2917F, 49.8710F, -47.7267F, 17.1422F)
                .rotation(AnimatedBone.LEFT_ARM, 0.5000F, 0.0F, 0.0F, 0.0F)

                .rotation(AnimatedBone.RIGHT_LEG, 0.0000F, 0.0F, 0.0F, 0.0F)
                .rotation(AnimatedBone.RIGHT_LEG, 0.1667F, 2.5000F, -20.0000F, 0.0F)
                .rotation(AnimatedBone.RIGHT_LEG, 0.2917F, 0.0F, 0.0F, 0.0F)

                .rotation(AnimatedBone.LEFT_LEG, 0.0000F, 0.0F, 0.0F, 0.0F)
                .rotation(AnimatedBone.LEFT_LEG, 0.1667F, 0.0F, 22.5000F, 0.0F)
                .rotation(AnimatedBone.LEFT_LEG, 0.2917F, 0.0F, 0.0F, 0.0F)

                .build();
    }
}
