/*
 * Builds class_2960 identifiers in the fixed "swbb" namespace from a caller-given path.
 */
package com.norbeno.util;

import net.minecraft.class_2960;

/** Shared namespace helpers. */
public final class SwbbIds {
	private SwbbIds() {
	}

	public static class_2960 id(String path) {
		return class_2960.method_60655("swbb", path);
	}
}
