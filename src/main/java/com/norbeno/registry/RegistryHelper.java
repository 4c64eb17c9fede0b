/*
 * Registers values through a RegistrationProvider, with one helper per kind of content and each
 * helper tied to a fixed class_7924 registry key. Helpers whose factory already produces the
 * registry's element type call register directly. The rest go through registerNarrowed, which
 * registers under the base type and rewraps the handle so callers keep their own subclass type.
 * The class holds no state, so every registration happens inside the provider.
 */
package com.norbeno.registry;

import java.util.function.Supplier;

import net.minecraft.class_1291;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1320;
import net.minecraft.class_1703;
import net.minecraft.class_1741;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1865;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2396;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_3414;
import net.minecraft.class_3917;
import net.minecraft.class_3956;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_9331;

/**
 * Typed convenience helpers that keep domain registration loader-neutral.
 */
public final class RegistryHelper {
  private RegistryHelper() {
  }

  /**
   * The factory's subclass T is kept in the returned handle type, so callers can read their own
   * item class without casting.
   */
  public static <T extends class_1792> RegistryHandle<T> item(
      RegistrationProvider registrations, String name, Supplier<T> factory) {
    return registerNarrowed(registrations, class_7924.field_41197, name, factory);
  }

  /**
   * The supplier is already typed as class_1741 itself, so no narrowing wrapper is needed and the
   * provider's handle is returned as it comes.
   */
  public static RegistryHandle<class_1741> armorMaterial(
      RegistrationProvider registrations, String name, Supplier<class_1741> factory) {
    return registrations.register(class_7924.field_48977, name, factory);
  }

  public static <T extends class_2248> RegistryHandle<T> block(
      RegistrationProvider registrations, String name, Supplier<T> factory) {
    return registerNarrowed(registrations, class_7924.field_41254, name, factory);
  }

  /**
   * The narrowing applies to the wrapper type itself: the handle keeps the specific class_1299<T>
   * the factory builds rather than the registry's element type.
   */
  public static <T extends class_1297> RegistryHandle<class_1299<T>> entity(
      RegistrationProvider registrations, String name, Supplier<class_1299<T>> factory) {
    return registerNarrowed(registrations, class_7924.field_41266, name, factory);
  }

  public static <T extends class_2586> RegistryHandle<class_2591<T>> blockEntity(
      RegistrationProvider registrations, String name, Supplier<class_2591<T>> factory) {
    return registerNarrowed(registrations, class_7924.field_41255, name, factory);
  }

  public static <T extends class_1703> RegistryHandle<class_3917<T>> menu(
      RegistrationProvider registrations, String name, Supplier<class_3917<T>> factory) {
    return registerNarrowed(registrations, class_7924.field_41207, name, factory);
  }

  public static RegistryHandle<class_3414> sound(
      RegistrationProvider registrations, String name, Supplier<class_3414> factory) {
    return registrations.register(class_7924.field_41225, name, factory);
  }

  public static <T extends class_2396<?>> RegistryHandle<T> particle(
      RegistrationProvider registrations, String name, Supplier<T> factory) {
    return registerNarrowed(registrations, class_7924.field_41210, name, factory);
  }

  public static <T extends class_1291> RegistryHandle<T> effect(
      RegistrationProvider registrations, String name, Supplier<T> factory) {
    return registerNarrowed(registrations, class_7924.field_41208, name, factory);
  }

  public static <T extends class_1320> RegistryHandle<T> attribute(
      RegistrationProvider registrations, String name, Supplier<T> factory) {
    return registerNarrowed(registrations, class_7924.field_41251, name, factory);
  }

  /**
   * Here T is the component's value type; the handle keeps the class_9331<T> the factory returns,
   * narrowed through registerNarrowed.
   */
  public static <T> RegistryHandle<class_9331<T>> dataComponent(
      RegistrationProvider registrations, String name, Supplier<class_9331<T>> factory) {
    return registerNarrowed(registrations, class_7924.field_49659, name, factory);
  }

  public static RegistryHandle<class_1761> creativeTab(
      RegistrationProvider registrations, String name, Supplier<class_1761> factory) {
    return registrations.register(class_7924.field_44688, name, factory);
  }

  public static <T extends class_1865<?>> RegistryHandle<T> recipeSerializer(
      RegistrationProvider registrations, String name, Supplier<T> factory) {
    return registerNarrowed(registrations, class_7924.field_41216, name, factory);
  }

  public static <T extends class_3956<?>> RegistryHandle<T> recipeType(
      RegistrationProvider registrations, String name, Supplier<T> factory) {
    return registerNarrowed(registrations, class_7924.field_41217, name, factory);
  }

  /**
   * Registers under the registry's element type B, then returns a second handle with the same id.
   * Its get() calls the first handle's get() and casts the result to T. The cast is unchecked
   * because of erasure, so no runtime type test happens inside the lambda, and the caller receives
   * whatever object the provider's handle yields. Resolution stays deferred, since nothing is read
   * from the original handle until get() is called.
   */
  @SuppressWarnings("unchecked")
  private static <B, T extends B> RegistryHandle<T> registerNarrowed(
      RegistrationProvider registrations,
      class_5321<? extends class_2378<B>> registry,
      String name,
      Supplier<T> factory) {
    RegistryHandle<B> handle = registrations.register(registry, name, factory);
    return new RegistryHandle<>(handle.id(), () -> (T) handle.get());
  }
}
