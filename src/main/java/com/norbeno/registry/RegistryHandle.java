/*
 * Holds a class_2960 id and a supplier, both null-checked when built; get() calls the supplier
 * again on every request, and RegistryHelper wraps these handles again to narrow the value type.
 */
package com.norbeno.registry;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.class_2960;

/**
 * A registered id paired with a lazily resolved value.
 */
public final class RegistryHandle<T> implements Supplier<T> {
  private final class_2960 id;
  private final Supplier<? extends T> value;

  public RegistryHandle(class_2960 id, Supplier<? extends T> value) {
    this.id = Objects.requireNonNull(id);
    this.value = Objects.requireNonNull(value);
  }

  public class_2960 id() {
    return id;
  }

  @Override
  public T get() {
    return value.get();
  }
}
