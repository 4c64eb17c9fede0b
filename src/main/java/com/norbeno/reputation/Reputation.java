/*
 * Stores a clamped score for every faction in one unmodifiable map and makes changed copies
 * instead of mutating. The compact constructor normalizes any input. As a result, maps decoded by
 * CODEC, the shared neutral and starting instances, and copies from withValue all hold one entry
 * per faction within MIN_VALUE to MAX_VALUE.
 */
package com.norbeno.reputation;

import com.mojang.serialization.Codec;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

/**
 * Immutable per-player reputation table. Missing factions read as neutral and all values are
 * clamped to the allowed range when this record is created.
 */
public record Reputation(Map<ReputationFaction, Integer> values) {
  public static final int MIN_VALUE = -100;
  public static final int MAX_VALUE = 100;
  public static final int DEFAULT_VALUE = 0;
  /**
   * Decoding goes through the constructor, so decoded data is clamped and filled in. Encoding
   * writes the normalized map, including factions still at DEFAULT_VALUE.
   */
  public static final Codec<Reputation> CODEC = Codec.unboundedMap(
          ReputationFaction.CODEC, Codec.INT)
      .xmap(Reputation::new, Reputation::values);

  private static final Reputation NEUTRAL = new Reputation(Map.of());
  private static final Reputation STARTING =
      new Reputation(Map.of(ReputationFaction.TUSKENS, MIN_VALUE));

  /**
   * Defaults are filled first and the input is laid over them. So a missing faction reads 0, a
   * stored 250 becomes 100, and a null key or value throws.
   */
  public Reputation {
    Objects.requireNonNull(values, "values");
    EnumMap<ReputationFaction, Integer> normalized =
        new EnumMap<>(ReputationFaction.class);
    for (ReputationFaction faction : ReputationFaction.values()) {
      normalized.put(faction, DEFAULT_VALUE);
    }
    for (Map.Entry<ReputationFaction, Integer> entry : values.entrySet()) {
      ReputationFaction faction = Objects.requireNonNull(entry.getKey(), "faction");
      int value = Objects.requireNonNull(entry.getValue(), "reputation value");
      normalized.put(faction, clamp(value));
    }
    values = Collections.unmodifiableMap(normalized);
  }

  public static Reputation neutral() {
    return NEUTRAL;
  }

  public static Reputation starting() {
    return STARTING;
  }

  /**
   * Never null for a non-null faction, because the constructor stored an entry for each one.
   */
  public int value(ReputationFaction faction) {
    return values.get(Objects.requireNonNull(faction, "faction"));
  }

  public Reputation withValue(ReputationFaction faction, int value) {
    Objects.requireNonNull(faction, "faction");
    int clampedValue = clamp(value);
    // Returns the same instance when clamping leaves the score unchanged, e.g. asking for 150 when
    // already at 100.
    if (value(faction) == clampedValue) {
      return this;
    }
    EnumMap<ReputationFaction, Integer> updated = new EnumMap<>(values);
    updated.put(faction, clampedValue);
    return new Reputation(updated);
  }

  private static int clamp(int value) {
    return Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
  }
}
