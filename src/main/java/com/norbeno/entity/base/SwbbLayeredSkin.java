package com.norbeno.entity.base;

/**
 * Variant skins emitted as one shared base body stacked with one of several clothing overlays.
 * Texture variant uses mixed-radix encoding with {@link #baseSkinCount()} as the radix.
 */
public interface SwbbLayeredSkin extends SwbbVariant {
	int baseSkinCount();

	int clothingSkinCount();

	default int skinCombinationCount() {
		return baseSkinCount() * clothingSkinCount();
	}

	default int getBaseSkinVariant() {
		// Base is the low digit. Example with 4 bases and 3 clothings: variant 7 gives base 3.
		return Math.floorMod(getTextureVariant(), baseSkinCount());
	}

	default int getClothingSkinVariant() {
		// Clothing is the next digit: 7 / 4 = 1, then 1 mod 3 gives clothing 1. floorMod keeps
		// results non-negative.
		return Math.floorMod(getTextureVariant() / baseSkinCount(), clothingSkinCount());
	}

	default int combineSkinVariants(int baseSkinVariant, int clothingSkinVariant) {
		// Inverse of the two getters: combine(3, 1) = 3 + 4 * 1 = 7. Out-of-range inputs wrap.
		return Math.floorMod(baseSkinVariant, baseSkinCount())
			+ baseSkinCount() * Math.floorMod(clothingSkinVariant, clothingSkinCount());
	}
}
