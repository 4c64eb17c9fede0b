/*
 * Reports whether a greeting animation runs, and its time at a partial tick.
 */
package com.norbeno.entity.animation;

public interface GreetingAnimationState {
	boolean isGreetingAnimationActive();

	float greetingAnimationTime(float partialTickTime);
}
