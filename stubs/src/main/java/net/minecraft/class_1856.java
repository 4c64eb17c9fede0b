// Stand-in for Minecraft's recipe ingredient (accepts stacks of some items or of an item tag): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Matches item stacks against a list of item or tag entries. The codec reads either one entry or a
 * list of them. Over the network it sends one stack per accepted item, and the receiver rebuilds
 * the ingredient as plain item entries.
 */
public final class class_1856 implements Predicate<class_1799> {
    /** Accepts nothing (and only empty stacks). */
    public static final class_1856 field_9017 = new class_1856(List.of());

    /** One accepted thing as written in data: {"item": id} or {"tag": id}. */
    private static final Codec<Value> VALUE_CODEC = RecordCodecBuilder.<Pair<Optional<class_2960>, Optional<class_2960>>>create(instance -> instance.group(
            class_2960.field_25139.optionalFieldOf("item").forGetter(Pair::getFirst),
            class_2960.field_25139.optionalFieldOf("tag").forGetter(Pair::getSecond)
    ).apply(instance, Pair::of)).flatXmap(Value::fromData, value -> DataResult.success(value.toData()));

    /** An ingredient as one value or a list of values. */
    public static final Codec<class_1856> field_46096 = new Codec<>() {
        @Override
        public <T> DataResult<Pair<class_1856, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<Pair<List<Value>, T>> list = VALUE_CODEC.listOf().decode(ops, input);
            if (list.isSuccess()) {
                return list.map(pair -> Pair.of(new class_1856(pair.getFirst()), pair.getSecond()));
            }
            return VALUE_CODEC.decode(ops, input).map(pair -> Pair.of(new class_1856(List.of(pair.getFirst())), pair.getSecond()));
        }

        @Override
        public <T> DataResult<T> encode(class_1856 ingredient, DynamicOps<T> ops, T prefix) {
            return ingredient.values.size() == 1
                    ? VALUE_CODEC.encode(ingredient.values.get(0), ops, prefix)
                    : VALUE_CODEC.listOf().encode(ingredient.values, ops, prefix);
        }

        @Override
        public String toString() {
            return "Ingredient";
        }
    };

    /** Sends the accepted stacks; the receiver gets an ingredient of their items. */
    public static final class_9139<class_9129, class_1856> field_48355 = class_1799.field_48349
            .method_56433(class_9135.method_56363())
            .method_56432(stacks -> method_8091(stacks.stream().map(class_1799::method_7909).toArray(class_1935[]::new)),
                    ingredient -> List.of(ingredient.method_8105()));

    private final List<Value> values;

    private class_1856(List<Value> values) {
        this.values = List.copyOf(values);
    }

    /** Accepts stacks of any of the items. */
    public static class_1856 method_8091(class_1935... items) {
        // Every item becomes an entry, air included. Minecraft instead drops empty stacks before
        // it builds the ingredient.
        List<Value> values = new ArrayList<>();
        for (class_1935 item : items) {
            values.add(new ItemValue(item.method_8389()));
        }
        return new class_1856(values);
    }

    /** One stack of each accepted item. */
    public class_1799[] method_8105() {
        Set<class_1792> items = new LinkedHashSet<>();
        for (Value value : values) {
            items.addAll(value.items());
        }
        return items.stream().map(class_1799::new).toArray(class_1799[]::new);
    }

    /** Whether the stack is accepted; an empty ingredient accepts only empty stacks. */
    @Override
    public boolean test(class_1799 stack) {
        if (stack == null) {
            return false;
        }
        if (values.isEmpty()) {
            return stack.method_7960();
        }
        for (Value value : values) {
            if (value.accepts(stack)) {
                return true;
            }
        }
        return false;
    }

    public boolean method_8093(class_1799 stack) {
        return test(stack);
    }

    private sealed interface Value permits ItemValue, TagValue {
        boolean accepts(class_1799 stack);

        List<class_1792> items();

        Pair<Optional<class_2960>, Optional<class_2960>> toData();

        static DataResult<Value> fromData(Pair<Optional<class_2960>, Optional<class_2960>> data) {
            if (data.getFirst().isPresent() == data.getSecond().isPresent()) {
                return DataResult.error(() -> "An ingredient entry is either an item or a tag, not both or neither");
            }
            if (data.getSecond().isPresent()) {
                return DataResult.success(new TagValue(class_6862.method_40092(class_7924.field_41197, data.getSecond().get())));
            }
            class_2960 id = data.getFirst().get();
            class_1792 item = class_7923.field_41178.method_17966(id).orElse(null);
            if (item == null || item == class_1802.field_8162) {
                return DataResult.error(() -> "Unknown item '" + id + "'");
            }
            return DataResult.success(new ItemValue(item));
        }
    }

    private record ItemValue(class_1792 item) implements Value {
        @Override
        public boolean accepts(class_1799 stack) {
            return stack.method_31574(item);
        }

        @Override
        public List<class_1792> items() {
            return List.of(item);
        }

        @Override
        public Pair<Optional<class_2960>, Optional<class_2960>> toData() {
            return Pair.of(Optional.of(class_7923.field_41178.method_10221(item)), Optional.empty());
        }
    }

    private record TagValue(class_6862<class_1792> tag) implements Value {
        @Override
        public boolean accepts(class_1799 stack) {
            return stack.method_31573(tag);
        }

        @Override
        public List<class_1792> items() {
            List<class_1792> items = new ArrayList<>();
            for (class_1792 item : class_7923.field_41178) {
                if (new class_1799(item).method_31573(tag)) {
                    items.add(item);
                }
            }
            // A tag with no items gives an empty list here. Minecraft instead lists one barrier
            // stack named after the empty tag.
            return items;
        }

        @Override
        public Pair<Optional<class_2960>, Optional<class_2960>> toData() {
            return Pair.of(Optional.empty(), Optional.of(tag.comp_327()));
        }
    }
}
