// Stand-in for Minecraft's registry loader (builds data-driven registries from data packs): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the registries named by the entries from the packs' JSON files
 * ({@code data/<ns>/<registry path>/<name>.json} is entry {@code ns:name}); a later pack's file replaces an
 * earlier one's. Registries of the preceding layers stay readable through the result. Only the fields
 * the stand-in models are read: biomes keep no fields; noise settings keep their vertical range, default
 * block and fluid, sea level and final density; a dimension keeps its generator (a flat one its layers' height and
 * biome). Structures, placed
 * features and noise parameters are not modelled: their registries stay empty.
 */
public final class class_7655 {
    /** Keys of noise settings (world generation). */
    private static final class_5321<class_2378<class_5284>> NOISE_SETTINGS =
            class_5321.method_29180(class_2960.method_60656("worldgen/noise_settings"));

    /** The world-generation registries. */
    public static final List<class_7657<?>> field_39968 = List.of(
            new class_7657<>(class_7924.field_41236, (json, registries) -> new class_1959()),
            new class_7657<>(class_7924.field_41246, null),
            new class_7657<>(class_7924.field_41245, null),
            new class_7657<>(class_7924.field_41244, null),
            new class_7657<>(NOISE_SETTINGS, (json, registries) -> noiseSettings(json.getAsJsonObject())));
    /** The dimension registry. */
    public static final List<class_7657<?>> field_39969 = List.of(
            new class_7657<>(class_7924.field_41224, (json, registries) -> dimension(json.getAsJsonObject(), registries)));

    private class_7655() {
    }

    /** The registries of the entries, loaded from the resources, on top of the preceding layers' registries. */
    public static class_5455.class_6890 method_56515(class_3300 resources, List<class_5455.class_6890> preceding,
            List<class_7657<?>> entries) {
        Map<class_5321<?>, class_2378<?>> loaded = new LinkedHashMap<>();
        class_5455.class_6890 access = new class_5455.class_6890() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> registryKey) {
                class_2378<?> registry = loaded.get(registryKey);
                if (registry != null) {
                    return (class_2378<E>) registry;
                }
                for (class_5455.class_6890 layer : preceding) {
                    try {
                        return layer.method_30530(registryKey);
                    } catch (IllegalStateException missing) {
                        // Not in this layer; try the next.
                    }
                }
                throw new IllegalStateException("Missing registry: " + registryKey);
            }
        };
        for (class_7657<?> entry : entries) {
            loaded.put(entry.comp_985(), entry.load(resources, access));
        }
        return access;
    }

    private static class_5284 noiseSettings(JsonObject json) {
        JsonObject noise = json.getAsJsonObject("noise");
        return new class_5284(new class_5309(noise.get("min_y").getAsInt(), noise.get("height").getAsInt()),
                blockState(json.get("default_block")), blockState(json.get("default_fluid")),
                new class_6953(density(json.getAsJsonObject("noise_router").get("final_density"))),
                json.get("sea_level").getAsInt());
    }

    /** A block state written as {@code {"Name": id}}; unknown ids give air, the block registry's default. */
    private static class_2680 blockState(JsonElement json) {
        // The built-in blocks register themselves when class_2246 loads.
        class_2248 air = class_2246.field_10124;
        class_2248 block = class_7923.field_41175.method_10223(class_2960.method_60654(json.getAsJsonObject().get("Name").getAsString()));
        return (block == null ? air : block).method_9564();
    }

    /**
     * A density function: a number, or an object naming its type. Constants, sums, products and
     * clamped gradients along Y are computed; noises and every other kind are world-generation noise,
     * which the stand-in leaves empty (0).
     */
    private static class_6910 density(JsonElement json) {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) {
            double value = json.getAsDouble();
            return pos -> value;
        }
        if (json.isJsonObject()) {
            JsonObject function = json.getAsJsonObject();
            switch (class_2960.method_60654(function.get("type").getAsString()).toString()) {
                case "minecraft:constant" -> {
                    return density(function.get("argument"));
                }
                case "minecraft:add" -> {
                    class_6910 first = density(function.get("argument1"));
                    class_6910 second = density(function.get("argument2"));
                    return pos -> first.method_40464(pos) + second.method_40464(pos);
                }
                case "minecraft:mul" -> {
                    class_6910 first = density(function.get("argument1"));
                    class_6910 second = density(function.get("argument2"));
                    return pos -> first.method_40464(pos) * second.method_40464(pos);
                }
                case "minecraft:y_clamped_gradient" -> {
                    int fromY = function.get("from_y").getAsInt();
                    int toY = function.get("to_y").getAsInt();
                    double fromValue = function.get("from_value").getAsDouble();
                    double toValue = function.get("to_value").getAsDouble();
                    return pos -> {
                        double t = Math.clamp((pos.comp_372() - fromY) / (double) (toY - fromY), 0.0, 1.0);
                        return fromValue + (toValue - fromValue) * t;
                    };
                }
                default -> {
                }
            }
        }
        return pos -> 0.0;
    }

    private static class_5363 dimension(JsonObject json, class_5455 registries) {
        JsonObject generator = json.getAsJsonObject("generator");
        String type = class_2960.method_60654(generator.get("type").getAsString()).toString();
        return new class_5363(switch (type) {
            case "minecraft:noise" -> new class_3754(biomeSource(generator.getAsJsonObject("biome_source"), registries),
                    registries.<class_5284>method_30530(NOISE_SETTINGS).method_40290(
                            class_5321.method_29179(NOISE_SETTINGS, class_2960.method_60654(generator.get("settings").getAsString()))));
            case "minecraft:flat" -> new FlatGenerator(generator.getAsJsonObject("settings"));
            default -> throw new IllegalStateException("Unknown generator type " + type);
        });
    }

    /** A fixed biome source ({@code {"type": "minecraft:fixed", "biome": id}}): the biome must be loaded. */
    private static class_1966 biomeSource(JsonObject json, class_5455 registries) {
        String type = class_2960.method_60654(json.get("type").getAsString()).toString();
        if (!"minecraft:fixed".equals(type)) {
            throw new IllegalStateException("Unsupported biome source type " + type);
        }
        return new class_1966(registries.<class_1959>method_30530(class_7924.field_41236).method_40290(
                class_5321.method_29179(class_7924.field_41236, class_2960.method_60654(json.get("biome").getAsString()))));
    }

    /**
     * A flat generator: its {@code layers} (each {@code height} blocks of one {@code block}) stack up
     * from the world's bottom, and its one {@code biome} (plains when it names none) is everywhere.
     * Only the height of the layers is modelled: it shapes no blocks.
     */
    static final class FlatGenerator extends class_2794 {
        private final int height;

        FlatGenerator(JsonObject settings) {
            super(new class_1966(new class_6880.class_6883<>(class_5321.method_29179(class_7924.field_41236,
                    class_2960.method_60654(settings.has("biome") ? settings.get("biome").getAsString() : "plains")),
                    new class_1959())));
            int total = 0;
            for (JsonElement layer : settings.getAsJsonArray("layers")) {
                total += layer.getAsJsonObject().get("height").getAsInt();
            }
            this.height = total;
        }

        @Override
        public int method_16397(int x, int z, class_2902.class_2903 heightmap, class_5539 world, class_7138 noiseConfig) {
            return world.method_31607() + height;
        }
    }

    /** Makes one registry entry from its JSON file, reading other registries through the access. */
    @FunctionalInterface
    interface Decoder<T> {
        T decode(JsonElement json, class_5455 registries);
    }

    /** One registry to load, by key; entries of a registry with no decoder are not modelled. */
    public record class_7657<T>(class_5321<? extends class_2378<T>> comp_985, Decoder<T> decoder) {
        class_2378<T> load(class_3300 resources, class_5455 registries) {
            class_2370<T> registry = new class_2370<>(comp_985);
            if (decoder != null) {
                class_7654 finder = class_7654.method_45114(comp_985.method_29177().method_12832());
                for (Map.Entry<class_2960, class_3298> file : finder.method_45113(resources).entrySet()) {
                    try (Reader reader = file.getValue().method_43039()) {
                        class_2378.method_10230(registry, finder.method_45115(file.getKey()),
                                decoder.decode(JsonParser.parseReader(reader), registries));
                    } catch (IOException | RuntimeException e) {
                        throw new IllegalStateException("Could not load " + file.getKey() + ": " + e, e);
                    }
                }
            }
            return registry.method_40276();
        }
    }
}
