// Stand-in for Minecraft's reloadable registries (data-pack tables rebuilt on reload, here the loot tables): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;

/**
 * Holds the server's loot tables by key and rebuilds them from the data-pack JSON files on each
 * reload, passing every table through Fabric's loot table modify event before storing it; an
 * unknown key gives the empty table.
 */
public final class class_9383 {
    private class_9383() {
    }

    /**
     * The loot tables by key. {@link #reload} reads {@code data/<ns>/loot_table/<path>.json}: pools
     * with constant or uniform rolls, {@code random_chance} and {@code block_state_property}
     * conditions, and entries of the kinds {@code item} (with {@code set_count}), {@code loot_table}
     * and {@code empty}. Every table,
     * read or not, passes through the loot table modify event as it is built.
     */
    public static final class class_9385 {
        private final Map<class_5321<class_52>, class_52> tables = new LinkedHashMap<>();

        /** The table under the key; the empty table when there is none. */
        public class_52 method_58295(class_5321<class_52> key) {
            return tables.getOrDefault(key, class_52.field_948);
        }

        /** Builds a table from its pools, letting the modify event add pools, and stores it. */
        public class_52 put(class_5321<class_52> key, List<class_55.class_56> pools, LootTableSource source,
                class_7225.class_7874 registries) {
            class_52.class_53 builder = new class_52.class_53();
            pools.forEach(builder::method_336);
            LootTableEvents.MODIFY.invoker().modifyLootTable(key, builder, source, registries);
            class_52 table = builder.method_338();
            tables.put(key, table);
            return table;
        }

        /** Replaces the tables with those of the resources. */
        public void reload(class_3300 resources, class_7225.class_7874 registries) {
            tables.clear();
            class_7654 finder = class_7654.method_45114("loot_table");
            for (Map.Entry<class_2960, class_3298> file : finder.method_45113(resources).entrySet()) {
                class_2960 id = finder.method_45115(file.getKey());
                JsonObject json;
                try (Reader reader = file.getValue().method_43039()) {
                    json = JsonParser.parseReader(reader).getAsJsonObject();
                } catch (IOException e) {
                    throw new UncheckedIOException("Could not read loot table " + id, e);
                }
                // The source goes by namespace alone here, so this stub never reports a table as
                // coming from a mod or as replaced.
                LootTableSource source = "minecraft".equals(id.method_12836())
                        ? LootTableSource.VANILLA : LootTableSource.DATA_PACK;
                put(class_5321.method_29179(class_7924.field_50079, id), pools(json), source, registries);
            }
        }

        private static List<class_55.class_56> pools(JsonObject table) {
            List<class_55.class_56> pools = new ArrayList<>();
            JsonArray array = table.has("pools") ? table.getAsJsonArray("pools") : new JsonArray();
            for (JsonElement element : array) {
                JsonObject pool = element.getAsJsonObject();
                class_55.class_56 builder = class_55.method_347()
                        .method_352(number(pool.get("rolls"), 1.0F));
                if (pool.has("conditions")) {
                    for (JsonElement condition : pool.getAsJsonArray("conditions")) {
                        JsonObject object = condition.getAsJsonObject();
                        // Condition types other than these two are skipped, so the pool rolls as
                        // if it had none, where Minecraft's codec reads every condition type; item
                        // functions other than set_count are dropped in the same way.
                        if (object.get("condition").getAsString().endsWith("random_chance")) {
                            builder.method_356(class_219.method_932(object.get("chance").getAsFloat()));
                        } else if (object.get("condition").getAsString().endsWith("block_state_property")) {
                            builder.method_356(() -> context -> hasState(context.method_51868(class_181.BLOCK_STATE), object));
                        }
                    }
                }
                for (JsonElement entry : pool.getAsJsonArray("entries")) {
                    builder.method_351(entry(entry.getAsJsonObject()));
                }
                pools.add(builder);
            }
            return pools;
        }

        private static class_79.class_80 entry(JsonObject entry) {
            String type = entry.get("type").getAsString();
            int weight = entry.has("weight") ? entry.get("weight").getAsInt() : 1;
            class_79 built;
            if (type.endsWith("loot_table")) {
                class_2960 table = class_2960.method_60654(entry.get("value").getAsString());
                built = new class_83(class_5321.method_29179(class_7924.field_50079, table), weight);
            } else if (type.endsWith("item")) {
                class_5658 count = new class_44(1.0F);
                if (entry.has("functions")) {
                    for (JsonElement function : entry.getAsJsonArray("functions")) {
                        JsonObject object = function.getAsJsonObject();
                        if (object.get("function").getAsString().endsWith("set_count")) {
                            count = number(object.get("count"), 1.0F);
                        }
                    }
                }
                built = new ItemEntry(class_2960.method_60654(entry.get("name").getAsString()), count, weight);
            } else {
                // Every other entry type, not only empty, yields nothing here, where Minecraft
                // expands tag entries and composite entries such as alternatives, group and
                // sequence.
                built = new ItemEntry(null, new class_44(0.0F), weight);
            }
            return new class_79.class_80() {
                @Override
                public class_79 build() {
                    return built;
                }
            };
        }

        /** Whether the broken state is of the condition's block and has each of its property values. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static boolean hasState(class_2680 state, JsonObject condition) {
            if (state == null || !class_7923.field_41175.method_10221(state.method_26204())
                    .equals(class_2960.method_60654(condition.get("block").getAsString()))) {
                return false;
            }
            JsonObject wanted = condition.has("properties") ? condition.getAsJsonObject("properties") : new JsonObject();
            return wanted.entrySet().stream().allMatch(property -> state.values().entrySet().stream()
                    .anyMatch(value -> value.getKey().method_11899().equals(property.getKey())
                            && ((class_2769) value.getKey()).method_11901(value.getValue()).equals(property.getValue().getAsString())));
        }

        /** A constant number, or {@code {"min":a,"max":b}} drawn uniformly. */
        private static class_5658 number(JsonElement json, float fallback) {
            if (json == null) {
                return new class_44(fallback);
            }
            if (json.isJsonPrimitive()) {
                return new class_44(json.getAsFloat());
            }
            JsonObject object = json.getAsJsonObject();
            float min = object.get("min").getAsFloat();
            float max = object.get("max").getAsFloat();
            return context -> min + context.method_51863().method_8409().method_43057() * (max - min);
        }

        /** Gives a stack of the named item (nothing for a null name). */
        private static final class ItemEntry extends class_79 {
            private final class_2960 item;
            private final class_5658 count;

            ItemEntry(class_2960 item, class_5658 count, int weight) {
                super(weight);
                this.item = item;
                this.count = count;
            }

            @Override
            public void generate(class_8567 context, Consumer<class_1799> output) {
                if (item == null) {
                    return;
                }
                int amount = count.method_32454(context);
                if (amount > 0) {
                    output.accept(new class_1799(class_7923.field_41178.method_10223(item), amount));
                }
            }
        }
    }
}
