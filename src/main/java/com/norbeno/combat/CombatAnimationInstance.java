package com.norbeno.combat;

import com.norbeno.combat.animation.CombatAnimation;

import net.minecraft.class_1268;

/**
 * One combat animation as it is active on a single entity: which clip, which
 * hand, and when it started, from which the render clock and the hit clock are
 * both derived.
 *
 * Mutable only on the hit latch, which flips at most once.
 */
public final class CombatAnimationInstance {

    private final CombatAnimation animation;
    private final class_1268 hand;
    private final long startTime;
    private boolean hitResolved;

    public CombatAnimationInstance(CombatAnimation animation, class_1268 hand, long startTime) {
        this.animation = animation;
        this.hand = hand;
        this.startTime = startTime;
    }

    public CombatAnimation animation() { return animation; }

    public class_1268 hand() { return hand; }

    public long startTime() { return startTime; }

    /** Seconds into the clip, fractional, for sampling between keyframes. */
    public float elapsed(long now, float partialTick) {
        // Clamped at zero so a start time still ahead of the clock samples the clip's first frame.
        // For example, 10 ticks plus a partial tick of 0.5 gives 0.525 seconds.
        return Math.max(0.0f, ((now - startTime) + partialTick) / 20.0f);
    }

    public boolean finished(long now) {
        // A clip of 0.5 seconds is 10 ticks long, so it finishes 10 ticks after it starts.
        return now - startTime >= animation.lengthTicks();
    }

    /**
     * Whether the hit frame has gone by. True on exactly one call, the first at
     * or past the hit tick, then latched off.
     */
    public boolean consumeHit(long now) {
        // A clip with no hit frame never reports a hit.
        if (hitResolved || !animation.hasHit() || now - startTime < animation.hitTick()) {
            return false;
        }
        hitResolved = true;
        return true;
    }
}
