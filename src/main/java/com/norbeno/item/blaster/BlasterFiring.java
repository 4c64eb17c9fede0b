package com.norbeno.item.blaster;

import com.norbeno.item.SwbbHands;
import com.norbeno.sound.SwbbSounds;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

/**
 * Commits one blaster shot on the server.
 *
 * <p>Order of operations:
 * <ol>
 *   <li>a reloading blaster fires nothing;</li>
 *   <li>an overheated blaster may only VENT (a release inside the vent
 *       window supercharges it);</li>
 *   <li>the fire delay rate-limits shots;</li>
 *   <li>an empty magazine dry-clicks;</li>
 *   <li>otherwise {@code BlasterShot} fires, recoil is applied through the
 *       registered {@link RecoilSender}, a round is consumed and heat or
 *       supercharge shots are updated.</li>
 * </ol>
 */
public final class BlasterFiring {
    /**
     * These are offsets along the view basis from the eye. HAND_RIGHT is mirrored for the offhand,
     * and HAND_UP lowers the muzzle below eye level.
     */
    private static final double HAND_RIGHT = 0.25;
    private static final double HAND_UP = -0.3;

    /**
     * This no-op default lets firing work before a sender is registered, but recoil is then
     * dropped.
     */
    private static RecoilSender recoilSender = (player, pitchKick, yawKick) -> {
    };

    private BlasterFiring() {
    }

    /** Sets the backing used to deliver recoil to the shooter. */
    public static void setRecoilSender(RecoilSender sender) {
        recoilSender = sender;
    }

    public static void handleFire(class_3222 player, class_1268 hand, float yaw, float pitch, boolean repeat) {
        class_1799 stack = player.method_5998(hand);
        if (!BlasterItem.isBlaster(stack)) {
            return;
        }
        // Offhand shots are dropped whenever SwbbHands suppresses the offhand.
        if (hand == class_1268.field_5810 && SwbbHands.isOffhandSuppressed(player)) {
            return;
        }

        class_1937 level = player.method_37908();
        long now = level.method_8510();
        BlasterData data = BlasterDataManager.get(stack);
        BlasterState state = BlasterItem.stateOf(stack);

        // Reload gate: a mid-reload blaster fires nothing and keeps its state.
        BlasterMagazine magazine = BlasterItem.magazineOf(stack);
        if (BlasterReloading.isReloading(magazine, now)) {
            return;
        }

        // The client's aim is applied before the muzzle and look vectors are read, so the shot
        // follows it. A reloading blaster returns before this and keeps its rotation.
        player.method_36456(yaw);
        player.method_36457(pitch);

        if (state.overheated()) {
            attemptVent(player, stack, data, state, now, repeat);
            return;
        }

        // With fire_delay 4 and a last shot at tick 100, the next shot is allowed at tick 104.
        if (now - state.lastFired() < data.fireDelay()) {
            return; // rate limit (fire_delay ticks)
        }

        int ammo = magazine.ammo(data.magazineCapacity());
        if (ammo <= 0) {
            if (!repeat) {
                BlasterAudio.playEmpty(level, player, data); // dry click, once per pull
                // Stamping lastFired restarts the fire delay, so rapid re-pulls click at most once
                // per delay.
                BlasterItem.setState(stack, state.withLastFired(now)); // settle the cooldown once
            }
            return;
        }

        boolean aiming = BlasterItem.isAiming(stack);
        boolean supercharged = state.superchargeShots() > 0;
        class_243 origin = muzzlePosition(player, stack, hand);
        class_243 look = player.method_5828(1.0f);

        BlasterShot.fire(player, data, origin, look, aiming ? 0.35f : 1.0f, supercharged);
        applyRecoil(player, data, aiming);
        // The round is spent only after BlasterShot.fire returns.
        BlasterItem.setMagazine(stack, magazine.idle(data.magazineCapacity())
                .withAmmo(ammo - 1, data.magazineCapacity()));

        // Supercharged shots add no heat and spend one supercharge shot.
        if (supercharged) {
            int left = state.superchargeShots() - 1;
            // The heat decayed so far is stored together with the current tick, and the
            // supercharge count drops by one.
            BlasterItem.setState(stack, new BlasterState(BlasterHeat.currentHeat(state, data, now, 0.0f), now,
                    false, left, state.aiming(), now));
            return;
        }

        float newHeat = BlasterHeat.currentHeat(state, data, now, 0.0f) + data.heat().perShot();
        // For example, with the defaults, 90 + 12 = 102 reaches capacity. Heat is then set to 125
        // and any supercharge count resets to 0.
        if (newHeat >= data.heat().capacity()) {
            float ventHeat = data.heat().capacity() + data.heat().overheatPenalty();
            BlasterItem.setState(stack, new BlasterState(ventHeat, now, true, 0, state.aiming(), now));
            playAt(level, player, SwbbSounds.BLASTER_OVERHEAT.get(), 0.8f, 1.0f);
        } else {
            BlasterItem.setState(stack, new BlasterState(newHeat, now, false, 0, state.aiming(), now));
        }
    }

    /** Finishes a vent once the heat has bled out, or tries the vent window on a fresh pull. */
    private static void attemptVent(class_3222 player, class_1799 stack, BlasterData data,
                                    BlasterState state, long now, boolean repeat) {
        class_1937 level = player.method_37908();
        // This check runs before the repeat check, so even a held trigger clears a finished vent.
        if (BlasterHeat.isVentComplete(state, data, now)) {
            // Fully cooled: clear the overheat.
            BlasterItem.setState(stack, new BlasterState(0.0f, now,
                    false, 0, state.aiming(), state.lastFired()));
            return;
        }
        if (repeat) {
            return; // only a fresh pull attempts the vent
        }
        // A pull inside the window clears the heat and grants data.superchargeShots supercharged
        // shots. A miss only plays the vent sound and leaves the overheat in place, so each fresh
        // pull may retry.
        if (BlasterHeat.inVentWindow(state, data, now, 0.0f)) {
            BlasterItem.setState(stack, new BlasterState(0.0f, now,
                    false, data.superchargeShots(), state.aiming(), now));
            BlasterAudio.playSupercharge(level, player, data);
        } else {
            playAt(level, player, SwbbSounds.BLASTER_VENT.get(), 0.5f, 0.8f);
        }
    }

    /**
     * Muzzle point offset from the eye along the view basis; if a block is in the
     * way, the point is pulled back just in front of it.
     */
    private static class_243 muzzlePosition(class_3222 player, class_1799 stack, class_1268 hand) {
        BlasterMuzzles.Muzzle muzzle = BlasterMuzzles.of(stack, hand);
        double side = hand == class_1268.field_5810 ? -HAND_RIGHT : HAND_RIGHT;

        class_243 eye = player.method_33571();
        class_243 forward = player.method_5828(1.0f).method_1029();
        class_243 right = forward.method_1036(new class_243(0.0, 1.0, 0.0));
        // Looking straight up or down makes forward parallel to world up, so the cross product
        // vanishes. In that case the right vector is rebuilt from yaw alone.
        if (right.method_1027() < 1.0e-6) {
            right = new class_243(-Math.cos(Math.toRadians(player.method_36454())), 0.0,
                    -Math.sin(Math.toRadians(player.method_36454()))).method_1029();
        } else {
            right = right.method_1029();
        }
        // Crossing right with forward gives an up vector perpendicular to both, which completes
        // the view basis.
        class_243 up = right.method_1036(forward).method_1029();

        class_243 muzzlePoint = eye.method_1019(right.method_1021(muzzle.right() + side))
                .method_1019(up.method_1021(muzzle.up() + HAND_UP))
                .method_1019(forward.method_1021(muzzle.forward()));

        // The ray runs from the eye to the muzzle point so the shot never starts inside or beyond
        // a block.
        class_3965 hit = player.method_37908().method_17742(new class_3959(eye, muzzlePoint,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        if (hit.method_17783() == class_239.class_240.field_1333) {
            return muzzlePoint;
        }
        class_243 offset = hit.method_17784().method_1020(eye);
        double distance = offset.method_1033();
        if (distance <= 1.0e-4) {
            return eye;
        }
        // The muzzle stops 0.1 blocks short of the hit. A hit closer than 0.1 gives the eye
        // itself.
        double pullback = Math.max(distance - 0.1, 0.0);
        return eye.method_1019(offset.method_1021(pullback / distance));
    }

    /**
     * Recoil: a vertical kick (reduced while aiming) plus a small signed
     * horizontal wobble, delivered through the registered {@link RecoilSender}.
     */
    public static void applyRecoil(class_3222 player, BlasterData data, boolean aiming) {
        // For example, adsReduction 0.4 and vertical 2.0 give a kick of 1.2 while aiming.
        float mult = aiming ? 1.0f - data.recoil().adsReduction() : 1.0f;
        float pitchKick = data.recoil().vertical() * mult;
        // The horizontal wobble is uniform in [-horizontal, horizontal) times the multiplier.
        float yawKick = (player.method_59922().method_43057() * 2.0f - 1.0f) * data.recoil().horizontal() * mult;
        // The pitch is negated because negative pitch looks up, so the kick raises the aim.
        recoilSender.send(player, -pitchKick, yawKick);
    }

    private static void playAt(class_1937 level, class_3222 player, class_3414 sound, float volume, float pitch) {
        level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), sound,
                class_3419.field_15248, volume, pitch);
    }

    /** Delivers a recoil kick to the shooter. */
    public interface RecoilSender {
        void send(class_3222 player, float pitchKick, float yawKick);
    }
}
