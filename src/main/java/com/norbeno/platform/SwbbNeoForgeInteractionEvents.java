/*
 * Four public handlers, each to be attached to its own interact event elsewhere, all funnel into
 * one check. Main-hand interactions always pass through untouched.
 */
package com.norbeno.platform;

import com.norbeno.item.SwbbHands;

import net.minecraft.world.InteractionHand;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Cancels offhand right-click and entity interactions while {@link SwbbHands}
 * says the offhand is suppressed.
 */
public final class SwbbNeoForgeInteractionEvents {
    private SwbbNeoForgeInteractionEvents() {
    }

    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        cancelIfOffhandSuppressed(event);
    }

    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        cancelIfOffhandSuppressed(event);
    }

    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        cancelIfOffhandSuppressed(event);
    }

    public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        cancelIfOffhandSuppressed(event);
    }

    /**
     * The intersection bound lets one method read the hand and the player from any of these events
     * and also cancel them. The main-hand event is a separate event, so it is unaffected.
     */
    private static <E extends PlayerInteractEvent & ICancellableEvent> void cancelIfOffhandSuppressed(E event) {
        if (event.getHand() == InteractionHand.OFF_HAND && SwbbHands.isOffhandSuppressed(event.getEntity())) {
            event.setCanceled(true);
        }
    }
}
