package com.norbeno.combat.animation;

/**
 * The bones a combat clip can pose.
 */
public enum AnimatedBone {
    /**
     * A bone that a clip never keys samples as zero rotation and zero position.
     */
    ROOT,
    HEAD,
    BODY,
    RIGHT_ARM,
    LEFT_ARM,
    RIGHT_LEG,
    LEFT_LEG
}
