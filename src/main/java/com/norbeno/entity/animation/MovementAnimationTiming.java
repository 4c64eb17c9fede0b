/*
 * Hooks that may reshape movement animation time and weight; by default they return the vanilla
 * values unchanged.
 */
package com.norbeno.entity.animation;

public interface MovementAnimationTiming {
	default float movementAnimationTime(float vanillaTime, float partialTick) {
		return vanillaTime;
	}

	default float movementAnimationWeight(float vanillaWeight) {
		return vanillaWeight;
	}
}
