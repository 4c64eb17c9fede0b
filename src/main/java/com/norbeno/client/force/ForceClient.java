/*
 * Holds the client's copy of Force progression and turns key input into cast, select and upgrade
 * payloads passed to an injected sender. tick drives everything: it resets all state when the
 * tracked level changes, advances visuals and the cycle animation, drains queued menu and cycle
 * key presses, then detects press and release edges of the use key. A hold cast runs through
 * beginCast and then either releaseCast or cancelCast, sharing charging, activePower and
 * activeSequence. acceptVisual and acceptProfile can end it from server data. ForceHud reads
 * learnedOrder, the cycle animation state and lightningCharge to draw its carousel.
 */
package com.norbeno.client.force;

import com.norbeno.client.SwbbKeyMappings;
import com.norbeno.client.screen.ForcePowerScreen;
import com.norbeno.force.ForceActivation;
import com.norbeno.force.ForcePowerDataManager;
import com.norbeno.force.ForcePowerDefinition;
import com.norbeno.force.ForcePowers;
import com.norbeno.force.ForceProgression;
import com.norbeno.network.ForceCastVisualPayload;
import com.norbeno.network.ForcePowerInputPayload;
import com.norbeno.network.SelectForcePowerPayload;
import com.norbeno.network.UpgradeForcePowerPayload;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_8710;

public final class ForceClient {
    /**
     * Defaults to a consumer that does nothing, so payloads built before setSender is called go
     * nowhere instead of failing.
     */
    private static Consumer<class_8710> sender = payload -> {};
    private static ForceProgression progression = ForceProgression.notSensitive();
    /**
     * Level seen on the previous tick. A change away from a non-null level triggers disconnect.
     */
    private static class_638 trackedLevel;
    /**
     * Use-key state from the previous tick, used for edge detection. Once cancelLocal clears it, a
     * key that is still held counts as a fresh press on the next tick.
     */
    private static boolean useWasDown;
    private static boolean charging;
    /**
     * Incremented once per accepted cast and wrapped to 0 after Integer.MAX_VALUE. activeSequence
     * tags the PRESS, RELEASE and CANCEL payloads that belong to the same cast.
     */
    private static int sequence;
    private static int activeSequence;
    /**
     * Set only for hold-style powers. PRESS-activation powers never populate it, so they can never
     * be released or cancelled from here.
     */
    private static class_2960 activePower;

    /**
     * Fraction of lightning charge left, kept within 0..1, where 1 means full.
     */
    private static float lightningCharge = 1.0F;

    /**
     * Length of the carousel rotation. cycleAnimationTicks counts down from this value, while
     * cyclePreviousPower and cycleDirection describe the most recent step.
     */
    private static final int CYCLE_ANIMATION_TICKS = 10;
    private static class_2960 cyclePreviousPower;
    private static int cycleDirection = 1;
    private static int cycleAnimationTicks;

    private ForceClient() {
    }

    public static void setSender(Consumer<class_8710> value) {
        sender = value;
    }

    /**
     * Local cast state is dropped without sending CANCEL when the profile is no longer sensitive
     * or has nothing learned. Charge is reset to full when lightning is not learned.
     */
    public static void acceptProfile(ForceProgression value) {
        progression = value;
        if (!value.forceSensitive() || value.learnedPowers().isEmpty())
            cancelLocal();
        if (!value.hasLearned(ForcePowers.FORCE_LIGHTNING))
            lightningCharge = 1.0F;
    }

    public static void acceptPowers(Map<class_2960, ForcePowerDefinition> powers) {
        ForcePowerDataManager.replace(powers);
    }

    /**
     * Any phase other than CHARGING for the local player's own entity ends local charging. Because
     * releaseCast only runs while charging, key-up then sends no RELEASE for a cast the server
     * already ended.
     */
    public static void acceptVisual(ForceCastVisualPayload payload) {
        ForceClientVisuals.accept(payload);
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1724 != null
                && payload.entityId() == minecraft.field_1724.method_5628()
                && payload.phase() != ForceCastVisualPayload.Phase.CHARGING) {
            charging = false;
            activePower = null;
        }
    }

    /**
     * Clamped, so 1.4 becomes 1.0 and -0.2 becomes 0.0.
     */
    public static void acceptLightningCharge(float charge) {
        lightningCharge = class_3532.method_15363(charge, 0.0F, 1.0F);
    }

    public static float lightningCharge() {
        return lightningCharge;
    }

    public static ForceProgression progression() {
        return progression;
    }

    public static void tick(class_310 minecraft) {
        // Going from one level to another resets everything through disconnect. The first level
        // after null is only recorded, and it is written back after disconnect clears the field.
        if (trackedLevel != minecraft.field_1687) {
            if (trackedLevel != null)
                disconnect(minecraft);
            trackedLevel = minecraft.field_1687;
        }
        class_746 player = minecraft.field_1724;
        if (player == null || minecraft.field_1687 == null)
            return;

        ForceClientVisuals.tick(minecraft.field_1687);
        ForceLightningRenderer.tick(minecraft.field_1687);
        if (cycleAnimationTicks > 0)
            cycleAnimationTicks--;
        // Every queued press is handled. Opening the screen first cancels any cast, and it is
        // refused while a screen is already open or player.method_7325() holds.
        while (SwbbKeyMappings.OPEN_FORCE_POWERS.method_1436()) {
            if (progression.forceSensitive() && minecraft.field_1755 == null && !player.method_7325()) {
                cancelCast(player);
                minecraft.method_1507(new ForcePowerScreen());
            } else if (!progression.forceSensitive())
                player.method_7353(class_2561.method_43471("message.swbb.force.not_sensitive"), true);
        }
        // Left passes +1 and right passes -1, applied as an index step within learnedOrder.
        while (SwbbKeyMappings.CYCLE_FORCE_POWER_LEFT.method_1436())
            cycle(1, minecraft);
        while (SwbbKeyMappings.CYCLE_FORCE_POWER_RIGHT.method_1436())
            cycle(-1, minecraft);

        boolean useDown = SwbbKeyMappings.USE_FORCE_POWER.method_1434();
        // While a screen is open or method_7325 holds, a charge is cancelled but the key state is
        // still recorded. This way, closing a screen with the key held does not start a cast.
        if (minecraft.field_1755 != null || player.method_7325()) {
            if (charging)
                cancelCast(player);
            useWasDown = useDown;
            return;
        }
        // A new press starts a cast. A release only matters while a hold cast is charging.
        if (useDown && !useWasDown)
            beginCast(player);
        else if (!useDown && useWasDown && charging)
            releaseCast(player);
        useWasDown = useDown;
    }

    /**
     * Needs a selected power with a loaded definition, a rank of at least 1, and a registered
     * holocron item that is not on the player's cooldown. Lightning also needs charge above
     * 0.0001. Any failure returns silently.
     */
    private static void beginCast(class_746 player) {
        class_2960 selected = progression.selectedPower().orElse(null);
        ForcePowerDefinition definition = selected == null ? null
                : ForcePowerDataManager.find(selected).orElse(null);
        class_1792 cooldownItem = definition == null ? null : item(definition.holocronItem());
        if (selected == null || progression.rank(selected) < 1 || cooldownItem == null
                || player.method_7357().method_7904(cooldownItem))
            return;
        if (selected.equals(ForcePowers.FORCE_LIGHTNING) && lightningCharge <= 0.0001F)
            return;
        sequence = sequence == Integer.MAX_VALUE ? 0 : sequence + 1;
        activeSequence = sequence;

        // PRESS powers are fire-and-forget: a predicted release visual and a single PRESS payload,
        // with no charging state, so key-up sends nothing.
        if (definition.activation() == ForceActivation.PRESS) {
            ForceClientVisuals.predictRelease(player.method_5628(), selected);
            sender.accept(new ForcePowerInputPayload(
                    selected, ForcePowerInputPayload.Action.PRESS, activeSequence));
            return;
        }

        // Hold powers enter the charging state. The RELEASE or CANCEL that follows reuses
        // activeSequence.
        activePower = selected;
        charging = true;
        ForceClientVisuals.predictStart(player.method_5628(), selected);
        sender.accept(new ForcePowerInputPayload(
                selected, ForcePowerInputPayload.Action.PRESS, activeSequence));
    }

    /**
     * State is cleared before sending. A null power means the cast was already ended by
     * acceptVisual or cancelLocal.
     */
    private static void releaseCast(class_746 player) {
        class_2960 power = activePower;
        charging = false;
        activePower = null;
        if (power == null)
            return;
        ForceClientVisuals.predictRelease(player.method_5628(), power);
        sender.accept(new ForcePowerInputPayload(
                power, ForcePowerInputPayload.Action.RELEASE, activeSequence));
    }

    private static void cancelCast(class_746 player) {
        class_2960 power = activePower;
        // Captured before cancelLocal clears them. CANCEL goes out only for an active hold cast,
        // but the local visual is removed in every case.
        int castSequence = activeSequence;
        cancelLocal();
        if (power != null) {
            sender.accept(new ForcePowerInputPayload(
                    power, ForcePowerInputPayload.Action.CANCEL, castSequence));
        }
        ForceClientVisuals.cancel(player.method_5628());
    }

    private static void cancelLocal() {
        charging = false;
        activePower = null;
        useWasDown = false;
    }

    /**
     * Ignored while charging or while a screen is open, and needs at least two powers. With [a, b,
     * c] and c selected, +1 gives floorMod(3, 3) = 0, which is a. A selection missing from the
     * list counts as index 0. The new selection is applied locally before the server hears of it.
     */
    private static void cycle(int direction, class_310 minecraft) {
        if (charging || minecraft.field_1755 != null)
            return;
        List<class_2960> powers = learnedOrder();
        if (powers.size() < 2)
            return;
        class_2960 selected = progression.selectedPower().orElse(powers.getFirst());
        int index = Math.max(0, powers.indexOf(selected));
        int nextIndex = Math.floorMod(index + direction, powers.size());
        class_2960 next = powers.get(nextIndex);
        cyclePreviousPower = selected;
        cycleDirection = direction;
        cycleAnimationTicks = CYCLE_ANIMATION_TICKS;
        progression = progression.select(next);
        sender.accept(new SelectForcePowerPayload(next));
    }

    public static void select(class_2960 power) {
        // Refused while charging, or when the power is not learned or has no loaded definition.
        if (charging || !progression.hasLearned(power) || ForcePowerDataManager.find(power).isEmpty())
            return;
        progression = progression.select(power);
        sender.accept(new SelectForcePowerPayload(power));
    }

    public static void upgrade(class_2960 power) {
        sender.accept(new UpgradeForcePowerPayload(power));
    }

    /**
     * Learned powers that have a loaded definition, sorted by id string and returned as an
     * unmodifiable copy. cycle and ForceHud both index into this order, so they always agree on
     * neighbours.
     */
    public static List<class_2960> learnedOrder() {
        List<class_2960> powers = new ArrayList<>();
        progression.learnedPowers().keySet().stream()
                .filter(power -> ForcePowerDataManager.find(power).isPresent())
                .sorted(Comparator.comparing(class_2960::toString))
                .forEach(powers::add);
        return List.copyOf(powers);
    }

    public static Optional<class_2960> cyclePreviousPower() {
        // Reports the previous power only while the rotation is still counting down.
        return cycleAnimationTicks > 0 ? Optional.ofNullable(cyclePreviousPower) : Optional.empty();
    }

    public static int cycleDirection() {
        return cycleDirection;
    }

    /**
     * With 10 ticks left and partialTick 0 this gives 0. With 5 left and partialTick 0.5 it gives
     * 1 - 4.5/10 = 0.55. Once the count reaches 0 it gives 1.
     */
    public static float cycleProgress(float partialTick) {
        if (cycleAnimationTicks <= 0)
            return 1.0F;
        return 1.0F - Math.max(0.0F, (cycleAnimationTicks - partialTick) / CYCLE_ANIMATION_TICKS);
    }

    public static boolean charging() {
        return charging;
    }

    /**
     * Returns null when the registry reports no entry for id. Callers treat null as "cannot cast"
     * or "no cooldown overlay".
     */
    public static class_1792 item(class_2960 id) {
        return class_7923.field_41178.method_10250(id) ? class_7923.field_41178.method_10223(id) : null;
    }

    public static void disconnect(class_310 minecraft) {
        // CANCEL is sent while the old progression and activePower still exist, then every field
        // returns to its initial value.
        if (minecraft.field_1724 != null && charging)
            cancelCast(minecraft.field_1724);
        progression = ForceProgression.notSensitive();
        ForceClientVisuals.clear();
        ForceLightningRenderer.clear();
        lightningCharge = 1.0F;
        trackedLevel = null;
        cyclePreviousPower = null;
        cycleAnimationTicks = 0;
        cancelLocal();
    }
}
