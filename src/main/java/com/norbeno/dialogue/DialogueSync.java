/*
 * Routes dialogue open and close payloads to a player through two senders. Both start as no-ops,
 * so nothing is sent until install supplies real ones.
 */
package com.norbeno.dialogue;

import com.norbeno.network.CloseDialoguePayload;
import com.norbeno.network.OpenDialoguePayload;

import net.minecraft.class_3222;

/** Sends dialogue open/close payloads to the conversing player. */
public final class DialogueSync {
	private static OpenSender openSender = (player, payload) -> { };
	private static CloseSender closeSender = (player, payload) -> { };

	private DialogueSync() {
	}

	/**
	 * Replaces both senders together, and a later call overrides the earlier pair.
	 */
	public static void install(OpenSender open, CloseSender close) {
		openSender = open;
		closeSender = close;
	}

	/**
	 * Pairs the presentation with the entity's int id before handing it to the open sender.
	 */
	public static void open(class_3222 player, int entityId, DialoguePresentation presentation) {
		openSender.send(player, new OpenDialoguePayload(entityId, presentation));
	}

	public static void close(class_3222 player, int entityId) {
		closeSender.send(player, new CloseDialoguePayload(entityId));
	}

	@FunctionalInterface
	public interface OpenSender {
		void send(class_3222 player, OpenDialoguePayload payload);
	}

	@FunctionalInterface
	public interface CloseSender {
		void send(class_3222 player, CloseDialoguePayload payload);
	}
}
