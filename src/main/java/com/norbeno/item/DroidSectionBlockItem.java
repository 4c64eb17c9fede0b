/*
 * Block item for one section of a droid assembly, described entirely through its tooltip. The
 * family and section strings passed at construction become suffixes of translation keys, so each
 * value needs a matching language entry.
 */
package com.norbeno.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2248;
import net.minecraft.class_2561;

public final class DroidSectionBlockItem extends class_1747 {
	private final String family;
	private final String section;

	public DroidSectionBlockItem(class_2248 block, class_1792.class_1793 properties, String family, String section) {
		super(block, properties);
		this.family = family;
		this.section = section;
	}

	public void method_7851(
			class_1799 stack,
			class_1792.class_9635 context,
			List<class_2561> tooltip,
			class_1836 flag) {
		// For example, section "head" resolves "tooltip.swbb.droid.section.head" inside the
		// general section line.
		tooltip.add(class_2561.method_43469(
				"tooltip.swbb.droid.section",
				class_2561.method_43471("tooltip.swbb.droid.section." + section))
				.method_27692(class_124.field_1080));
		tooltip.add(class_2561.method_43471("tooltip.swbb.droid.assembly." + family)
				.method_27692(class_124.field_1063));
		// The facing hint is the same for every family and section.
		tooltip.add(class_2561.method_43471("tooltip.swbb.droid.assembly.facing")
				.method_27692(class_124.field_1063));
	}
}
