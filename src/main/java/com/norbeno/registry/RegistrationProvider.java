package com.norbeno.registry;

import java.util.function.Supplier;

import net.minecraft.class_2378;
import net.minecraft.class_5321;

/**
 * Loader-neutral boundary used by domain modules.
 */
public interface RegistrationProvider {
  <T> RegistryHandle<T> register(
      class_5321<? extends class_2378<T>> registry, String name, Supplier<? extends T> factory);
}
