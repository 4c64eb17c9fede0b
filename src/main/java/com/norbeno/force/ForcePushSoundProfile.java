/*
 * Sets push sound volume and pitch: rank, clamped to 1..3, gives pitch 1.00, 0.80 or 0.64, and
 * charge, clamped to 0..1, raises volume from 0.95 to 1.20. relativeDuration is 1 / pitch, e.g.
 * 1.5625 at rank 3.
 */
package com.norbeno.force;

record ForcePushSoundProfile(float volume, float pitch) {
	static ForcePushSoundProfile forRank(int powerRank, float charge) {
		int rank = Math.max(1, Math.min(3, powerRank));
		float normalizedCharge = Math.max(0.0F, Math.min(1.0F, charge));
		float basePitch = switch (rank) {
			case 1 -> 1.00F;
			case 2 -> 0.80F;
			default -> 0.64F;
		};
		return new ForcePushSoundProfile(0.95F + normalizedCharge * 0.25F, basePitch);
	}

	float relativeDuration() {
		return 1.0F / pitch;
	}
}
