package com.norbeno.entity.animation;

/**
 * Blaster aim pose: 9-tick raise in, 12-tick lower out.
 */
public interface BlasterAiming {
	int RAISE_TICKS = 9;
	int LOWER_TICKS = 12;

	boolean isBlasterAiming();

	void setBlasterAiming(boolean aiming);

	/**
	 * Blend of the aim pose for a frame; partialTick interpolates between ticks.
	 */
	float blasterAimProgress(float partialTick);
}
