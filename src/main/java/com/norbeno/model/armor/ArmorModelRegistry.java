/*
 * Shortcuts that fix the kind to ARMOR before delegating to SwbbCustomModels. They only add
 * definitions and do not touch ArmorModelBindings.
 */
package com.norbeno.model.armor;

import com.norbeno.model.CustomModelDefinition;
import com.norbeno.model.CustomModelKind;
import com.norbeno.model.SwbbCustomModels;

public final class ArmorModelRegistry {
	private ArmorModelRegistry() {
	}

	public static CustomModelDefinition register(String name, String texture, String... animations) {
		return SwbbCustomModels.register(CustomModelKind.ARMOR, name, texture, animations);
	}

	public static CustomModelDefinition registerBinding(
			String name, String modelName, String texture, String... animations) {
		// Lets the model file name differ from the definition name.
		return SwbbCustomModels.register(CustomModelKind.ARMOR, name, modelName, texture, animations);
	}
}
