/*
 * Builds the four guard poses through one shared helper. Each public factory passes its own id
 * plus three angles per arm, and the helper turns them into a clip of zero length.
 */
package com.norbeno.combat.animation.clip;

import com.norbeno.combat.animation.AnimatedBone;
import com.norbeno.combat.animation.CombatAnimation;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_2960;

/**
 * Static blocking poses. Each one is a single held keyframe that replaces the current arm pose.
 */
public final class BlockAnimations {
    private BlockAnimations() {
    }

    public static CombatAnimation createBlock() {
        // Both arms share X 45 and mirror each other on Z at -45 and 45, so this is the only
        // symmetric guard of the four.
        return guard(SwbbIds.id("block"), 45.0F, 0.0F, -45.0F, 45.0F, 0.0F, 45.0F);
    }

    public static CombatAnimation createBlock2() {
        return guard(SwbbIds.id("block_2"), 55.9576F, -31.4218F, -82.6564F, 15.0F, 0.0F, 45.0F);
    }

    public static CombatAnimation createBlock3() {
        return guard(SwbbIds.id("block_3"), 86.2385F, 14.0777F, 141.5464F, -26.3410F, 23.9275F, 16.8227F);
    }

    public static CombatAnimation createBlock4() {
        return guard(SwbbIds.id("block_4"), 95.0048F, -4.3287F, 59.9053F, 45.5755F, -56.8581F, 39.3747F);
    }

    /**
     * Arguments run right arm X, Y, Z, then left arm X, Y, Z. Each arm gets its single keyframe at
     * time 0, which matches the zero clip length passed to the builder.
     */
    private static CombatAnimation guard(
            class_2960 id,
            float rightX,
            float rightY,
            float rightZ,
            float leftX,
            float leftY,
            float leftZ
    ) {
        return CombatAnimation.builder(id, 0.0F)
                .hold()
                .replacePose()
                .rotation(AnimatedBone.RIGHT_ARM, 0.0F, rightX, rightY, rightZ)
                .rotation(AnimatedBone.LEFT_ARM, 0.0F, leftX, leftY, leftZ)
                .build();
    }
}
