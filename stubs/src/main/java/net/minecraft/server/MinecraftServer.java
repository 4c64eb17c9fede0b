// Stand-in for Minecraft's server (its levels by key, player list, tick count, saved data): only what swbb uses; not Minecraft's code.
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.JsonOps;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_1267;
import net.minecraft.class_1863;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_2989;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3264;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_3302;
import net.minecraft.class_3324;
import net.minecraft.class_3485;
import net.minecraft.class_3784;
import net.minecraft.class_3785;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_6872;
import net.minecraft.class_6874;
import net.minecraft.class_6862;
import net.minecraft.class_7151;
import net.minecraft.class_7654;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9383;

/**
 * A server kept in memory with a world folder on disk. It starts with one level, the overworld;
 * {@link #addLevel} adds more. Each level saves its saved data in its own folder: the overworld in
 * {@code <world>/data}, another dimension {@code ns:path} in {@code <world>/dimensions/ns/path/data}.
 * {@link #tick} runs one server tick (every level, then the end-of-tick event); {@link #stop} fires
 * the stopping event and saves.
 */
public class MinecraftServer {
    private final Path worldFolder;
    private final long seed;
    private final class_5455.class_6890 registries;
    private final Map<class_5321<class_1937>, class_3218> levels = new LinkedHashMap<>();
    private final class_3324 playerList = new class_3324(this);
    private final class_1928 gameRules = new class_1928();
    private final class_2989 advancements = new class_2989();
    private final class_9383.class_9385 reloadableRegistries = new class_9383.class_9385();
    private class_1863 recipes = new class_1863();
    private class_1267 difficulty = class_1267.field_5802;
    private int ticks;
    private boolean stopped;
    /** Where each structure may start, from the data's structure sets (read once: world generation data does not reload). */
    private final Map<class_5321<class_3195>, List<class_6874>> structurePlacements = new LinkedHashMap<>();
    private boolean structureSetsRead;
    private class_3485 structureTemplates = new class_3485();

    /** A server over the world folder, with the registries its levels read and an overworld. */
    public MinecraftServer(Path worldFolder, long seed, class_5455.class_6890 registries) {
        this.worldFolder = worldFolder;
        this.seed = seed;
        this.registries = registries;
        addLevel(class_1937.field_25179);
    }

    /** Adds (or returns the existing) level for the dimension key. */
    public class_3218 addLevel(class_5321<class_1937> key) {
        class_3218 existing = levels.get(key);
        if (existing != null) {
            return existing;
        }
        Path folder = key.equals(class_1937.field_25179) ? worldFolder
                : worldFolder.resolve("dimensions").resolve(key.method_29177().method_12836())
                        .resolve(key.method_29177().method_12832());
        class_3218 level = new class_3218(this, key, seed, folder);
        levels.put(key, level);
        addPlacements(level);
        return level;
    }

    /** The folder this server saves to. */
    public Path worldFolder() {
        return worldFolder;
    }

    /** The level for the dimension key, or null. */
    public class_3218 method_3847(class_5321<class_1937> key) {
        return levels.get(key);
    }

    /** Every level, the overworld first (for the host's own lookups). */
    public List<class_3218> levels() {
        return List.copyOf(levels.values());
    }

    /** The overworld. */
    public class_3218 method_30002() {
        return levels.get(class_1937.field_25179);
    }

    /** The player list. */
    public class_3324 method_3760() {
        return playerList;
    }

    /** Ticks run since the server started. */
    public int method_3780() {
        return ticks;
    }

    /** The registries the levels read. */
    public class_5455.class_6890 method_30611() {
        return registries;
    }

    /** The game rules of every level. */
    public class_1928 method_3767() {
        return gameRules;
    }

    /** The advancements loaded on this server. */
    public class_2989 method_3851() {
        return advancements;
    }

    /** The data-driven tables reloaded with the data packs (loot tables). */
    public class_9383.class_9385 method_58576() {
        return reloadableRegistries;
    }

    /** The recipes loaded on this server. */
    public class_1863 method_3772() {
        return recipes;
    }

    /** Sets the recipes the levels answer with. */
    public void setRecipeManager(class_1863 recipes) {
        this.recipes = recipes;
    }

    /** The difficulty setting of every level. */
    public class_1267 getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(class_1267 difficulty) {
        this.difficulty = difficulty;
    }

    /** The structure templates of the data packs. */
    public class_3485 structureTemplates() {
        return structureTemplates;
    }

    /**
     * Reads the server data: the structure templates and template pools, the structure sets (once), the entity type and block tags, the structures not yet
     * registered and their tags, every server-data reload listener registered with
     * Fabric's resource manager helper, in registration order, then the recipes, advancements and loot tables.
     */
    public void loadResources(class_3300 resources) {
        structureTemplates = new class_3485(resources);
        loadTemplatePools(resources);
        loadTags(class_7923.field_41177, resources);
        loadTags(class_7923.field_41175, resources);
        class_2378<?> structures = class_7923.field_41167.method_10223(class_7924.field_41246.method_29177());
        if (structures != null) {
            @SuppressWarnings("unchecked")
            class_2378<class_3195> structureRegistry = (class_2378<class_3195>) structures;
            loadStructures(structureRegistry, resources);
            loadTags(structures, resources);
        }
        if (!structureSetsRead) {
            structureSetsRead = true;
            loadStructureSets(resources);
            levels.values().forEach(this::addPlacements);
        }
        for (IdentifiableResourceReloadListener listener : ResourceManagerHelper.get(class_3264.field_14190).listeners()) {
            if (listener instanceof class_3302 reloader) {
                reloader.reload(resources);
            }
        }
        recipes.reload(resources);
        advancements.reload(resources);
        reloadableRegistries.reload(resources, registries);
    }

    /**
     * Reads {@code data/<ns>/worldgen/structure_set/<path>.json}: each set's {@code placement} (of type
     * {@code random_spread}: spacing, separation and salt, in chunks) applies to every structure it lists.
     */
    private void loadStructureSets(class_3300 resources) {
        class_7654 finder = class_7654.method_45114("worldgen/structure_set");
        for (Map.Entry<class_2960, class_3298> file : finder.method_45113(resources).entrySet()) {
            try (Reader reader = file.getValue().method_43039()) {
                JsonObject set = JsonParser.parseReader(reader).getAsJsonObject();
                JsonObject placement = set.getAsJsonObject("placement");
                if (!placement.get("type").getAsString().endsWith("random_spread")) {
                    continue;
                }
                class_6874 spread = new class_6872(placement.get("spacing").getAsInt(),
                        placement.get("separation").getAsInt(), placement.get("salt").getAsInt());
                for (JsonElement entry : set.getAsJsonArray("structures")) {
                    class_2960 structure = class_2960.method_60654(entry.getAsJsonObject().get("structure").getAsString());
                    structurePlacements.computeIfAbsent(class_5321.method_29179(class_7924.field_41246, structure),
                            key -> new ArrayList<>()).add(spread);
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read " + file.getKey(), e);
            }
        }
    }

    /**
     * Reads {@code data/<ns>/worldgen/template_pool/<path>.json} as pool {@code ns:path}: each of its
     * {@code elements} is an {@code element} (its {@code location} and {@code projection}) drawn
     * {@code weight} times as often as weight 1.
     */
    private static void loadTemplatePools(class_3300 resources) {
        class_3785.POOLS.clear();
        class_7654 finder = class_7654.method_45114("worldgen/template_pool");
        for (Map.Entry<class_2960, class_3298> file : finder.method_45113(resources).entrySet()) {
            try (Reader reader = file.getValue().method_43039()) {
                List<Pair<class_3784, Integer>> elements = new ArrayList<>();
                for (JsonElement entry : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("elements")) {
                    JsonObject weighted = entry.getAsJsonObject();
                    elements.add(Pair.of(class_3784.field_24953.parse(JsonOps.INSTANCE, weighted.get("element")).getOrThrow(),
                            weighted.get("weight").getAsInt()));
                }
                class_3785.POOLS.put(finder.method_45115(file.getKey()), new class_3785(elements));
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read " + file.getKey(), e);
            }
        }
    }

    /** Gives the level's placement calculator the structure sets' placements. */
    private void addPlacements(class_3218 level) {
        structurePlacements.forEach((structure, placements) -> placements
                .forEach(placement -> level.method_14178().method_46642().addPlacement(structure, placement)));
    }

    /**
     * Adds each structure of {@code data/<ns>/worldgen/structure/<path>.json} (as {@code ns:path}) that
     * the registry does not hold yet: the file's {@code type} names a registered structure type, whose
     * codec reads the file. A file that names no known type or fails its codec is left out.
     */
    private static void loadStructures(class_2378<class_3195> registry, class_3300 resources) {
        @SuppressWarnings("unchecked")
        class_2378<class_7151<?>> types =
                (class_2378<class_7151<?>>) class_7923.field_41167.method_10223(class_7924.field_41231.method_29177());
        class_7654 finder = class_7654.method_45114("worldgen/structure");
        for (Map.Entry<class_2960, class_3298> file : finder.method_45113(resources).entrySet()) {
            class_2960 id = finder.method_45115(file.getKey());
            if (registry.method_10250(id)) {
                continue;
            }
            try (Reader reader = file.getValue().method_43039()) {
                JsonElement json = JsonParser.parseReader(reader);
                class_2960 typeId = class_2960.method_12829(json.getAsJsonObject().get("type").getAsString());
                class_7151<?> type = typeId == null ? null : types.method_10223(typeId);
                if (type != null) {
                    type.codec().codec().parse(JsonOps.INSTANCE, json).result()
                            .ifPresent(structure -> class_2378.method_10230(registry, id, structure));
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read " + file.getKey(), e);
            }
        }
    }

    /**
     * Binds each entry of the registry to the tags that list it: {@code data/<ns>/tags/<registry>/<path>.json}
     * names tag {@code ns:path}, its {@code values} the entry ids in it.
     */
    private static <T> void loadTags(class_2378<T> registry, class_3300 resources) {
        class_7654 finder = class_7654.method_45114("tags/" + registry.method_30517().method_29177().method_12832());
        Map<class_2960, List<class_6862<T>>> tagsById = new LinkedHashMap<>();
        for (Map.Entry<class_2960, class_3298> file : finder.method_45113(resources).entrySet()) {
            @SuppressWarnings("unchecked")
            class_6862<T> tag = class_6862.method_40092((class_5321<class_2378<T>>) registry.method_30517(),
                    finder.method_45115(file.getKey()));
            try (Reader reader = file.getValue().method_43039()) {
                for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                    tagsById.computeIfAbsent(class_2960.method_60654(value.getAsString()), id -> new ArrayList<>()).add(tag);
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read " + file.getKey(), e);
            }
        }
        for (class_2960 id : registry.method_10235()) {
            @SuppressWarnings("unchecked")
            class_5321<T> key = class_5321.method_29179((class_5321<class_2378<T>>) registry.method_30517(), id);
            registry.method_40290(key).bindTags(tagsById.getOrDefault(id, List.of()));
        }
    }

    /** Reads the server data again (as the reload command does), then fires the end-of-reload event. */
    public void reloadResources(class_3300 resources) {
        loadResources(resources);
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(this, resources, true);
    }

    /** Runs one tick: every level in order, then the end-of-tick event. */
    public void tick() {
        ticks++;
        for (class_3218 level : List.copyOf(levels.values())) {
            level.tick();
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Saves the saved data of every level to the world folder. */
    public void save() {
        for (class_3218 level : levels.values()) {
            level.method_17983().method_125();
        }
    }

    /** Fires the stopping event, then saves. Only the first call does anything. */
    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        save();
        List<class_3218> all = new ArrayList<>(levels.values());
        for (class_3218 level : all) {
            level.close();
        }
    }
}
