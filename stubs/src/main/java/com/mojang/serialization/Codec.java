// Stand-in for DataFixerUpper's two-way converter between Java values and a data format: only what swbb uses; not DataFixerUpper's code.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/**
 * Decodes values of type A from any format through a DynamicOps and encodes them back. Failures
 * are DataResult errors; those of fields and list elements name the field or index.
 */
public interface Codec<A> {
    /** The decoded value, paired with the part of the input left over (the format's empty value here). */
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    /** Encodes input; only map codecs merge into a map prefix, the others ignore it. */
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    /** A required map field: a missing key or an invalid value is an error naming the field. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) {
                    // DataFixerUpper words a missing key as "No key" plus the field name and the
                    // input map, so code matching this exact text only matches the stub.
                    return DataResult.error(() -> "Missing field \"" + name + "\"");
                }
                return codec.parse(ops, value).mapError(message -> "Field \"" + name + "\": " + message);
            }

            @Override
            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return prefix.add(name, codec.encodeStart(ops, input).mapError(message -> "Field \"" + name + "\": " + message));
            }

            @Override
            public String toString() {
                return "Field[" + name + ": " + codec + "]";
            }
        };
    }

    /** A map field that may be absent (empty); a present but invalid value is still an error. Empty is not written. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) {
                    return DataResult.success(Optional.empty());
                }
                return codec.parse(ops, value).map(Optional::of).mapError(message -> "Field \"" + name + "\": " + message);
            }

            @Override
            public <T> RecordBuilder<T> encode(Optional<A> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                if (input.isEmpty()) {
                    return prefix;
                }
                return prefix.add(name, codec.encodeStart(ops, input.get()).mapError(message -> "Field \"" + name + "\": " + message));
            }

            @Override
            public String toString() {
                return "OptionalField[" + name + ": " + codec + "]";
            }
        };
    }

    /** A map field that decodes to defaultValue when absent; the value is always written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        // DataFixerUpper leaves the field out when the value equals the default; this stub writes
        // it even then, because the encode side always wraps the value in Optional.of.
        return optionalFieldOf(name).xmap(value -> value.orElse(defaultValue), Optional::of);
    }

    /** A list of values of this codec; bad elements are errors naming their index, the good ones stay as a partial list. */
    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<T> items = stream.toList();
                    List<A> values = new ArrayList<>();
                    List<String> errors = new ArrayList<>();
                    for (int index = 0; index < items.size(); index++) {
                        int position = index;
                        element.parse(ops, items.get(index))
                                .resultOrPartial(message -> errors.add("Element " + position + ": " + message))
                                .ifPresent(values::add);
                    }
                    return collected(Collections.unmodifiableList(values), errors);
                }).map(values -> Pair.of(values, ops.empty()));
            }

            @Override
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                List<T> items = new ArrayList<>();
                List<String> errors = new ArrayList<>();
                for (int index = 0; index < input.size(); index++) {
                    int position = index;
                    element.encodeStart(ops, input.get(index))
                            .resultOrPartial(message -> errors.add("Element " + position + ": " + message))
                            .ifPresent(items::add);
                }
                return collected(ops.createList(items.stream()), errors);
            }

            @Override
            public String toString() {
                return "List[" + element + "]";
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(value -> DataResult.success(to.apply(value)), value -> DataResult.success(from.apply(value)));
    }

    /** Decoding may fail (to returns an error); encoding always succeeds. */
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, value -> DataResult.success(from.apply(value)));
    }

    /** Both directions may fail. */
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> codec = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return codec.parse(ops, input)
                        .flatMap(value -> to.apply(value).<S>map(converted -> converted))
                        .map(value -> Pair.of(value, ops.empty()));
            }

            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return from.apply(input).<A>map(converted -> converted).flatMap(value -> codec.encode(value, ops, prefix));
            }

            @Override
            public String toString() {
                return codec + "[mapped]";
            }
        };
    }

    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<Pair<String, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).map(value -> Pair.of(value, ops.empty()));
        }

        @Override
        public <T> DataResult<T> encode(String input, DynamicOps<T> ops, T prefix) {
            // DataFixerUpper's primitive codecs merge the written value into the prefix through
            // the ops; this stub returns the bare value and ignores the prefix.
            return DataResult.success(ops.createString(input));
        }

        @Override
        public String toString() {
            return "String";
        }
    };

    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Boolean, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input).map(value -> Pair.of(value, ops.empty()));
        }

        @Override
        public <T> DataResult<T> encode(Boolean input, DynamicOps<T> ops, T prefix) {
            return DataResult.success(ops.createBoolean(input));
        }

        @Override
        public String toString() {
            return "Bool";
        }
    };

    Codec<Integer> INT = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Integer, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(value -> Pair.of(value.intValue(), ops.empty()));
        }

        @Override
        public <T> DataResult<T> encode(Integer input, DynamicOps<T> ops, T prefix) {
            return DataResult.success(ops.createInt(input));
        }

        @Override
        public String toString() {
            return "Int";
        }
    };

    Codec<Long> LONG = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Long, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(value -> Pair.of(value.longValue(), ops.empty()));
        }

        @Override
        public <T> DataResult<T> encode(Long input, DynamicOps<T> ops, T prefix) {
            return DataResult.success(ops.createLong(input));
        }

        @Override
        public String toString() {
            return "Long";
        }
    };

    Codec<Float> FLOAT = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Float, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(value -> Pair.of(value.floatValue(), ops.empty()));
        }

        @Override
        public <T> DataResult<T> encode(Float input, DynamicOps<T> ops, T prefix) {
            return DataResult.success(ops.createFloat(input));
        }

        @Override
        public String toString() {
            return "Float";
        }
    };

    Codec<Double> DOUBLE = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Double, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(value -> Pair.of(value.doubleValue(), ops.empty()));
        }

        @Override
        public <T> DataResult<T> encode(Double input, DynamicOps<T> ops, T prefix) {
            return DataResult.success(ops.createDouble(input));
        }

        @Override
        public String toString() {
            return "Double";
        }
    };

    /** An int codec that fails, in both directions, on values outside min..max (inclusive). */
    static Codec<Integer> intRange(int min, int max) {
        Function<Integer, DataResult<Integer>> check = value -> value >= min && value <= max
                ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]");
        return INT.flatXmap(check, check);
    }

    /** A float codec that fails, in both directions, on values outside min..max (inclusive). */
    static Codec<Float> floatRange(float min, float max) {
        Function<Float, DataResult<Float>> check = value -> value >= min && value <= max
                ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]");
        return FLOAT.flatXmap(check, check);
    }

    /**
     * A map with keys of keyCodec (which must encode to strings) and values of valueCodec. Bad
     * entries are errors naming their key; the good ones stay as a partial map. Order is kept.
     */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(stream -> {
                    Map<K, V> values = new LinkedHashMap<>();
                    List<String> errors = new ArrayList<>();
                    stream.forEach(entry -> {
                        String name = ops.getStringValue(entry.getFirst()).result().orElse(String.valueOf(entry.getFirst()));
                        DataResult<K> key = keyCodec.parse(ops, entry.getFirst());
                        DataResult<V> value = valueCodec.parse(ops, entry.getSecond());
                        if (key.isSuccess() && value.isSuccess()) {
                            values.put(key.result().orElseThrow(), value.result().orElseThrow());
                        } else {
                            key.error().ifPresent(error -> errors.add("Key " + name + ": " + error.message()));
                            value.error().ifPresent(error -> errors.add("Value of " + name + ": " + error.message()));
                        }
                    });
                    return collected(Collections.unmodifiableMap(values), errors);
                }).map(values -> Pair.of(values, ops.empty()));
            }

            @Override
            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                List<Pair<T, T>> entries = new ArrayList<>();
                List<String> errors = new ArrayList<>();
                input.forEach((key, value) -> {
                    DataResult<T> encodedKey = keyCodec.encodeStart(ops, key)
                            .flatMap(encoded -> ops.getStringValue(encoded).map(text -> encoded));
                    DataResult<T> encodedValue = valueCodec.encodeStart(ops, value);
                    if (encodedKey.isSuccess() && encodedValue.isSuccess()) {
                        entries.add(Pair.of(encodedKey.result().orElseThrow(), encodedValue.result().orElseThrow()));
                    } else {
                        encodedKey.error().ifPresent(error -> errors.add("Key " + key + ": " + error.message()));
                        encodedValue.error().ifPresent(error -> errors.add("Value of " + key + ": " + error.message()));
                    }
                });
                return collected(ops.createMap(entries.stream()), errors);
            }

            @Override
            public String toString() {
                return "UnboundedMap[" + keyCodec + " -> " + valueCodec + "]";
            }
        };
    }

    /** value itself, or an error carrying it as the partial value when there were errors. */
    private static <R> DataResult<R> collected(R value, List<String> errors) {
        if (errors.isEmpty()) {
            return DataResult.success(value);
        }
        String message = String.join("; ", errors);
        return DataResult.error(() -> message, value);
    }
}
