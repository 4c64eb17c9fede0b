package com.norbeno.entity.animation;

/** Synced head pitch during the charge dash. */
public interface ChargeHeadPose {
	/**
	 * Gates the pitch below; the pitch is meant to be read only while this returns true.
	 */
	boolean isChargeHeadPoseActive();

	/** Head pitch in degrees. */
	float chargeHeadPitchDegrees();
}
