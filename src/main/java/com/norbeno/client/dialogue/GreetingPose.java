/*
 * Adds a wave pose to a humanoid model while its entity reports an active greeting. An envelope
 * that rises and falls over 1.2 seconds scales the right-arm lift, the sideways wave and the head
 * tilt.
 */
package com.norbeno.client.dialogue;

import com.norbeno.entity.animation.GreetingAnimationState;

import net.minecraft.class_1309;
import net.minecraft.class_3532;
import net.minecraft.class_572;

public final class GreetingPose {
	private static final float DURATION_SECONDS = 1.2F;

	private GreetingPose() {
	}

	public static void applyHumanoid(class_572<?> model, class_1309 entity, float partialTick) {
		if (!(entity instanceof GreetingAnimationState state) || !state.isGreetingAnimationActive()) {
			return;
		}
		float time = state.greetingAnimationTime(partialTick);
		float envelope = envelope(time);
		// Raise the right arm and wave it, tilting the head slightly up
		model.field_3401.field_3654 = class_3532.method_16439(envelope, model.field_3401.field_3654, -1.2F);
		model.field_3401.field_3675 -= 0.22F * envelope;
		// sin(time * 22) gives about 3.5 wave cycles per second, scaled by the envelope so the
		// wave fades in and out with the lift.
		model.field_3401.field_3674 += (0.42F + class_3532.method_15374(time * 22.0F) * 0.12F) * envelope;
		model.field_3398.field_3654 -= 0.1F * envelope;
	}

	/**
	 * A half sine over the duration: 0.6 seconds gives progress 0.5 and sin(pi/2) = 1, while 0 or
	 * 1.2 seconds and beyond give 0.
	 */
	public static float envelope(float timeSeconds) {
		float progress = class_3532.method_15363(timeSeconds / DURATION_SECONDS, 0.0F, 1.0F);
		return class_3532.method_15374(progress * 3.1415927F);
	}
}
