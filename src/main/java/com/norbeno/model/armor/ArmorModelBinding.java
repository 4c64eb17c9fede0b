package com.norbeno.model.armor;

import com.norbeno.model.CustomModelDefinition;

import java.util.List;
import java.util.Objects;

import net.minecraft.class_1738;
import net.minecraft.class_2960;

/**
 * Couples an armor item and its slot with a custom visual, a render mode and
 * alternate model ids.
 */
public record ArmorModelBinding(
	class_2960 itemId,
	class_1738.class_8051 slot,
	CustomModelDefinition visual,
	ArmorRenderMode renderMode,
	List<class_2960> alternateModels
) {
	public ArmorModelBinding {
		Objects.requireNonNull(itemId);
		Objects.requireNonNull(slot);
		Objects.requireNonNull(visual);
		Objects.requireNonNull(renderMode);
		// Stored as an immutable copy. A null list or null entries throw.
		alternateModels = List.copyOf(alternateModels);
	}
}
