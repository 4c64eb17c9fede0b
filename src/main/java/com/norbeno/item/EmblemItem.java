package com.norbeno.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/**
 * A Mandalorian emblem. Its only addition is one lore line under the name.
 */
public class EmblemItem extends class_1792 {
	private final String loreKey;

	/**
	 * loreKey is a translation key, such as "tooltip.swbb.fett_emblem"; the language files need an
	 * entry for it or the raw key is shown.
	 */
	public EmblemItem(class_1792.class_1793 properties, String loreKey) {
		super(properties);
		this.loreKey = loreKey;
	}

	public void method_7851(
			class_1799 stack,
			class_1792.class_9635 context,
			List<class_2561> tooltip,
			class_1836 flag) {
		tooltip.add(class_2561.method_43471(loreKey).method_27692(class_124.field_1080));
	}
}
