/*
 * Registers values directly into built-in registries. It finds the registry named by the key,
 * registers the factory's value under the mod id for the given name, and returns a handle whose
 * supplier keeps yielding that same instance.
 */
package com.norbeno.platform;

import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.util.SwbbIds;

import java.util.function.Supplier;

import net.minecraft.class_2378;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

public final class FabricRegistrationProvider implements RegistrationProvider {
	@Override
	public <T> RegistryHandle<T> register(class_5321<? extends class_2378<T>> registryKey, String name, Supplier<? extends T> factory) {
		class_2378<T> registry = findRegistry(registryKey);
		// The factory is called exactly once, here, so the value exists as soon as register
		// returns.
		T value = class_2378.method_10230(registry, SwbbIds.id(name), factory.get());
		return new RegistryHandle<>(SwbbIds.id(name), () -> value);
	}

	private static <T> class_2378<T> findRegistry(class_5321<? extends class_2378<T>> key) {
		class_2378<?> registry = class_7923.field_41167.method_10223(key.method_29177());
		// An unknown registry key fails immediately with its id in the message, instead of
		// producing a handle.
		if (registry == null) {
			throw new IllegalArgumentException("Unknown built-in registry: " + key.method_29177());
		}

		// The root lookup loses the element type. This cast relies on the key's declared type
		// matching what the registry holds.
		@SuppressWarnings("unchecked")
		class_2378<T> typed = (class_2378<T>) registry;
		return typed;
	}

}
