package com.norbeno.item;

import net.minecraft.class_1792;

/**
 * Refined coaxium. Each one refills a coaxium fuel cell by
 * CoaxiumFuelCellItem.FUEL_PER_REFINED_COAXIUM through CoaxiumFuelCellRefillRecipe; the item itself
 * adds no behaviour.
 */
public class RefinedCoaxiumItem extends class_1792 {
	public RefinedCoaxiumItem(class_1792.class_1793 properties) {
		super(properties);
	}
}
