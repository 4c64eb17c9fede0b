/*
 * Each payload kind has one static sender that starts as a no-op, so calls made before the
 * matching setter runs are dropped silently. profile builds its payload from the force progression
 * of the player's stored profile, creating that profile when absent. visual and lightning forward
 * their payloads unchanged, and lightningCharge wraps a bare float.
 */
package com.norbeno.force;

import com.norbeno.network.ForceCastVisualPayload;
import com.norbeno.network.ForceLightningChargePayload;
import com.norbeno.network.ForceLightningVisualPayload;
import com.norbeno.network.SyncForceProfilePayload;
import com.norbeno.profile.SwbbPlayerProfiles;

import java.util.function.BiConsumer;

import net.minecraft.class_3222;

/** Routes Force payloads through replaceable senders. */
public final class ForceSync {
	private static BiConsumer<class_3222, SyncForceProfilePayload> profileSender = (player, payload) -> {};
	private static BiConsumer<class_3222, ForceCastVisualPayload> visualBroadcaster = (player, payload) -> {};
	private static BiConsumer<class_3222, ForceLightningVisualPayload> lightningBroadcaster = (player, payload) -> {};
	private static BiConsumer<class_3222, ForceLightningChargePayload> lightningChargeSender = (player, payload) -> {};

	private ForceSync() {
	}

	/**
	 * Replaces the sender for all later calls; it must not be null, because profile invokes it
	 * without a check.
	 */
	public static void setProfileSender(BiConsumer<class_3222, SyncForceProfilePayload> sender) {
		profileSender = sender;
	}

	public static void setVisualBroadcaster(BiConsumer<class_3222, ForceCastVisualPayload> broadcaster) {
		visualBroadcaster = broadcaster;
	}

	public static void setLightningBroadcaster(BiConsumer<class_3222, ForceLightningVisualPayload> broadcaster) {
		lightningBroadcaster = broadcaster;
	}

	public static void setLightningChargeSender(BiConsumer<class_3222, ForceLightningChargePayload> sender) {
		lightningChargeSender = sender;
	}

	/**
	 * The stored profile is reached through SwbbPlayerProfiles.service with player.field_13995 and
	 * keyed by player.method_5667().
	 */
	public static void profile(class_3222 player) {
		profileSender.accept(player, new SyncForceProfilePayload(SwbbPlayerProfiles.service(player.field_13995)
				.getOrCreate(player.method_5667()).forceProgression()));
	}

	public static void visual(class_3222 player, ForceCastVisualPayload payload) {
		visualBroadcaster.accept(player, payload);
	}

	public static void lightning(class_3222 player, ForceLightningVisualPayload payload) {
		lightningBroadcaster.accept(player, payload);
	}

	/**
	 * The charge is passed through without clamping.
	 */
	public static void lightningCharge(class_3222 player, float charge) {
		lightningChargeSender.accept(player, new ForceLightningChargePayload(charge));
	}
}
