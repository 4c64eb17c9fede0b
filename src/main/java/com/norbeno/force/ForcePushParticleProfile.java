package com.norbeno.force;

/**
 * Per-rank values that make Force Push tiers visually distinct.
 *
 * <p>Charge only extends a profile's duration; it never changes the per-frame particle
 * count.</p>
 */
record ForcePushParticleProfile(
        int rank,
        int minimumDurationTicks,
        int maximumDurationTicks,
        int ringBands,
        int pointsPerBand,
        float mistScale,
        ForcePushParticleProfile.GustStyle gustStyle
) {
    static ForcePushParticleProfile forRank(int powerRank) {
        // Ranks outside 1..3 are clamped, so 0 gets the rank 1 profile and 5 gets rank 3.
        int clamped = Math.max(1, Math.min(3, powerRank));
        return switch (clamped) {
            case 1 -> new ForcePushParticleProfile(1, 4, 6, 1, 6, 0.55F, GustStyle.SMALL);
            case 2 -> new ForcePushParticleProfile(2, 7, 10, 2, 7, 0.95F, GustStyle.STANDARD);
            default -> new ForcePushParticleProfile(3, 11, 15, 3, 8, 1.45F, GustStyle.LARGE);
        };
    }

    /**
     * Example: rank 2 at charge 0.5 gives round(8.5) = 9 ticks.
     */
    int durationTicks(float charge) {
        float clamped = Math.max(0.0F, Math.min(1.0F, charge));
        return Math.round(
                minimumDurationTicks
                        + (maximumDurationTicks - minimumDurationTicks) * clamped
        );
    }

    /**
     * Rank 3 has 3 bands of 8, giving 24 ring particles per frame.
     */
    int ringParticlesPerFrame() {
        return ringBands * pointsPerBand;
    }

    /** Size of the gust effect for a rank. */
    enum GustStyle {
        SMALL,
        STANDARD,
        LARGE
    }
}
