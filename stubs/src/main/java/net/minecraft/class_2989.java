// Stand-in for Minecraft's server advancement loader (the advancements of the data packs, by id): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Advancements by id. {@link #reload} reads {@code data/<ns>/advancement/<path>.json} files; only
 * the names under {@code "criteria"} are kept.
 */
public class class_2989 {
    private final Map<class_2960, class_8779> advancements = new LinkedHashMap<>();

    /** The advancement with the id, or null. */
    public class_8779 method_12896(class_2960 id) {
        return advancements.get(id);
    }

    /** Adds (or replaces) an advancement. */
    public void add(class_8779 advancement) {
        advancements.put(advancement.comp_1919(), advancement);
    }

    /** Replaces the advancements with those of the resources. */
    public void reload(class_3300 resources) {
        advancements.clear();
        class_7654 finder = class_7654.method_45114("advancement");
        for (Map.Entry<class_2960, class_3298> entry : finder.method_45113(resources).entrySet()) {
            class_2960 id = finder.method_45115(entry.getKey());
            try (Reader reader = new InputStreamReader(entry.getValue().method_14482(), StandardCharsets.UTF_8)) {
                JsonElement json = JsonParser.parseReader(reader);
                List<String> criteria = new ArrayList<>();
                if (json.isJsonObject() && json.getAsJsonObject().has("criteria")) {
                    JsonObject object = json.getAsJsonObject().getAsJsonObject("criteria");
                    criteria.addAll(object.keySet());
                }
                add(new class_8779(id, new class_161(criteria)));
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read advancement " + id, e);
            }
        }
    }
}
