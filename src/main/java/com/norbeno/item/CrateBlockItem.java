/*
 * Crate block item whose method_31568 override always returns false; in every other way it behaves
 * as its class_1747 parent.
 */
package com.norbeno.item;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;

public class CrateBlockItem extends class_1747 {
	public CrateBlockItem(class_2248 block, class_1792.class_1793 properties) {
		super(block, properties);
	}

	public boolean method_31568() {
		return false;
	}
}
