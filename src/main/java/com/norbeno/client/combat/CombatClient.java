/*
 * Handles client combat at four points. onAttack starts the local player's strike and reports it
 * through sender. play starts strikes that other entities report by id. tick advances the tracker
 * and pose state, then sends a hit once the local strike reaches its hit point. Each of these
 * first runs ensureLevel, which drops all tracked state when the level object changes.
 */
package com.norbeno.client.combat;

import com.norbeno.combat.CombatMoveSets;
import com.norbeno.combat.animation.SwbbCombatAnimations;
import com.norbeno.network.CombatHitPayload;
import com.norbeno.network.StartCombatAnimationPayload;

import java.util.function.Consumer;

import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3966;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_8710;

public final class CombatClient {
    /**
     * Threshold for the value from method_7261; the tracker also uses it to size the local display
     * length.
     */
    static final float COOLDOWN_READY = 0.9F;

    /**
     * Does nothing until setSender installs the real payload consumer.
     */
    private static Consumer<class_8710> sender = p -> {};
    private static class_638 trackedLevel;

    private CombatClient() {
    }

    public static void setSender(Consumer<class_8710> value) {
        sender = value;
        // Runs SwbbCombatAnimations.bootstrap whenever a sender is set.
        SwbbCombatAnimations.bootstrap();
    }

    /**
     * Returns false when there is no player, method_7325 is true, there is no attacking move set
     * or no strike variant applies. Returns true without starting anything while a strike is
     * active or method_7261(0.5F) is at or below COOLDOWN_READY.
     */
    public static boolean onAttack() {
        var mc = class_310.method_1551();
        ensureLevel(mc.field_1687);
        var player = mc.field_1724;
        if (player == null || player.method_7325()) {
            return false;
        }
        var moveSet = CombatMoveSets.attacking(player);
        if (moveSet == null) {
            return false;
        }
        if (CombatAnimationTracker.active(player) != null || player.method_7261(0.5F) <= COOLDOWN_READY) {
            return true;
        }
        var animation = moveSet.strike(!player.method_24828(), player.method_59922());
        if (animation == null) {
            return false;
        }
        // The strike starts locally before the payload is sent, and method_7350 runs only after a
        // strike has actually started.
        CombatAnimationTracker.start(player, animation, class_1268.field_5808);
        sender.accept(new StartCombatAnimationPayload(animation.id()));
        player.method_7350();
        return true;
    }

    public static void tick(class_310 mc) {
        var level = mc.field_1687;
        ensureLevel(level);
        if (level == null) {
            return;
        }
        // The tracker ticks before the pose, so the hit check below reads state that has already
        // been swept.
        CombatAnimationTracker.tick(level);
        CombatPose.tick(level);
        var player = mc.field_1724;
        if (player == null) {
            return;
        }
        var instance = CombatAnimationTracker.active(player);
        // consumeHit is checked once per tick, and the hit goes only to whatever field_1765 holds
        // at that tick.
        if (instance != null && instance.consumeHit(level.method_8510())) {
            resolveHit(mc, player);
        }
    }

    public static boolean isHoldingCombatWeapon() {
        var player = class_310.method_1551().field_1724;
        return player != null && CombatMoveSets.attacking(player) != null;
    }

    public static void play(int entityId, class_2960 animationId) {
        var mc = class_310.method_1551();
        var level = mc.field_1687;
        ensureLevel(level);
        var animation = SwbbCombatAnimations.get(animationId);
        if (level == null || animation == null) {
            return;
        }
        var entity = level.method_8469(entityId);
        // The local player is skipped because onAttack already started its strike.
        if (!(entity instanceof class_1309 living) || entity == mc.field_1724) {
            return;
        }
        CombatAnimationTracker.start(living, animation, class_1268.field_5808);
    }

    /**
     * Compares by identity; a change to null also clears, so leaving a level drops every tracked
     * strike and transition.
     */
    private static void ensureLevel(class_638 level) {
        if (level == trackedLevel) {
            return;
        }
        CombatAnimationTracker.clear();
        CombatPose.clear();
        trackedLevel = level;
    }

    private static void resolveHit(class_310 mc, class_746 player) {
        // Sends only when field_1765 is a class_3966, carrying the id of the entity from
        // method_17782.
        if (mc.field_1765 instanceof class_3966 entityHit) {
            sender.accept(new CombatHitPayload(entityHit.method_17782().method_5628()));
        }
    }
}
