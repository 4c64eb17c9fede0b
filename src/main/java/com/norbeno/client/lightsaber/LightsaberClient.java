package com.norbeno.client.lightsaber;

import com.norbeno.client.SwbbKeyMappings;
import com.norbeno.item.lightsaber.LightsaberItem;
import com.norbeno.item.lightsaber.SaberParts;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

/** Client lightsaber state and key handling. */
public final class LightsaberClient {
	public static final class_2960 HILT = SwbbIds.id("hilt");
	/**
	 * This is a no-op until setToggleSender is called, so earlier key presses are consumed and
	 * dropped.
	 */
	private static Runnable toggleSender = () -> {};

	private LightsaberClient() {
	}

	public static void setToggleSender(Runnable sender) {
		toggleSender = sender;
	}

	/**
	 * Blade extension, interpolated by the partial tick, in the given level or the client level.
	 * Without any level the blade is either fully extended or fully retracted.
	 */
	public static float extension(class_1799 stack, class_638 contextLevel) {
		class_310 minecraft = class_310.method_1551();
		// An explicit level wins over the client level.
		class_638 level = contextLevel != null ? contextLevel : minecraft.field_1687;
		if (level == null) {
			// With no level there is no tick time to interpolate from, so the stored state is used
			// as 0 or 1.
			return LightsaberItem.isExtended(stack) ? 1.0F : 0.0F;
		}
		float partialTick = minecraft.method_60646().method_60637(false);
		return LightsaberItem.extension(stack, level.method_8510(), partialTick);
	}

	/** Which of the {@link SaberParts#HILT_COUNT} hilt models a saber uses, normalized to 0-1. */
	public static float hilt(class_1799 stack) {
		// For example, hilt index 2 with a HILT_COUNT of 4 gives 0.5.
		return (float) SaberParts.hiltIndex(stack) / SaberParts.HILT_COUNT;
	}

	public static void clientTick(class_310 minecraft) {
		tickKeys(minecraft);
		LightsaberHum.tick(minecraft);
	}

	private static void tickKeys(class_310 minecraft) {
		// This drains every press queued this tick. A press sends one toggle only while either
		// hand holds a lightsaber; other presses are discarded.
		while (SwbbKeyMappings.TOGGLE_LIGHTSABER.method_1436()) {
			class_746 player = minecraft.field_1724;
			if (player != null && holdsLightsaber(player)) {
				toggleSender.run();
			}
		}
	}

	private static boolean holdsLightsaber(class_746 player) {
		return LightsaberItem.isLightsaber(player.method_6047())
				|| LightsaberItem.isLightsaber(player.method_6079());
	}
}
