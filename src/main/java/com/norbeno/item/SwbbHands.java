package com.norbeno.item;

import com.norbeno.item.blaster.BlasterDataManager;
import com.norbeno.item.blaster.BlasterItem;

import net.minecraft.class_1309;
import net.minecraft.class_1799;

/**
 * Helpers for the hand model: two-handed vs one-handed blasters and when an
 * off-hand item is suppressed. Reads only the two hand stacks.
 */
public final class SwbbHands {
	private SwbbHands() {
	}

	/** True if {@code stack} is a blaster flagged two-handed in its blaster data. */
	public static boolean isTwoHanded(class_1799 stack) {
		// The blaster check comes first, so blaster data is looked up only for blasters.
		return BlasterItem.isBlaster(stack) && BlasterDataManager.get(stack).twoHanded();
	}

	/**
	 * True when the off-hand item should be suppressed: a two-handed blaster in
	 * the main hand, or a two-handed blaster in the off-hand while the main hand
	 * holds something.
	 */
	public static boolean isOffhandSuppressed(class_1309 entity) {
		class_1799 off = entity.method_6079();
		if (off.method_7960()) {
			return false; // nothing to suppress
		}
		class_1799 main = entity.method_6047();
		if (isTwoHanded(main)) {
			return true; // two-handed: everything else is suppressed
		}
		// A two-hander in the off-hand suppresses only while the main hand is occupied. Alone in
		// the off-hand it still shows.
		return isTwoHanded(off) && !main.method_7960();
	}

	/** Two one-handed blasters wielded one per hand — the only dual-grip case. */
	public static boolean isDualWielding(class_1309 entity) {
		class_1799 main = entity.method_6047();
		class_1799 off = entity.method_6079();
		// A two-handed blaster in either hand rules out dual wielding.
		return BlasterItem.isBlaster(main) && BlasterItem.isBlaster(off) && !isTwoHanded(main) && !isTwoHanded(off);
	}
}
