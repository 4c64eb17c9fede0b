package com.norbeno.model;

import java.util.List;
import java.util.Objects;

import net.minecraft.class_2960;

/**
 * The "texture plus model and optional animations" contract used by all custom
 * visuals.
 */
public record CustomModelDefinition(
	class_2960 id,
	CustomModelKind kind,
	class_2960 model,
	class_2960 texture,
	List<class_2960> animations
) {
	public CustomModelDefinition {
		Objects.requireNonNull(id);
		Objects.requireNonNull(kind);
		Objects.requireNonNull(model);
		Objects.requireNonNull(texture);
		// Stored as an immutable copy. List.copyOf throws on a null list or null elements.
		animations = List.copyOf(animations);
	}
}
