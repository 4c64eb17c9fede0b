package com.norbeno.entity.animation;

/** Marker: the head has no bone to rotate for tracking. */
public interface NoHeadBoneTracking {
}
