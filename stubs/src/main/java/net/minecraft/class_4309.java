// Stand-in for Minecraft's JSON data loader (a reloader that parses every JSON file of one data folder): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * On reload, {@link #method_20731} parses every {@code data/<ns>/<folder>/<path>.json} into a map
 * from {@code ns:path} to JSON, and {@link #method_18788} receives that map.
 */
public abstract class class_4309 implements class_3302 {
    private final Gson gson;
    private final String folder;

    protected class_4309(Gson gson, String folder) {
        this.gson = gson;
        this.folder = folder;
    }

    /** Parses the JSON files of the folder, by id; a file that fails to parse is skipped. */
    protected Map<class_2960, JsonElement> method_20731(class_3300 resources, class_3695 profiler) {
        Map<class_2960, JsonElement> parsed = new LinkedHashMap<>();
        class_7654 finder = class_7654.method_45114(folder);
        for (Map.Entry<class_2960, class_3298> entry : finder.method_45113(resources).entrySet()) {
            class_2960 id = finder.method_45115(entry.getKey());
            try (Reader reader = entry.getValue().method_43039()) {
                JsonElement json = gson.fromJson(reader, JsonElement.class);
                if (json != null) {
                    parsed.put(id, json);
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read " + entry.getKey(), e);
            } catch (RuntimeException e) {
                // A malformed file is left out; the others still load.
            }
        }
        return parsed;
    }

    /** The apply step for the parsed files; subclasses take the files here. */
    protected void method_18788(Map<class_2960, JsonElement> prepared, class_3300 resources, class_3695 profiler) {
    }

    @Override
    public void reload(class_3300 resources) {
        method_18788(method_20731(resources, class_3695.NONE), resources, class_3695.NONE);
    }
}
