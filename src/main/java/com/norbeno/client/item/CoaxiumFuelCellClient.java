package com.norbeno.client.item;

import com.norbeno.item.CoaxiumFuelCellItem;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_1799;
import net.minecraft.class_2960;

/** Client-side fuel level helper for the coaxium fuel cell. */
public final class CoaxiumFuelCellClient {
	public static final class_2960 FUEL = SwbbIds.id("fuel");

	private CoaxiumFuelCellClient() {
	}

	/**
	 * Fuel divided by 500, so 250 fuel reads as 0.5 and 500 as 1.0.
	 */
	public static float fuel(class_1799 stack) {
		return CoaxiumFuelCellItem.fuel(stack) / 500.0F;
	}
}
