/*
 * Stores 0 to 500 fuel in a data component and shows it as a fuel bar and tooltip. Both fuel and
 * setFuel clamp, so an out-of-range value reads and writes as the nearest bound.
 */
package com.norbeno.item;

import com.norbeno.component.SwbbDataComponents;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_3532;

public final class CoaxiumFuelCellItem extends class_1792 {
	public static final int MAX_FUEL = 500;
	public static final int FUEL_PER_REFINED_COAXIUM = 100;
	public static final int FUEL_BAR_COLOR = 0x21CFEA;

	public CoaxiumFuelCellItem(class_1792.class_1793 properties) {
		super(properties);
	}

	public static int fuel(class_1799 stack) {
		return class_3532.method_15340(stack.method_57825(SwbbDataComponents.COAXIUM_FUEL.get(), 0), 0, MAX_FUEL);
	}

	public static void setFuel(class_1799 stack, int fuel) {
		stack.method_57379(SwbbDataComponents.COAXIUM_FUEL.get(), class_3532.method_15340(fuel, 0, MAX_FUEL));
	}

	/**
	 * The bar is always shown, even when the cell is empty or full.
	 */
	public boolean method_31567(class_1799 stack) {
		return true;
	}

	/**
	 * Scales fuel to 13 bar steps: 250 fuel gives round(6.5) = 7, and 0 gives 0.
	 */
	public int method_31569(class_1799 stack) {
		return Math.round(fuel(stack) * 13.0F / MAX_FUEL);
	}

	public int method_31571(class_1799 stack) {
		return FUEL_BAR_COLOR;
	}

	public boolean method_7870(class_1799 stack) {
		return false;
	}

	/**
	 * The first line shows current over maximum fuel; the second shows how much each refined
	 * coaxium adds.
	 */
	public void method_7851(
			class_1799 stack,
			class_1792.class_9635 context,
			List<class_2561> tooltipComponents,
			class_1836 tooltipFlag) {
		tooltipComponents.add(class_2561.method_43469(
				"tooltip.swbb.coaxium_fuel_cell.fuel",
				fuel(stack),
				MAX_FUEL).method_27692(class_124.field_1075));
		tooltipComponents.add(class_2561.method_43469(
				"tooltip.swbb.coaxium_fuel_cell.refill",
				FUEL_PER_REFINED_COAXIUM).method_27692(class_124.field_1080));
	}
}
