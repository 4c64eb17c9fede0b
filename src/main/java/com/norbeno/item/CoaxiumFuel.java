/*
 * Treats only non-empty raw coaxium stacks as fuel, with a fixed 4800-tick burn time.
 */
package com.norbeno.item;

import net.minecraft.class_1799;

public final class CoaxiumFuel {
	public static final int BURN_TIME_TICKS = 4800;

	private CoaxiumFuel() {
	}

	public static boolean isCoaxiumFuel(class_1799 stack) {
		return !stack.method_7960() && stack.method_31574(SwbbItems.RAW_COAXIUM.get());
	}
}
