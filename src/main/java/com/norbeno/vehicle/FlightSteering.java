package com.norbeno.vehicle;

import net.minecraft.class_243;
import net.minecraft.class_3532;

/** Points the velocity along the new facing while easing its speed toward the target speed. */
public final class FlightSteering {
	private FlightSteering() {
	}

	public static class_243 steer(
			class_243 velocity,
			float oldYaw,
			float oldPitch,
			float yaw,
			float pitch,
			double targetSpeed,
			double response) {
		class_243 oldForward = class_243.method_1030(oldPitch, oldYaw);
		// Speed turns negative when moving against the old facing, so reverse flight keeps its
		// sign through the turn.
		double signedSpeed = Math.copySign(velocity.method_1033(), velocity.method_1026(oldForward));
		// response 0 keeps the current signed speed, and 1 jumps straight to targetSpeed.
		double nextSpeed = class_3532.method_16436(response, signedSpeed, targetSpeed);
		// All speed is re-pointed along the new facing, so any sideways component is dropped.
		return class_243.method_1030(pitch, yaw).method_1021(nextSpeed);
	}
}
