/*
 * Drives the page-turn animation of the reputation screen as a small state machine. move starts a
 * change, and tick advances it once per tick through a hide phase of HIDE_TICKS and a show phase
 * of SHOW_TICKS. reveal and slide turn the current phase plus the partial tick into eased values
 * for drawing. The visible page changes only between the two phases.
 */
package com.norbeno.client.reputation;

public final class ReputationScreenState {
    public static final int HIDE_TICKS = 8;
    public static final int SHOW_TICKS = 12;
    private Phase phase = Phase.IDLE;
    private int page;
    private int pendingPage;
    private int direction;
    private int phaseTicks;

    public int page() {
        return page;
    }

    public boolean active() {
        return phase != Phase.IDLE;
    }

    public boolean move(int requestedDirection, int pageCount) {
        // A request is ignored mid-animation, with one page or fewer, or with no direction; only
        // the sign of the direction is kept, and the target wraps, so moving back from page 0 of 3
        // targets page 2.
        if (active() || pageCount <= 1 || requestedDirection == 0) {
            return false;
        }
        direction = requestedDirection < 0 ? -1 : 1;
        pendingPage = Math.floorMod(page + direction, pageCount);
        phase = Phase.HIDING;
        phaseTicks = 0;
        return true;
    }

    public void tick() {
        if (phase == Phase.IDLE) {
            return;
        }
        phaseTicks++;
        if (phase == Phase.HIDING && phaseTicks >= HIDE_TICKS) {
            // The page swaps when hiding ends, once reveal has eased down to zero, so the new
            // content appears only as showing begins.
            page = pendingPage;
            phase = Phase.SHOWING;
            phaseTicks = 0;
        } else if (phase == Phase.SHOWING && phaseTicks >= SHOW_TICKS) {
            phase = Phase.IDLE;
            phaseTicks = 0;
        }
    }

    public float reveal(float partialTick) {
        return switch (phase) {
            case IDLE -> 1.0F;
            case HIDING -> 1.0F - ease(progress(partialTick, HIDE_TICKS));
            case SHOWING -> ease(progress(partialTick, SHOW_TICKS));
        };
    }

    public float slide(float partialTick) {
        if (phase != Phase.SHOWING) {
            return 0.0F;
        }
        // Starts at plus or minus one in the move direction and eases toward zero as the new page
        // settles.
        return direction * (1.0F - ease(progress(partialTick, SHOW_TICKS)));
    }

    private float progress(float partialTick, int duration) {
        // For example, 4 ticks into hiding with partialTick 0.5 gives 4.5 / 8 = 0.5625.
        return Math.max(0.0F, Math.min(1.0F, (phaseTicks + partialTick) / duration));
    }

    private static float ease(float value) {
        // Smoothstep 3v² − 2v³: 0.25 maps to 0.15625 and 0.5 stays 0.5, with flat slopes at both
        // ends.
        return value * value * (3.0F - 2.0F * value);
    }

    private enum Phase {
        IDLE,
        HIDING,
        SHOWING
    }
}
