/*
 * Swaps vanilla crosshair sprites for lightsaber or blaster variants based on what the player
 * holds. It also draws a small shield-shaped marker at screen centre while an extended lightsaber
 * is in use.
 */
package com.norbeno.client.hud;

import com.norbeno.item.blaster.BlasterItem;
import com.norbeno.item.lightsaber.LightsaberItem;
import com.norbeno.util.SwbbIds;

import java.util.function.Predicate;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_746;

public final class SwbbCrosshair {
	private static final class_2960 VANILLA_CROSSHAIR = class_2960.method_60656("hud/crosshair");
	private static final class_2960 VANILLA_INDICATOR_BACKGROUND = class_2960.method_60656(
			"hud/crosshair_attack_indicator_background");
	private static final class_2960 VANILLA_INDICATOR_PROGRESS = class_2960.method_60656(
			"hud/crosshair_attack_indicator_progress");
	private static final class_2960 VANILLA_INDICATOR_FULL = class_2960.method_60656(
			"hud/crosshair_attack_indicator_full");
	private static final class_2960 LIGHTSABER_CROSSHAIR = SwbbIds.id("hud/lightsaber_crosshair");
	private static final class_2960 LIGHTSABER_INDICATOR_BACKGROUND = SwbbIds.id(
			"hud/lightsaber_crosshair_attack_indicator_background");
	private static final class_2960 LIGHTSABER_INDICATOR_PROGRESS = SwbbIds.id(
			"hud/lightsaber_crosshair_attack_indicator_progress");
	private static final class_2960 LIGHTSABER_INDICATOR_FULL = SwbbIds.id(
			"hud/lightsaber_crosshair_attack_indicator_full");
	private static final class_2960 BLASTER_CROSSHAIR = SwbbIds.id("hud/blaster_crosshair");
	/**
	 * Use ticks after which the block marker is fully opaque.
	 */
	private static final int GUARD_RAISE_TICKS = 5;

	private SwbbCrosshair() {
	}

	public static class_2960 remap(class_2960 sprite) {
		class_746 player = class_310.method_1551().field_1724;
		if (player == null)
			return sprite;

		// Lightsaber is checked first, so an extended lightsaber in one hand wins over a blaster
		// in the other; only the four vanilla crosshair and indicator sprites are swapped.
		if (holds(player, LightsaberItem::isExtended)) {
			if (sprite.equals(VANILLA_CROSSHAIR))
				return LIGHTSABER_CROSSHAIR;
			if (sprite.equals(VANILLA_INDICATOR_BACKGROUND))
				return LIGHTSABER_INDICATOR_BACKGROUND;
			if (sprite.equals(VANILLA_INDICATOR_PROGRESS))
				return LIGHTSABER_INDICATOR_PROGRESS;
			if (sprite.equals(VANILLA_INDICATOR_FULL))
				return LIGHTSABER_INDICATOR_FULL;
			return sprite;
		}

		// Blasters swap only the plain crosshair, leaving indicator sprites vanilla.
		if (sprite.equals(VANILLA_CROSSHAIR) && holds(player, BlasterItem::isBlaster))
			return BLASTER_CROSSHAIR;
		return sprite;
	}

	public static void renderBlockIndicator(class_332 graphics) {
		class_310 minecraft = class_310.method_1551();
		class_746 player = minecraft.field_1724;
		// Draws nothing without a player, when the options flag field_1842 is set, or unless the
		// item in use is an extended lightsaber.
		if (player == null || minecraft.field_1690.field_1842 || !player.method_6115())
			return;
		if (!LightsaberItem.isExtended(player.method_6030()))
			return;

		// Fade in while the guard is being raised
		int alpha = class_3532.method_15340(player.method_6048() * 255 / GUARD_RAISE_TICKS, 80, 255);
		int edge = alpha << 24 | 0xD7E7FF;
		// Fill is half the edge alpha but at least 48: 48 at alpha 80, 127 at 255.
		int fill = Math.max(48, alpha / 2) << 24 | 0x426A91;
		// Offsets centre the 10 by 12 pixel shape on the window centre.
		int x = minecraft.method_22683().method_4486() / 2 - 5;
		int y = minecraft.method_22683().method_4502() / 2 - 6;

		// Rectangles build a shield: top edge, body, side edges, a narrowing lower fill and an
		// edge-coloured tip.
		graphics.method_25294(x + 1, y, x + 9, y + 1, edge);
		graphics.method_25294(x, y + 1, x + 10, y + 7, fill);
		graphics.method_25294(x, y + 1, x + 1, y + 7, edge);
		graphics.method_25294(x + 9, y + 1, x + 10, y + 7, edge);
		graphics.method_25294(x + 1, y + 7, x + 9, y + 9, fill);
		graphics.method_25294(x + 2, y + 9, x + 8, y + 11, fill);
		graphics.method_25294(x + 4, y + 11, x + 6, y + 12, edge);
	}

	/**
	 * Main hand or offhand both count.
	 */
	private static boolean holds(class_746 player, Predicate<class_1799> test) {
		return test.test(player.method_6047()) || test.test(player.method_6079());
	}
}
