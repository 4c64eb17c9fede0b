/*
 * Declares the mod's ten key mappings, all of keyboard type class_3675.class_307.field_1668 and
 * all in the shared CATEGORY, each with its own name and default key code. all() returns them in
 * declaration order for code that needs the full set.
 */
package com.norbeno.client;

import net.minecraft.class_304;
import net.minecraft.class_3675;

public final class SwbbKeyMappings {
	public static final String CATEGORY = "key.categories.swbb";
	/**
	 * Its label feeds ClientPresentation.lightsaberKey through SwbbClient.initialize.
	 */
	public static final class_304 TOGGLE_LIGHTSABER = new class_304(
			"key.swbb.toggle_lightsaber",
			class_3675.class_307.field_1668,
			71,
			CATEGORY
	);
	public static final class_304 OPEN_HYPERDRIVE = new class_304(
			"key.swbb.open_hyperdrive",
			class_3675.class_307.field_1668,
			72,
			CATEGORY
	);
	public static final class_304 TOGGLE_SHIP_HUD = new class_304(
			"key.swbb.toggle_ship_hud",
			class_3675.class_307.field_1668,
			78,
			CATEGORY
	);
	public static final class_304 INSPECT_BLASTER = new class_304(
			"key.swbb.inspect_blaster",
			class_3675.class_307.field_1668,
			86,
			CATEGORY
	);
	/**
	 * Its label feeds ClientPresentation.reloadKey through SwbbClient.initialize.
	 */
	public static final class_304 RELOAD_BLASTER = new class_304(
			"key.swbb.reload_blaster",
			class_3675.class_307.field_1668,
			82,
			CATEGORY
	);
	public static final class_304 USE_FORCE_POWER = new class_304(
			"key.swbb.use_force_power",
			class_3675.class_307.field_1668,
			67,
			CATEGORY
	);
	public static final class_304 OPEN_FORCE_POWERS = new class_304(
			"key.swbb.open_force_powers",
			class_3675.class_307.field_1668,
			80,
			CATEGORY
	);
	public static final class_304 OPEN_REPUTATION = new class_304(
			"key.swbb.open_reputation",
			class_3675.class_307.field_1668,
			90,
			CATEGORY
	);
	public static final class_304 CYCLE_FORCE_POWER_LEFT = new class_304(
			"key.swbb.cycle_force_power_left",
			class_3675.class_307.field_1668,
			91,
			CATEGORY
	);
	public static final class_304 CYCLE_FORCE_POWER_RIGHT = new class_304(
			"key.swbb.cycle_force_power_right",
			class_3675.class_307.field_1668,
			93,
			CATEGORY
	);

	private SwbbKeyMappings() {
	}

	/**
	 * Builds a new array on each call, so a caller that changes it leaves other callers
	 * unaffected; a mapping added above appears here only if it is listed as well.
	 */
	public static class_304[] all() {
		return new class_304[] {
				TOGGLE_LIGHTSABER,
				OPEN_HYPERDRIVE,
				TOGGLE_SHIP_HUD,
				INSPECT_BLASTER,
				RELOAD_BLASTER,
				USE_FORCE_POWER,
				OPEN_FORCE_POWERS,
				OPEN_REPUTATION,
				CYCLE_FORCE_POWER_LEFT,
				CYCLE_FORCE_POWER_RIGHT
		};
	}
}
