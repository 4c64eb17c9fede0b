/*
 * Reports whether a wake-up animation runs, and its time at a partial tick.
 */
package com.norbeno.entity.animation;

public interface WakeUpAnimationState {
	boolean isWakeUpAnimationActive();

	float wakeUpAnimationTime(float partialTickTime);
}
