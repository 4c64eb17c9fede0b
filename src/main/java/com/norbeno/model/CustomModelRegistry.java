/*
 * Keeps custom model definitions in one insertion-ordered map per kind. Every public method is
 * synchronized on the instance.
 */
package com.norbeno.model;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2960;

public final class CustomModelRegistry {
	private final Map<CustomModelKind, Map<class_2960, CustomModelDefinition>> models =
			new EnumMap<>(CustomModelKind.class);

	/**
	 * Filling a map for every kind up front means register, get and all never look up a missing
	 * category.
	 */
	public CustomModelRegistry() {
		for (CustomModelKind kind : CustomModelKind.values()) {
			this.models.put(kind, new LinkedHashMap<>());
		}
	}

	public synchronized CustomModelDefinition register(CustomModelDefinition definition) {
		Map<class_2960, CustomModelDefinition> category = this.models.get(definition.kind());
		// A duplicate id within one kind throws and keeps the first definition. The same id under
		// different kinds is allowed.
		if (category.putIfAbsent(definition.id(), definition) != null) {
			throw new IllegalArgumentException("Duplicate custom model: " + definition.id());
		}
		return definition;
	}

	public synchronized Optional<CustomModelDefinition> get(CustomModelKind kind, class_2960 id) {
		return Optional.ofNullable(this.models.get(kind).get(id));
	}

	public synchronized Collection<CustomModelDefinition> all(CustomModelKind kind) {
		// Returns a read-only live view, so definitions registered later appear in it and clear
		// empties it.
		return Collections.unmodifiableCollection(this.models.get(kind).values());
	}

	public synchronized void clear() {
		// Empties each category but keeps the per-kind maps, so later calls still find them.
		this.models.values().forEach(Map::clear);
	}
}
