package com.norbeno.entity.animation;

/** Track actual horizontal target location. */
public interface HorizontalHeadTracking {
}
