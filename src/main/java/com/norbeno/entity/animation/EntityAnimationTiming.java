/*
 * Exposes how many ticks an entity's attack animation lasts.
 */
package com.norbeno.entity.animation;

public interface EntityAnimationTiming {
	int attackAnimationDurationTicks();
}
