// Stand-in for Minecraft's item stack: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public final class class_1799 {
    /** The empty stack: no item, count 0. */
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);

    /** An item by its registered id; air and unknown ids are refused. */
    private static final Codec<class_1792> ITEM_CODEC = class_2960.field_25139.comapFlatMap(id -> {
        class_1792 item = class_7923.field_41178.method_17966(id).orElse(null);
        return item == null || item == class_1802.field_8162
                ? DataResult.error(() -> "Unknown item '" + id + "'")
                : DataResult.success(item);
    }, item -> class_7923.field_41178.method_10221(item));

    /**
     * Component changes against the item's defaults, keyed by component id: a value for a set
     * component, "!id" with an empty map for a removed one. Components without a save codec
     * are left out.
     */
    private static final Codec<Map<class_9331<?>, Optional<Object>>> PATCH_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Map<class_9331<?>, Optional<Object>>, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMapValues(input).flatMap(entries -> {
                Map<class_9331<?>, Optional<Object>> patch = new LinkedHashMap<>();
                List<String> errors = new ArrayList<>();
                entries.forEach(entry -> {
                    String key = ops.getStringValue(entry.getFirst()).result().orElse("");
                    boolean removed = key.startsWith("!");
                    class_2960 id = class_2960.method_12829(removed ? key.substring(1) : key);
                    class_9331<?> type = id == null ? null : componentRegistry().method_10223(id);
                    if (type == null) {
                        errors.add("Unknown component '" + key + "'");
                    } else if (removed) {
                        patch.put(type, Optional.empty());
                    } else if (type.method_57876() == null) {
                        errors.add("Component '" + key + "' cannot be read");
                    } else {
                        type.method_57876().parse(ops, entry.getSecond())
                                .ifSuccess(value -> patch.put(type, Optional.of(value)))
                                .ifError(error -> errors.add(key + ": " + error.message()));
                    }
                });
                return errors.isEmpty()
                        ? DataResult.success(Pair.of(patch, ops.empty()))
                        : DataResult.error(() -> String.join("; ", errors));
            });
        }

        @Override
        public <T> DataResult<T> encode(Map<class_9331<?>, Optional<Object>> patch, DynamicOps<T> ops, T prefix) {
            List<Pair<T, T>> entries = new ArrayList<>();
            for (Map.Entry<class_9331<?>, Optional<Object>> entry : patch.entrySet()) {
                class_2960 id = componentRegistry().method_10221(entry.getKey());
                if (id == null) {
                    continue;
                }
                if (entry.getValue().isEmpty()) {
                    entries.add(Pair.of(ops.createString("!" + id), ops.createMap(java.util.stream.Stream.empty())));
                } else if (entry.getKey().method_57876() != null) {
                    DataResult<T> value = encodeValue(entry.getKey(), entry.getValue().get(), ops);
                    if (value.isError()) {
                        return value;
                    }
                    entries.add(Pair.of(ops.createString(id.toString()), value.getOrThrow()));
                }
            }
            return DataResult.success(ops.createMap(entries.stream()));
        }

        @SuppressWarnings("unchecked")
        private <T, V> DataResult<T> encodeValue(class_9331<V> type, Object value, DynamicOps<T> ops) {
            return type.method_57876().encodeStart(ops, (V) value);
        }

        @Override
        public String toString() {
            return "DataComponentPatch";
        }
    };

    /** A stack as {"id": item, "count": n (default 1), "components": changes}. */
    public static final Codec<class_1799> field_24671 = RecordCodecBuilder.create(instance -> instance.group(
            ITEM_CODEC.fieldOf("id").forGetter(class_1799::method_7909),
            Codec.INT.optionalFieldOf("count", 1).forGetter(class_1799::method_7947),
            PATCH_CODEC.optionalFieldOf("components", Map.of()).forGetter(class_1799::patch)
    ).apply(instance, class_1799::fromPatch));

    /** The same form as {@link #field_24671}; recipe results use it. */
    public static final Codec<class_1799> field_51397 = field_24671;

    /**
     * Sends the count, then (when not empty) the item id and the changed components that have a
     * network codec: how many are set, each id and value, how many are removed, each id.
     */
    public static final class_9139<class_9129, class_1799> field_48349 = class_9139.method_56437(
            (buffer, stack) -> {
                class_9135.field_48550.encode(buffer, stack.method_7947());
                if (stack.method_7960()) {
                    return;
                }
                // The stub writes the item id, and below each component id, as a resource
                // location; Minecraft's item stack stream codec writes them as numeric registry
                // ids.
                class_2960.field_48267.encode(buffer, class_7923.field_41178.method_10221(stack.method_7909()));
                List<Map.Entry<class_9331<?>, Optional<Object>>> set = new ArrayList<>();
                List<class_9331<?>> removed = new ArrayList<>();
                for (Map.Entry<class_9331<?>, Optional<Object>> entry : stack.patch().entrySet()) {
                    if (componentRegistry().method_10221(entry.getKey()) == null) {
                        continue;
                    }
                    if (entry.getValue().isEmpty()) {
                        removed.add(entry.getKey());
                    } else if (entry.getKey().method_58912() != null) {
                        set.add(entry);
                    }
                }
                class_9135.field_48550.encode(buffer, set.size());
                for (Map.Entry<class_9331<?>, Optional<Object>> entry : set) {
                    class_2960.field_48267.encode(buffer, componentRegistry().method_10221(entry.getKey()));
                    writeValue(buffer, entry.getKey(), entry.getValue().get());
                }
                class_9135.field_48550.encode(buffer, removed.size());
                for (class_9331<?> type : removed) {
                    class_2960.field_48267.encode(buffer, componentRegistry().method_10221(type));
                }
            },
            buffer -> {
                int count = class_9135.field_48550.decode(buffer);
                if (count <= 0) {
                    return field_8037;
                }
                class_1792 item = class_7923.field_41178.method_10223(class_2960.field_48267.decode(buffer));
                Map<class_9331<?>, Optional<Object>> patch = new LinkedHashMap<>();
                int set = class_9135.field_48550.decode(buffer);
                for (int index = 0; index < set; index++) {
                    class_9331<?> type = componentRegistry().method_10223(class_2960.field_48267.decode(buffer));
                    patch.put(type, Optional.of(type.method_58912().decode(buffer)));
                }
                int removed = class_9135.field_48550.decode(buffer);
                for (int index = 0; index < removed; index++) {
                    patch.put(componentRegistry().method_10223(class_2960.field_48267.decode(buffer)), Optional.empty());
                }
                return fromPatch(item, count, patch);
            });

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
        this.components = this.item == null ? new LinkedHashMap<>() : new LinkedHashMap<>(this.item.defaultComponents());
    }

    private class_1799(class_1792 item, int count, Map<class_9331<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = new LinkedHashMap<>(components);
    }

    @SuppressWarnings("unchecked")
    private static class_2378<class_9331<?>> componentRegistry() {
        return (class_2378<class_9331<?>>) class_7923.field_41167.method_10223(class_7924.field_49659.method_29177());
    }

    @SuppressWarnings("unchecked")
    private static <V> void writeValue(class_9129 buffer, class_9331<V> type, Object value) {
        type.method_58912().encode(buffer, (V) value);
    }

    /** The components that differ from the item's defaults; an empty value marks a removed default. */
    private Map<class_9331<?>, Optional<Object>> patch() {
        Map<class_9331<?>, Optional<Object>> patch = new LinkedHashMap<>();
        if (item == null) {
            return patch;
        }
        Map<class_9331<?>, Object> defaults = item.defaultComponents();
        components.forEach((type, value) -> {
            if (!Objects.equals(defaults.get(type), value)) {
                patch.put(type, Optional.of(value));
            }
        });
        defaults.keySet().forEach(type -> {
            if (!components.containsKey(type)) {
                patch.put(type, Optional.empty());
            }
        });
        return patch;
    }

    private static class_1799 fromPatch(class_1792 item, int count, Map<class_9331<?>, Optional<Object>> patch) {
        class_1799 stack = new class_1799(item, count);
        patch.forEach((type, value) -> {
            if (value.isPresent()) {
                stack.components.put(type, value.get());
            } else {
                stack.components.remove(type);
            }
        });
        return stack;
    }

    /** Saves the stack into the given tag (merged with what the tag holds). */
    public class_2520 method_57376(class_7225.class_7874 registries, class_2520 prefix) {
        if (method_7960()) {
            throw new IllegalStateException("Cannot save an empty stack");
        }
        // The stub ignores registries and encodes with plain NBT ops; Minecraft builds
        // registry-aware ops from them, so values that refer to registry entries are saved through
        // those registries.
        return field_24671.encode(this, class_2509.field_11560, prefix).getOrThrow();
    }

    /** Reads a stack saved by {@link #method_57376}; empty when the tag does not hold one. */
    public static Optional<class_1799> method_57360(class_7225.class_7874 registries, class_2520 tag) {
        // The stub ignores registries here too; Minecraft parses with registry-aware ops built
        // from them.
        return field_24671.parse(class_2509.field_11560, tag).result();
    }

    /** The item, or air for the empty stack. */
    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7933(int amount) {
        method_7939(count + amount);
    }

    public void method_7934(int amount) {
        method_7939(count - amount);
    }

    /** Shrinks by the amount unless the entity is a player in creative mode. */
    public void method_57008(int amount, class_1309 entity) {
        if (!(entity instanceof class_1657 player) || !player.method_56992()) {
            method_7934(amount);
        }
    }

    /** True for no item, air, or a count of zero or less. */
    public boolean method_7960() {
        return item == null || item == class_1802.field_8162 || count <= 0;
    }

    public class_1799 method_7972() {
        return method_7960() ? field_8037 : new class_1799(item, count, components);
    }

    public class_1799 method_46651(int count) {
        return method_7960() ? field_8037 : new class_1799(item, count, components);
    }

    /** Takes up to the amount off this stack and returns it as a new stack. */
    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, method_7947());
        class_1799 split = method_46651(taken);
        method_7934(taken);
        return split;
    }

    /** Most items this stack may hold. */
    public int method_7914() {
        // The stub takes the item's configured stack size, and 64 for the empty stack; Minecraft
        // reads the stack's max stack size component, so a stack whose component differs from the
        // item's default gives a different limit there.
        return method_7960() ? 64 : item.method_7882();
    }

    public boolean method_31574(class_1792 item) {
        return method_7909() == item;
    }

    /** Whether the item carries the tag. */
    public boolean method_31573(class_6862<class_1792> tag) {
        int rawId = class_7923.field_41178.method_10206(method_7909());
        return class_7923.field_41178.method_40265(rawId).map(holder -> holder.method_40220(tag)).orElse(false);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T method_57825(class_9331<? extends T> type, T fallback) {
        T value = method_57824(type);
        return value == null ? fallback : value;
    }

    /** Stores the value; null removes the component. Returns the previous value. The empty stack keeps none. */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        if (item == null) {
            return null;
        }
        return value == null ? (T) components.remove(type) : (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57381(class_9331<? extends T> type) {
        return item == null ? null : (T) components.remove(type);
    }

    public boolean method_57826(class_9331<?> type) {
        return components.containsKey(type);
    }

    /** The custom name if one is set, else the item's name for this stack. */
    public class_2561 method_7964() {
        class_2561 custom = method_57824(class_9334.field_49631);
        return custom != null ? custom : method_7909().method_7864(this);
    }

    /** Tells the item that a player crafted this stack. */
    public void method_7982(class_1937 level, class_1657 player, int amount) {
        // The stub ignores amount; Minecraft also adds amount to the player's crafted statistic
        // for the item before calling the item's hook.
        method_7909().method_54465(this, level, player);
    }

    /** Same item and same components, count ignored. */
    public static boolean method_31577(class_1799 first, class_1799 second) {
        if (first.method_7909() != second.method_7909()) {
            return false;
        }
        if (first.method_7960() && second.method_7960()) {
            return true;
        }
        return first.components.equals(second.components);
    }

    /** Same item, count and components. */
    public static boolean method_7973(class_1799 first, class_1799 second) {
        return first.method_7947() == second.method_7947() && method_31577(first, second);
    }
}
