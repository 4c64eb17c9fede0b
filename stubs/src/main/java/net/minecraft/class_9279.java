// Stand-in for Minecraft's custom data component (an NBT compound kept on a stack): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public final class class_9279 {
    /** No data: an empty compound. */
    public static final class_9279 field_49302 = new class_9279(new class_2487());

    /** Writes the compound as it is in NBT, and as the same maps, lists, strings and numbers in other formats. */
    public static final Codec<class_9279> field_49303 = new Codec<>() {
        @Override
        public <T> DataResult<Pair<class_9279, T>> decode(DynamicOps<T> ops, T input) {
            // Only a compound, or a map in formats other than NBT, decodes here. Minecraft's
            // custom data codec also takes an SNBT string and parses it into a compound, while
            // here such a string becomes a string tag and fails.
            class_2520 tag = toNbt(ops, input);
            return tag instanceof class_2487 compound
                    ? DataResult.success(Pair.of(new class_9279(compound), ops.empty()))
                    : DataResult.error(() -> "Custom data must be a compound: " + input);
        }

        @Override
        public <T> DataResult<T> encode(class_9279 data, DynamicOps<T> ops, T prefix) {
            return DataResult.success(fromNbt(ops, data.tag));
        }

        @Override
        public String toString() {
            return "CustomData";
        }
    };

    private final class_2487 tag;

    private class_9279(class_2487 tag) {
        this.tag = tag;
    }

    /** Wraps a copy of the compound. */
    public static class_9279 method_57456(class_2487 tag) {
        return new class_9279(tag.method_10553());
    }

    /** A copy of the kept compound. */
    public class_2487 method_57461() {
        return tag.method_10553();
    }

    @SuppressWarnings("unchecked")
    private static <T> class_2520 toNbt(DynamicOps<T> ops, T input) {
        if (ops == (DynamicOps<?>) class_2509.field_11560) {
            return (class_2520) input;
        }
        DataResult<Stream<Pair<T, T>>> map = ops.getMapValues(input);
        if (map.isSuccess()) {
            class_2487 compound = new class_2487();
            map.getOrThrow().forEach(entry -> compound.method_10566(
                    ops.getStringValue(entry.getFirst()).result().orElse(""), toNbt(ops, entry.getSecond())));
            return compound;
        }
        DataResult<Stream<T>> list = ops.getStream(input);
        if (list.isSuccess()) {
            class_2499 tags = new class_2499();
            list.getOrThrow().forEach(element -> tags.add(toNbt(ops, element)));
            return tags;
        }
        DataResult<Number> number = ops.getNumberValue(input);
        if (number.isSuccess()) {
            return class_2509.field_11560.createNumeric(number.getOrThrow());
        }
        DataResult<Boolean> bool = ops.getBooleanValue(input);
        if (bool.isSuccess()) {
            return class_2509.field_11560.createBoolean(bool.getOrThrow());
        }
        return class_2519.method_23256(ops.getStringValue(input).result().orElse(""));
    }

    @SuppressWarnings("unchecked")
    private static <T> T fromNbt(DynamicOps<T> ops, class_2520 tag) {
        if (ops == (DynamicOps<?>) class_2509.field_11560) {
            return (T) tag;
        }
        if (tag instanceof class_2487 compound) {
            List<Pair<T, T>> entries = new ArrayList<>();
            for (String key : compound.method_10541()) {
                entries.add(Pair.of(ops.createString(key), fromNbt(ops, compound.method_10580(key))));
            }
            return ops.createMap(entries.stream());
        }
        if (tag instanceof class_2499 list) {
            return ops.createList(list.stream().map(element -> fromNbt(ops, element)));
        }
        if (tag instanceof class_2495 array) {
            return ops.createList(java.util.Arrays.stream(array.method_10588()).mapToObj(ops::createInt));
        }
        if (tag instanceof class_2519 string) {
            return ops.createString(string.method_10714());
        }
        if (tag instanceof class_2514 number) {
            return ops.createNumeric(number.method_10702());
        }
        return ops.empty();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_9279 data && tag.equals(data.tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }
}
