// Stand-in for Minecraft's recipe manager (the loaded recipes, looked up by type): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class class_1863 {
    private final Map<class_2960, class_8786<?>> byId = new LinkedHashMap<>();

    /**
     * Replaces the recipes with those of the resources' {@code data/<ns>/recipe/<path>.json} files:
     * each file's {@code "type"} names a registered recipe serializer, whose codec reads the file.
     * A file that is malformed, names no known serializer or fails its codec is left out.
     */
    public void reload(class_3300 resources) {
        @SuppressWarnings("unchecked")
        class_2378<class_1865<?>> serializers =
                (class_2378<class_1865<?>>) class_7923.field_41167.method_10223(class_7924.field_41216.method_29177());
        List<class_8786<?>> loaded = new ArrayList<>();
        class_7654 finder = class_7654.method_45114("recipe");
        for (Map.Entry<class_2960, class_3298> entry : finder.method_45113(resources).entrySet()) {
            class_2960 id = finder.method_45115(entry.getKey());
            try (Reader reader = entry.getValue().method_43039()) {
                JsonElement json = JsonParser.parseReader(reader);
                class_2960 type = class_2960.method_12829(json.getAsJsonObject().get("type").getAsString());
                class_1865<?> serializer = type == null ? null : serializers.method_10223(type);
                if (serializer != null) {
                    read(id, serializer, json).ifPresent(loaded::add);
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read recipe " + id, e);
            } catch (RuntimeException e) {
                // A malformed file is left out; the others still load.
            }
        }
        method_20702(loaded);
    }

    private static <T extends class_1860<?>> Optional<class_8786<?>> read(class_2960 id, class_1865<T> serializer,
            JsonElement json) {
        return serializer.method_53736().codec().parse(JsonOps.INSTANCE, json).result()
                .map(recipe -> new class_8786<>(id, recipe));
    }

    /** Replaces every recipe with the given ones, kept in the given order. */
    public void method_20702(Iterable<class_8786<?>> recipes) {
        byId.clear();
        for (class_8786<?> recipe : recipes) {
            byId.put(recipe.comp_1932(), recipe);
        }
    }

    /** Every recipe of the type, in load order. */
    @SuppressWarnings("unchecked")
    public <I extends class_9695, T extends class_1860<I>> List<class_8786<T>> method_30027(class_3956<T> type) {
        List<class_8786<T>> found = new ArrayList<>();
        for (class_8786<?> recipe : byId.values()) {
            if (recipe.comp_1933().method_17716() == type) {
                found.add((class_8786<T>) recipe);
            }
        }
        return found;
    }

    /** The first recipe of the type that matches the input. */
    public <I extends class_9695, T extends class_1860<I>> Optional<class_8786<T>> method_8132(class_3956<T> type, I input, class_1937 level) {
        for (class_8786<T> recipe : method_30027(type)) {
            if (recipe.comp_1933().method_8115(input, level)) {
                return Optional.of(recipe);
            }
        }
        return Optional.empty();
    }
}
