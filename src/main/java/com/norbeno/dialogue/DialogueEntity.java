package com.norbeno.dialogue;

import com.norbeno.entity.animation.GreetingAnimationState;

/**
 * Implemented by entities that may display dialogue.
 */
public interface DialogueEntity extends GreetingAnimationState {
	/**
	 * Starts the entity's greeting gesture when a player opens dialogue with it.
	 */
	void startGreetingAnimation();
}
