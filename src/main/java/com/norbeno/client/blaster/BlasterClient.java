package com.norbeno.client.blaster;

import com.norbeno.client.SwbbKeyMappings;
import com.norbeno.entity.vehicle.SwbbStarfighterEntity;
import com.norbeno.item.SwbbHands;
import com.norbeno.item.blaster.BlasterData;
import com.norbeno.item.blaster.BlasterDataManager;
import com.norbeno.item.blaster.BlasterItem;
import com.norbeno.item.blaster.BlasterMagazine;
import com.norbeno.item.blaster.BlasterParts;
import com.norbeno.item.blaster.BlasterReloading;
import com.norbeno.item.blaster.BlasterSkins;
import com.norbeno.item.blaster.BlasterState;
import com.norbeno.network.FireBlasterPayload;
import com.norbeno.network.ReloadBlasterPayload;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_746;

/**
 * Client-side blaster state: resolves the held blaster (main hand, else the
 * dual offhand), sends fire requests over the network seam, derives cooldown
 * from the synced {@link BlasterData}, and runs the decoupled recoil.
 */
public final class BlasterClient {
    /** Item-property key the skin predicate dispatches on. */
    public static final class_2960 SKIN = SwbbIds.id("skin");
    /** Item-property key the configuration predicate dispatches on. */
    public static final class_2960 CONFIGURATION = SwbbIds.id("blaster_configuration");

    /**
     * Until a sender is wired, fire and reload requests are dropped rather than failing on null.
     */
    private static FireSender fireSender = payload -> { /* no-op until a sender is set */ };
    private static ReloadSender reloadSender = payload -> { /* no-op until a sender is set */ };

    private static float pendingPitch;
    private static float pendingYaw;

    // Client mirror of per-hand cooldowns, seeded so no hand starts out delayed.
    private static final long NEVER_FIRED = Long.MIN_VALUE / 4;
    /**
     * A quarter of Long.MIN_VALUE keeps now - lastFire from overflowing: it is about now + 2^61,
     * past any fire delay. shotAge also tests for it.
     */
    private static long lastFireTickMain = NEVER_FIRED;
    private static long lastFireTickOff = NEVER_FIRED;
    /** Dual-wield alternation cursor; starts on the main hand. */
    private static class_1268 nextDualHand = class_1268.field_5808;

    private BlasterClient() {
    }

    /** Wires the fire sender. */
    public static void setFireSender(FireSender sender) {
        fireSender = sender;
    }

    /** Wires the reload sender. */
    public static void setReloadSender(ReloadSender sender) {
        reloadSender = sender;
    }

    /** The held blaster stack (main hand, else offhand), EMPTY if none is held. */
    public static class_1799 heldBlaster(class_746 player) {
        class_1799 main = player.method_6047();
        if (BlasterItem.isBlaster(main)) return main;
        // The offhand is only checked when the main hand holds no blaster.
        return blasterIn(player, class_1268.field_5810);
    }

    /**
     * The blaster in {@code hand}, EMPTY for any other item. The offhand yields
     * EMPTY while it is suppressed.
     */
    public static class_1799 blasterIn(class_746 player, class_1268 hand) {
        if (hand == class_1268.field_5810 && SwbbHands.isOffhandSuppressed(player)) {
            return class_1799.field_8037;
        }
        class_1799 stack = player.method_5998(hand);
        return BlasterItem.isBlaster(stack) ? stack : class_1799.field_8037;
    }

    private static boolean mainHandBlaster(class_746 player) {
        return BlasterItem.isBlaster(player.method_6047());
    }

    private static class_1268 opposite(class_1268 hand) {
        return hand == class_1268.field_5808 ? class_1268.field_5810 : class_1268.field_5808;
    }

    /** The blaster a player is firing: a piloted starfighter's cannon, else the held blaster. */
    public record ActiveBlaster(BlasterData data, BlasterState state) {
    }

    /** The ship the local player is piloting, or null when not piloting. */
    private static SwbbStarfighterEntity mountedStarfighter(class_746 player) {
        // Only the controlling passenger counts as the pilot. Other riders use their held blaster.
        return player.method_5854() instanceof SwbbStarfighterEntity ship
                && ship.getControllingPassenger() == player ? ship : null;
    }

    /** The blaster the player is firing right now (piloted starfighter wins, else the held blaster). */
    public static ActiveBlaster activeBlaster(class_746 player) {
        SwbbStarfighterEntity ship = mountedStarfighter(player);
        if (ship != null) {
            return new ActiveBlaster(ship.blasterData(), ship.blasterState());
        }
        class_1799 stack = heldBlaster(player);
        // null, not an empty record, means no active blaster. Callers test for null.
        return stack.method_7960() ? null : new ActiveBlaster(BlasterDataManager.get(stack), BlasterItem.stateOf(stack));
    }

    /** The dual-wielded offhand blaster, or null while piloting or not dual wielding. */
    public static ActiveBlaster offhandBlaster(class_746 player) {
        if (mountedStarfighter(player) != null || !SwbbHands.isDualWielding(player)) return null;
        class_1799 stack = player.method_6079();
        // The offhand stack is read directly, not through blasterIn. isDualWielding is the only
        // gate.
        return new ActiveBlaster(BlasterDataManager.get(stack), BlasterItem.stateOf(stack));
    }

    /** True while the local player has an active blaster. */
    public static boolean isHoldingBlaster() {
        class_746 player = class_310.method_1551().field_1724;
        return player != null && activeBlaster(player) != null;
    }

    public static boolean isAiming() {
        class_746 player = class_310.method_1551().field_1724;
        return player != null && mountedStarfighter(player) == null && BlasterItem.isAiming(heldBlaster(player));
    }

    /**
     * True while aiming the held blaster in first person with an <em>enabled</em>
     * scope: a mounted optic can be toggled off, and then the blaster aims like
     * any other weapon.
     */
    public static boolean isScopedAiming() {
        class_310 minecraft = class_310.method_1551();
        class_746 player = minecraft.field_1724;
        if (player == null || mountedStarfighter(player) != null
                || !minecraft.field_1690.method_31044().method_31034()) return false;
        class_1799 stack = heldBlaster(player);
        return BlasterItem.isAiming(stack) && BlasterParts.hasEnabledScope(stack);
    }

    /** The skin index packed in tenths, as the skin predicate reads it. */
    public static float skin(class_1799 stack) {
        // Index 3 becomes 0.3F, the value the skin predicate compares against.
        return BlasterSkins.indexOf(stack) * 0.1F;
    }

    /** Aiming without a scope narrows the FOV by 22%. */
    public static float fovMultiplier() {
        // Scoped aiming gets 1.0 here; only unscoped aiming narrows the view.
        return isAiming() && !isScopedAiming() ? 0.78F : 1.0F;
    }

    /**
     * Handles the attack keybind: returns {@code true} to consume the click,
     * or {@code false} when no blaster is active so the click acts normally.
     */
    public static boolean onAttack() {
        // Inspect gets first claim on the click.
        if (BlasterInspectClient.handleAttack()) return true;
        class_746 player = class_310.method_1551().field_1724;
        if (player == null || activeBlaster(player) == null) return false;
        long now = player.method_37908().method_8510();
        class_1268 hand = chooseFireHand(player, now, false);
        // With no hand ready, the click is still consumed, so it never falls through to a normal
        // attack while a blaster is active.
        if (hand == null) return true;
        sendFire(player, hand, false);
        return true;
    }

    public static void tick(class_310 minecraft) {
        BlasterInspectClient.tick(minecraft);
        handleReloadInput(minecraft);
        // Inspect, reload and recoil run before the early returns below, so they keep running
        // while a screen is open.
        applyRecoilStep(minecraft);
        class_746 player = minecraft.field_1724;
        if (player == null || minecraft.field_1755 != null || BlasterInspectClient.capturesInput()) return;
        if (activeBlaster(player) == null || !minecraft.field_1690.field_1886.method_1434()) return;

        long now = player.method_37908().method_8510();
        class_1268 hand = chooseFireHand(player, now, true);
        if (hand != null) {
            sendFire(player, hand, true);
        }
    }

    private static void handleReloadInput(class_310 minecraft) {
        // Drains every queued press. Presses made with a screen open, while inspecting or while
        // piloting are discarded, not kept.
        while (SwbbKeyMappings.RELOAD_BLASTER.method_1436()) {
            class_746 player = minecraft.field_1724;
            if (player == null || minecraft.field_1755 != null || BlasterInspectClient.capturesInput()
                    || mountedStarfighter(player) != null) continue;
            // One press reloads at most one hand.
            class_1268 hand = chooseReloadHand(player, player.method_37908().method_8510());
            if (hand != null) {
                // true selects the main hand.
                reloadSender.send(new ReloadBlasterPayload(hand == class_1268.field_5808));
            }
        }
    }

    private static class_1268 chooseReloadHand(class_746 player, long now) {
        // Hands are tried in enum order, so the main hand reloads first when both qualify.
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = blasterIn(player, hand);
            if (stack.method_7960()) continue;
            BlasterData data = BlasterDataManager.get(stack);
            BlasterMagazine magazine = BlasterItem.magazineOf(stack);
            // Skips a hand that is already reloading or has a full magazine.
            if (!BlasterReloading.isReloading(magazine, now)
                    && magazine.ammo(data.magazineCapacity()) < data.magazineCapacity()) {
                return hand;
            }
        }
        return null;
    }

    /**
     * Picks the hand that takes the next shot but does NOT advance the
     * cursor; {@link #sendFire} advances it once a shot has actually been sent.
     */
    private static class_1268 chooseFireHand(class_746 player, long now, boolean autoFire) {
        if (mountedStarfighter(player) != null) {
            // Piloting always fires from the main hand.
            return readyToFire(player, class_1268.field_5808, now, autoFire) ? class_1268.field_5808 : null;
        }
        if (SwbbHands.isDualWielding(player)) {
            // The cursor hand is tried first, then the other, so a hand that is cooling down or
            // reloading does not stall its partner.
            class_1268 first = nextDualHand;
            if (readyToFire(player, first, now, autoFire)) return first;
            class_1268 second = opposite(first);
            return readyToFire(player, second, now, autoFire) ? second : null;
        }
        // Single wield uses the main hand if it holds a blaster, else the offhand.
        class_1268 hand = mainHandBlaster(player) ? class_1268.field_5808 : class_1268.field_5810;
        return readyToFire(player, hand, now, autoFire) ? hand : null;
    }

    private static boolean readyToFire(class_746 player, class_1268 hand, long now, boolean autoFire) {
        BlasterData data;
        BlasterState state;
        SwbbStarfighterEntity ship = mountedStarfighter(player);
        // A piloted ship uses its own data and state, with no magazine or reload check.
        if (ship != null) {
            data = ship.blasterData();
            state = ship.blasterState();
        } else {
            class_1799 stack = blasterIn(player, hand);
            if (stack.method_7960()) return false;
            data = BlasterDataManager.get(stack);
            state = BlasterItem.stateOf(stack);
            BlasterMagazine magazine = BlasterItem.magazineOf(stack);
            if (BlasterReloading.isReloading(magazine, now)) return false;
            // An overheated blaster passes even with an empty magazine.
            if (!state.overheated() && magazine.ammo(data.magazineCapacity()) <= 0) return false;
        }
        // Held-button fire needs an automatic fire mode and no overheat. A click can still fire
        // while overheated. Otherwise the delay is measured from the last shot: a delay of 4 after
        // a shot at tick 100 allows the next at 104.
        if (autoFire && (!data.fireMode().automatic() || state.overheated())) return false;
        // Overheated blasters bypass the client-side cooldown mirror.
        return state.overheated() || now - lastFireTick(hand) >= data.fireDelay();
    }

    private static long lastFireTick(class_1268 hand) {
        return hand == class_1268.field_5808 ? lastFireTickMain : lastFireTickOff;
    }

    /** Last tick the hand fired. */
    static long visualLastFired(class_1268 hand) {
        return lastFireTick(hand);
    }

    /** Visual age of the last shot from {@code hand}, in ticks (infinite when never fired). */
    static float shotAge(class_746 player, class_1268 hand, float partialTick) {
        long fired = lastFireTick(hand);
        // A never-fired hand reads as infinitely old instead of about 2^61 ticks.
        if (fired == NEVER_FIRED) return Float.POSITIVE_INFINITY;
        return player.method_37908().method_8510() + partialTick - fired;
    }

    private static void sendFire(class_746 player, class_1268 hand, boolean repeat) {
        if (hand == class_1268.field_5808) {
            // The timestamp and cursor change only when a shot is actually sent, so a refused shot
            // never skips a hand.
            lastFireTickMain = player.method_37908().method_8510();
        } else {
            lastFireTickOff = player.method_37908().method_8510();
        }
        nextDualHand = opposite(hand);
        fireSender.send(new FireBlasterPayload(
                hand == class_1268.field_5808, player.method_36454(), player.method_36455(), repeat));
    }

    /** Decoupled recoil: a shot kicks the pending view, the tick eases it in. */
    public static void applyRecoil(float pitchKick, float yawKick) {
        // Kicks accumulate, so rapid shots add up before they are eased in.
        pendingPitch += pitchKick;
        pendingYaw += yawKick;
    }

    private static void applyRecoilStep(class_310 minecraft) {
        class_746 player = minecraft.field_1724;
        if (player == null) return;
        // When both axes fall below 0.01 the remainder is dropped, ending the geometric tail.
        if (Math.abs(pendingPitch) < 0.01F && Math.abs(pendingYaw) < 0.01F) {
            pendingPitch = 0.0F;
            pendingYaw = 0.0F;
            return;
        }
        // Each tick applies 60% of what remains: a 5-degree kick lands as 3, 1.2, 0.48, and so on.
        float stepPitch = pendingPitch * 0.6F;
        float stepYaw = pendingYaw * 0.6F;
        pendingPitch -= stepPitch;
        pendingYaw -= stepYaw;
        // Pitch is clamped to ±90 so stacked kicks cannot push it past vertical. Yaw is left
        // unbounded.
        player.method_36457(class_3532.method_15363(player.method_36455() + stepPitch, -90.0F, 90.0F));
        player.method_36456(player.method_36454() + stepYaw);
    }

    /** Network seam for fire requests. */
    public interface FireSender {
        void send(FireBlasterPayload payload);
    }

    public interface ReloadSender {
        void send(ReloadBlasterPayload payload);
    }

    /** The hand holding the blaster: main hand if it holds one, else the offhand. */
    public static class_1268 heldHand(class_746 player) {
        // Same rule as heldBlaster, but this returns the offhand even when neither hand holds a
        // blaster.
        return mainHandBlaster(player) ? class_1268.field_5808 : class_1268.field_5810;
    }
}
