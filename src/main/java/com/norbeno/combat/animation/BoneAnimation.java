/*
 * Pairs a bone's rotation and position channels; EMPTY serves bones a clip never keys.
 */
package com.norbeno.combat.animation;

/** One bone's two channels. */
public record BoneAnimation(AnimationChannel rotation, AnimationChannel position) {

    public static final BoneAnimation EMPTY = new BoneAnimation(AnimationChannel.EMPTY, AnimationChannel.EMPTY);
}
