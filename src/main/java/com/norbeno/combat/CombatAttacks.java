package com.norbeno.combat;

import com.norbeno.combat.animation.CombatAnimation;
import com.norbeno.combat.animation.SwbbCombatAnimations;
import com.norbeno.network.CombatAnimationPayload;
import com.norbeno.vehicle.mesh.MeshVehicle;
import com.norbeno.vehicle.mesh.VehicleCollisionSystem;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Server side of a swing. Tracks each player's pending swing and resolves the
 * hit the client reports against the server's own clock and reach checks.
 */
public final class CombatAttacks {

    /** Extra reach allowed beyond the normal entity interaction range. */
    private static final double REACH_PADDING = 1.0;

    /** Ticks a hit may still land after the clip's hit frame. */
    private static final int HIT_GRACE_TICKS = 10;

    /** Pending swings older than this are dropped. Bounds the pending table. */
    private static final int PENDING_EXPIRY_TICKS = 200;

    /**
     * One pending swing per player, keyed by UUID. A newer swing replaces the older entry.
     */
    private static final Map<UUID, PendingSwing> PENDING = new HashMap<>();

    /**
     * Broadcasts nothing until a broadcaster is set.
     */
    private static AnimationBroadcaster broadcaster = (player, payload) -> {};

    private CombatAttacks() {}

    public static void setAnimationBroadcaster(AnimationBroadcaster value) {
        broadcaster = value;
    }

    /**
     * A combat swing has started. Remember when it started and broadcast the
     * animation. Only animations with a hit frame that the held weapon strikes with
     * start a swing, and a new swing is ignored while the previous one is still playing.
     */
    public static void handleStart(class_3222 player, class_2960 animationId) {
        CombatAnimation animation = SwbbCombatAnimations.get(animationId);
        if (animation == null || !animation.hasHit()) return;
        CombatMoveSet moveSet = CombatMoveSets.attacking(player);
        if (moveSet == null) return;
        if (!moveSet.groundStrikes().contains(animation) && animation != moveSet.airStrike()) return;

        long now = player.method_37908().method_8510();
        // Prune before the lookup so a stale entry cannot block a new swing.
        prune(now);
        PendingSwing previous = PENDING.get(player.method_5667());
        // A new swing is refused until the previous clip's full length has passed, even if its hit
        // already resolved.
        if (previous != null && now - previous.startTime < previous.animation.lengthTicks()) {
            return;
        }
        // The fresh entry starts unresolved, so the new swing can land its own hit.
        PENDING.put(player.method_5667(), new PendingSwing(animation, now));
        broadcaster.broadcast(player, new CombatAnimationPayload(player.method_5628(), animationId));
        // The swing sound comes only from the main-hand item, after the broadcast.
        class_1799 weapon = player.method_5998(class_1268.field_5808);
        if (weapon.method_7909() instanceof CombatAnimatedItem swung) {
            swung.playSwingSound(player, weapon);
        }
    }

    /**
     * A swing connected. Trust the target only against the server's own account
     * of where the player is and when the swing's hit was due.
     */
    public static void handleHit(class_3222 player, int targetId) {
        long now = player.method_37908().method_8510();
        prune(now);
        PendingSwing swing = PENDING.get(player.method_5667());
        if (swing == null || swing.resolved) return;
        long delta = now - swing.startTime;
        // Reports are accepted from the swing's start until HIT_GRACE_TICKS past the hit tick. A
        // hit tick of 6 accepts deltas from 0 to 16.
        if (delta < 0 || delta > swing.animation.hitTick() + HIT_GRACE_TICKS) return;

        // Latched before the target checks, so a report with a bad target still uses up the swing.
        // This keeps it to one hit per swing.
        swing.resolved = true;

        class_1297 target = player.method_37908().method_8469(targetId);
        if (target == null || target == player || !target.method_5805() || target.method_7325()) return;
        if (!player.method_56094(target, REACH_PADDING)) return;
        if (target instanceof MeshVehicle vehicle && !VehicleCollisionSystem.canPlayerReach(player, vehicle, REACH_PADDING)) {
            return;
        }
        // The main hand must still hold a combat weapon when the hit lands, not only when the
        // swing started.
        if (CombatMoveSets.attacking(player) == null) return;

        attack(player, target, swing.animation.forcedCrit());
    }

    public static void forget(class_3222 player) {
        PENDING.remove(player.method_5667());
    }

    private static void attack(class_3222 player, class_1297 target, boolean forceCrit) {
        if (!forceCrit) {
            player.method_7324(target);
            return;
        }
        // Fake the airborne, falling, non-sprinting state a critical hit needs,
        // then restore it.
        boolean wasSprinting = player.method_5624();
        boolean wasGrounded = player.method_24828();
        float fall = player.field_6017;
        player.method_5728(false);
        player.method_24830(false);
        // A fall distance of at least 0.1 makes the attack count as falling. A larger real fall is
        // kept as it is.
        player.field_6017 = Math.max(fall, 0.1f);
        // The finally block restores the real state even if the attack throws.
        try {
            player.method_7324(target);
        } finally {
            player.field_6017 = fall;
            player.method_24830(wasGrounded);
            player.method_5728(wasSprinting);
        }
    }

    private static void prune(long now) {
        // Runs on every start and every hit report. Entries more than 200 ticks old are dropped.
        PENDING.values().removeIf(swing -> now - swing.startTime > PENDING_EXPIRY_TICKS);
    }

    public interface AnimationBroadcaster {
        void broadcast(class_3222 source, CombatAnimationPayload payload);
    }

    /**
     * The server's record of one swing, with a flag that allows at most one hit.
     */
    private static final class PendingSwing {
        private final CombatAnimation animation;
        private final long startTime;
        private boolean resolved;

        private PendingSwing(CombatAnimation animation, long startTime) {
            this.animation = animation;
            this.startTime = startTime;
        }
    }
}
