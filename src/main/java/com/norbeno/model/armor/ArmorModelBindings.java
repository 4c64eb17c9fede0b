/*
 * Holds at most one ArmorModelBinding per item id, in registration order. Lookup by item first
 * resolves its id through class_7923.field_41178.method_10221 and then reads the same map.
 */
package com.norbeno.model.armor;

import com.norbeno.model.CustomModelDefinition;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1738;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class ArmorModelBindings {
	private static final Map<class_2960, ArmorModelBinding> BINDINGS = new LinkedHashMap<>();

	private ArmorModelBindings() {
	}

	public static synchronized ArmorModelBinding register(
			class_2960 itemId, class_1738.class_8051 slot, CustomModelDefinition visual,
			ArmorRenderMode renderMode, List<class_2960> alternateModels) {
		var binding = new ArmorModelBinding(itemId, slot, visual, renderMode, alternateModels);
		// The key is the item id alone, so one binding covers an item whatever its slot. A second
		// registration throws and keeps the first.
		if (BINDINGS.putIfAbsent(itemId, binding) != null) {
			throw new IllegalArgumentException("Duplicate armor model binding: " + itemId);
		}
		return binding;
	}

	public static Optional<ArmorModelBinding> find(class_1792 item) {
		return find(class_7923.field_41178.method_10221(item));
	}

	public static Optional<ArmorModelBinding> find(class_2960 itemId) {
		return Optional.ofNullable(BINDINGS.get(itemId));
	}

	public static Collection<ArmorModelBinding> all() {
		// Read-only live view in registration order, so it reflects bindings added later.
		return Collections.unmodifiableCollection(BINDINGS.values());
	}
}
