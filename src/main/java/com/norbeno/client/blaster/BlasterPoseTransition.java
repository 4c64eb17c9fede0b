/*
 * Eases one raise amount toward 0 or 1 over TRANSITION_TICKS, restarting from the current value
 * when the target flips and snapping to the target after a long gap between updates.
 */
package com.norbeno.client.blaster;

import net.minecraft.class_3532;

final class BlasterPoseTransition {
    private static final double TRANSITION_TICKS = 4.0D;

    private boolean initialized;
    private boolean targetRaised;
    private float from;
    private float last;
    private double startedAt;
    private double lastUpdatedAt;

    float update(boolean raised, double now) {
        if (!initialized) {
            initialized = true;
            targetRaised = raised;
            startedAt = now;
            lastUpdatedAt = now;
            // The first call returns last's default of 0, so even a raised hand eases up from the
            // bottom.
            return last;
        }
        // A gap above 6 ticks snaps to the target; startedAt is set a full transition back so
        // later calls get progress 1.
        if (now - lastUpdatedAt > TRANSITION_TICKS * 1.5D) {
            targetRaised = raised;
            from = raised ? 1f : 0f;
            last = from;
            startedAt = now - TRANSITION_TICKS;
            lastUpdatedAt = now;
            return last;
        }
        if (targetRaised != raised) {
            targetRaised = raised;
            // Starting from last lets a reversal mid-ease continue from the value already shown.
            from = last;
            startedAt = now;
        }
        float progress = class_3532.method_15363((float) ((now - startedAt) / TRANSITION_TICKS), 0f, 1f);
        // Smoothstep 3p² − 2p³: p 0.25 gives 0.15625, and p 0.5 gives 0.5.
        progress = progress * progress * (3f - 2f * progress);
        last = class_3532.method_16439(progress, from, targetRaised ? 1f : 0f);
        lastUpdatedAt = now;
        return last;
    }
}
