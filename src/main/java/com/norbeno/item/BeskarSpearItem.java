package com.norbeno.item;

import net.minecraft.class_1322;
import net.minecraft.class_1792;
import net.minecraft.class_5134;
import net.minecraft.class_9274;
import net.minecraft.class_9285;

/**
 * A Mandalorian beskar spear: a melee weapon with main-hand damage and speed modifiers.
 */
public class BeskarSpearItem extends class_1792 {
	private static final double ATTACK_DAMAGE = 7.0D;
	/** Resulting attack speed; the modifier offsets the base of 4.0. */
	private static final double ATTACK_SPEED = 1.4D;

	public BeskarSpearItem(class_1792.class_1793 properties) {
		super(properties.method_7889(1).method_57348(combatModifiers()));
	}

	/**
	 * Built like the lightsaber's: the damage amount subtracts the base 1.0 and the speed amount
	 * the base 4.0.
	 */
	private static class_9285 combatModifiers() {
		return class_9285.method_57480()
				.method_57487(
						class_5134.field_23721,
						new class_1322(class_1792.field_8006, ATTACK_DAMAGE - 1.0D, class_1322.class_1323.field_6328),
						class_9274.field_49217)
				.method_57487(
						class_5134.field_23723,
						new class_1322(class_1792.field_8001, ATTACK_SPEED - 4.0D, class_1322.class_1323.field_6328),
						class_9274.field_49217)
				.method_57486();
	}
}
