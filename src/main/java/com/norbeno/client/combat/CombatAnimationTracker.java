/*
 * Keeps two per-entity maps of client-side combat strikes, keyed by the integer from method_5628.
 * ACTIVE holds the CombatAnimationInstance used for gameplay timing. VISUAL holds the same
 * instance with a display length that can be longer. start fills both maps; active and visual drop
 * expired entries as they read them, and tick sweeps both each game tick and starts strikes for
 * other entities found in the level. visual also retimes the pose so the impact frame holds until
 * the display length runs out, and clear empties both maps when CombatClient sees a level change.
 */
package com.norbeno.client.combat;

import com.norbeno.combat.CombatAnimationInstance;
import com.norbeno.combat.CombatMoveSets;
import com.norbeno.combat.animation.CombatAnimation;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3532;
import net.minecraft.class_638;

public final class CombatAnimationTracker {
    /**
     * A swing starts a strike only while its field_6279 counter is at most 1, so a swing seen
     * later in its progress is ignored.
     */
    private static final int SWING_PICKUP_TICKS = 1;
    /**
     * Upper bound, in seconds, on how long visualTime holds the impact frame; when less than 0.2 s
     * remains after the hit, a quarter of that time is held instead.
     */
    private static final float MIN_IMPACT_HOLD_SECONDS = 0.05F;
    private static final Map<Integer, CombatAnimationInstance> ACTIVE = new HashMap<>();
    private static final Map<Integer, VisualSwing> VISUAL = new HashMap<>();

    private CombatAnimationTracker() {
    }

    /**
     * Replaces any earlier strike of this entity in both maps, and stamps the instance with the
     * current game time that all later timing counts from.
     */
    public static CombatAnimationInstance start(class_1309 entity, CombatAnimation animation, class_1268 hand) {
        var instance = new CombatAnimationInstance(animation, hand, entity.method_37908().method_8510());
        ACTIVE.put(entity.method_5628(), instance);
        VISUAL.put(entity.method_5628(), new VisualSwing(instance, visualDurationTicks(entity, animation)));
        return instance;
    }

    public static CombatAnimationInstance active(class_1309 entity) {
        var instance = ACTIVE.get(entity.method_5628());
        if (instance == null) {
            return null;
        }
        // An expired strike reads as none, which lets onAttack start a new one; the two-argument
        // remove drops only this exact instance.
        if (instance.finished(entity.method_37908().method_8510())) {
            ACTIVE.remove(entity.method_5628(), instance);
            return null;
        }
        return instance;
    }

    public static VisualAnimation visual(class_1309 entity, float partialTick) {
        long gameTime = entity.method_37908().method_8510();
        var visual = VISUAL.get(entity.method_5628());
        if (visual == null) {
            return null;
        }
        var instance = visual.instance;
        var animation = instance.animation();
        float elapsed = instance.elapsed(gameTime, partialTick);
        // durationTicks is converted to seconds to compare with elapsed, which is computed with
        // the partial tick: 11 ticks show for 0.55 s.
        float duration = visual.durationTicks / 20.0F;
        if (elapsed >= duration) {
            VISUAL.remove(entity.method_5628(), visual);
            return null;
        }
        float poseTime = visualTime(animation, elapsed, duration);
        // impactReached compares whole ticks since start with hitTick, apart from the retimed
        // poseTime; CombatPose uses it to let a raised guard take over.
        return new VisualAnimation(
                instance,
                animation,
                instance.hand(),
                poseTime,
                animation.hasHit() && gameTime - instance.startTime() >= animation.hitTick());
    }

    /**
     * Drops the display only if it still belongs to the given instance, so a strike started since
     * then is left alone.
     */
    public static void interruptVisual(class_1309 entity, CombatAnimationInstance instance) {
        var visual = VISUAL.get(entity.method_5628());
        if (visual != null && visual.instance == instance) {
            VISUAL.remove(entity.method_5628(), visual);
        }
    }

    public static void tick(class_638 level) {
        long gameTime = level.method_8510();
        // ACTIVE entries end when the instance reports finished, while VISUAL entries end after
        // their own durationTicks in whole ticks or once method_8469 no longer finds the entity.
        ACTIVE.entrySet().removeIf(entry -> entry.getValue().finished(gameTime));
        VISUAL.entrySet().removeIf(entry -> {
            var visual = entry.getValue();
            return gameTime - visual.instance.startTime() >= visual.durationTicks
                    || level.method_8469(entry.getKey()) == null;
        });
        // Skips class_1657 entities, and skips any entity already in ACTIVE, so one swing is not
        // started twice.
        for (class_1297 e : level.method_18112()) {
            if (e instanceof class_1309 le
                    && !(e instanceof class_1657)
                    && le.field_6252
                    && le.field_6279 <= SWING_PICKUP_TICKS
                    && !ACTIVE.containsKey(le.method_5628())) {
                var moveSet = CombatMoveSets.attacking(le);
                if (moveSet == null) {
                    continue;
                }
                // Entities with no attacking move set, or no strike variant for the negated
                // method_24828 and method_59922, are skipped.
                var animation = moveSet.strike(!le.method_24828(), le.method_59922());
                if (animation == null) {
                    continue;
                }
                start(le, animation, class_1268.field_5808);
            }
        }
    }

    public static void clear() {
        ACTIVE.clear();
        VISUAL.clear();
    }

    /**
     * For class_1657 entities the display lasts until the tick the scaled value reaches
     * COOLDOWN_READY. With method_7279 at 12.5: 0.9 × 12.5 − 0.5 = 10.75, floored to 10, plus 1
     * gives 11 ticks, so an 8-tick animation shows for 11.
     */
    private static int visualDurationTicks(class_1309 entity, CombatAnimation animation) {
        int duration = animation.lengthTicks();
        if (entity instanceof class_1657 player) {
            float cooldownTicks = CombatClient.COOLDOWN_READY * player.method_7279() - 0.5F;
            int cooldownReadyTick = class_3532.method_15375(cooldownTicks) + 1;
            duration = Math.max(duration, cooldownReadyTick);
        }
        return duration;
    }

    /**
     * Maps elapsed seconds to pose time: it plays normally up to hitTime, then holds the impact
     * frame and runs the recovery to the end. Example with hitTime 0.2, length 0.5 and duration
     * 0.6: available is 0.4, minimumHold 0.05, recovery min(0.3, 0.35) = 0.3 and hold 0.1. Elapsed
     * 0.2–0.3 stays at 0.2, and 0.3–0.6 runs from 0.2 to 0.5.
     */
    private static float visualTime(CombatAnimation animation, float elapsed, float duration) {
        if (!animation.hasHit() || elapsed <= animation.hitTime()) {
            return Math.min(elapsed, animation.length());
        }
        float available = Math.max(0.0F, duration - animation.hitTime());
        // No display time is left after the hit, so the last frame is shown.
        if (available <= 0.0F) {
            return animation.length();
        }
        float minimumHold = Math.min(MIN_IMPACT_HOLD_SECONDS, available * 0.25F);
        float authoredRecovery = Math.max(0.0F, animation.length() - animation.hitTime());
        // Recovery never exceeds the authored post-hit length, so any spare display time lengthens
        // the hold rather than slowing the recovery.
        float recoveryWindow = Math.min(authoredRecovery, available - minimumHold);
        float hold = available - recoveryWindow;
        if (elapsed <= animation.hitTime() + hold) {
            return animation.hitTime();
        }
        // Guards the division below when the authored recovery is zero.
        if (recoveryWindow <= 0.0F) {
            return animation.length();
        }
        float progress = class_3532.method_15363((elapsed - animation.hitTime() - hold) / recoveryWindow, 0.0F, 1.0F);
        return class_3532.method_16439(progress, animation.hitTime(), animation.length());
    }

    /**
     * Pairs an instance with its display length in ticks; removals compare instances by identity.
     */
    private record VisualSwing(CombatAnimationInstance instance, int durationTicks) {
    }

    /**
     * time is the retimed pose time, not the raw elapsed time.
     */
    public record VisualAnimation(
            CombatAnimationInstance instance,
            CombatAnimation animation,
            class_1268 hand,
            float time,
            boolean impactReached) {
    }
}
