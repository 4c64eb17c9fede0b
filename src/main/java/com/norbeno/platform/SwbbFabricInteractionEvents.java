/*
 * Hooks item use, block use and entity use through Fabric callbacks that all share the blocked
 * check. Each callback returns one result when the off hand class_1268.field_5810 is used while
 * SwbbHands reports it suppressed, and a different one otherwise.
 */
package com.norbeno.platform;

import com.norbeno.item.SwbbHands;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

public final class SwbbFabricInteractionEvents {
	private SwbbFabricInteractionEvents() {
	}

	public static void register() {
		// When blocked, the item result wraps the stack the player holds in that hand. Otherwise
		// it carries class_1799.field_8037 instead of the held stack.
		UseItemCallback.EVENT.register((player, level, hand) -> blocked(player, hand)
			? class_1271.method_22431(player.method_5998(hand))
			: class_1271.method_22430(class_1799.field_8037));
		// Block and entity use return class_1269.field_5814 when blocked and class_1269.field_5811
		// otherwise.
		UseBlockCallback.EVENT.register((player, level, hand, hitResult) ->
			blocked(player, hand) ? class_1269.field_5814 : class_1269.field_5811);
		UseEntityCallback.EVENT.register((player, level, hand, entity, hitResult) ->
			blocked(player, hand) ? class_1269.field_5814 : class_1269.field_5811);
	}

	private static boolean blocked(class_1657 player, class_1268 hand) {
		// Only class_1268.field_5810 can be blocked. For any other hand, the && short-circuits and
		// SwbbHands is never queried.
		return hand == class_1268.field_5810 && SwbbHands.isOffhandSuppressed(player);
	}
}
