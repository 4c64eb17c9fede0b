/*
 * Turns plain string names into ids through SwbbIds.id and registers the resulting definitions in
 * the single shared REGISTRY. A duplicate name within a kind throws.
 */
package com.norbeno.model;

import com.norbeno.util.SwbbIds;

import java.util.Arrays;
import java.util.List;

import net.minecraft.class_2960;

public final class SwbbCustomModels {
	public static final CustomModelRegistry REGISTRY = new CustomModelRegistry();

	private SwbbCustomModels() {
	}

	public static CustomModelDefinition register(
			CustomModelKind kind, String name, String texture, String... animations) {
		// Reuses the definition name as the model file name.
		return register(kind, name, name, texture, animations);
	}

	public static CustomModelDefinition register(
			CustomModelKind kind, String name, String modelName, String texture, String... animations) {
		var id = SwbbIds.id(name);
		List<class_2960> animationIds = Arrays.stream(animations)
				.map(SwbbIds::id)
				.toList();
		// The model path is built from modelName. For example, "rex" gives
		// "models/custom/rex.model.json" before it goes through SwbbIds.id.
		return REGISTRY.register(new CustomModelDefinition(
				id, kind, SwbbIds.id("models/custom/" + modelName + ".model.json"),
				SwbbIds.id(texture), animationIds));
	}
}
