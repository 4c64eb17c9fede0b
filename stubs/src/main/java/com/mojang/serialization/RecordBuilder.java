// Stand-in for DataFixerUpper's map-building helper: only what swbb's codecs need; not DataFixerUpper's code.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/** Collects the fields a map codec writes, in order, together with the errors met on the way. */
public final class RecordBuilder<T> {
    private final DynamicOps<T> ops;
    private final Map<String, T> fields = new LinkedHashMap<>();
    private final List<String> errors = new ArrayList<>();

    public RecordBuilder(DynamicOps<T> ops) {
        this.ops = ops;
    }

    public DynamicOps<T> ops() {
        return ops;
    }

    public RecordBuilder<T> add(String key, T value) {
        fields.put(key, value);
        return this;
    }

    /** Adds the value (or the partial value) of the result; an error is kept for build. */
    public RecordBuilder<T> add(String key, DataResult<T> value) {
        value.resultOrPartial(errors::add).ifPresent(present -> fields.put(key, present));
        return this;
    }

    public RecordBuilder<T> withErrorsFrom(DataResult<?> result) {
        result.error().ifPresent(error -> errors.add(error.message()));
        return this;
    }

    /**
     * The map of the collected fields, after the entries of prefix when prefix is a map (an
     * empty prefix adds nothing). With errors, the result is an error carrying that map.
     */
    public DataResult<T> build(T prefix) {
        List<Pair<T, T>> entries = new ArrayList<>();
        if (prefix != null && !prefix.equals(ops.empty())) {
            DataResult<Stream<Pair<T, T>>> prefixEntries = ops.getMapValues(prefix);
            if (prefixEntries.isError()) {
                return DataResult.error(() -> "Cannot add fields to " + prefix + ": " + prefixEntries.error().get().message());
            }
            prefixEntries.result().get().forEach(entries::add);
        }
        fields.forEach((key, value) -> entries.add(Pair.of(ops.createString(key), value)));
        T map = ops.createMap(entries.stream());
        if (errors.isEmpty()) {
            return DataResult.success(map);
        }
        String message = String.join("; ", errors);
        return DataResult.error(() -> message, map);
    }
}
