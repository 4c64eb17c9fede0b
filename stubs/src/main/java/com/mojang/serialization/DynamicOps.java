// Stand-in for DataFixerUpper's format adapter (JSON, NBT...): only what swbb's codecs need; not DataFixerUpper's code.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Creates and reads values of one format T. Implementations: JsonOps (gson) and Minecraft's NBT
 * ops. Numbers are created through the typed methods, which an implementation may override to
 * keep the number's kind (the defaults go through createNumeric).
 */
public interface DynamicOps<T> {
    /** The format's "nothing" value (JSON null, an empty tag...). */
    T empty();

    T createNumeric(Number value);

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T createLong(long value) {
        return createNumeric(value);
    }

    default T createFloat(float value) {
        return createNumeric(value);
    }

    default T createDouble(double value) {
        return createNumeric(value);
    }

    T createBoolean(boolean value);

    T createString(String value);

    /** A list of the given elements, in order. */
    T createList(Stream<T> elements);

    /** A map of the given key/value pairs, in order; keys are strings of this format. */
    T createMap(Stream<Pair<T, T>> entries);

    default T createMap(Map<T, T> entries) {
        return createMap(entries.entrySet().stream().map(entry -> Pair.of(entry.getKey(), entry.getValue())));
    }

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    /** The input as a map that can be read by string key; keys that are not strings are skipped. */
    default DataResult<MapLike<T>> getMap(T input) {
        return getMapValues(input).map(stream -> {
            List<Pair<T, T>> entries = new ArrayList<>();
            Map<String, T> byKey = new LinkedHashMap<>();
            stream.forEach(entry -> {
                entries.add(entry);
                getStringValue(entry.getFirst()).result().ifPresent(key -> byKey.put(key, entry.getSecond()));
            });
            return new MapLike<T>() {
                @Override
                public T get(String key) {
                    return byKey.get(key);
                }

                @Override
                public Stream<Pair<T, T>> entries() {
                    return entries.stream();
                }

                @Override
                public String toString() {
                    return "MapLike" + byKey;
                }
            };
        });
    }
}
