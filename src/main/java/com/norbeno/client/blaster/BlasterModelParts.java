/*
 * Finds, for a blaster stack, the model cuboids that make up each part by reading the item model
 * JSON from the classpath. load resolves the model file and follows parent links to the first
 * model that has elements. It then assigns element indices to parts through named groups and gives
 * every unclaimed element to the core. Results are cached per item id and skin, so each
 * combination's JSON is parsed at most once on success.
 */
package com.norbeno.client.blaster;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbeno.Constants;
import com.norbeno.item.blaster.BlasterItem;
import com.norbeno.item.blaster.BlasterPart;
import com.norbeno.item.blaster.BlasterSkins;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1799;
import net.minecraft.class_2960;

/** Coordinates of grouped blaster model elements, following model parents. */
final class BlasterModelParts {

    /**
     * Holds the corners as written in the model's from/to arrays, in model units; the caller
     * divides them by 16.
     */
    record Box(float fromX, float fromY, float fromZ, float toX, float toY, float toZ) { }

    /**
     * Keyed by id#skin. A failed load caches its empty map too, so it is not retried.
     */
    private static final Map<String, Map<BlasterPart, List<Box>>> CACHE = new ConcurrentHashMap<>();

    private BlasterModelParts() { }

    static Map<BlasterPart, List<Box>> of(class_1799 stack) {
        var id = BlasterItem.idOf(stack);
        var skin = BlasterSkins.of(stack);
        return CACHE.computeIfAbsent(id + "#" + skin, ignored -> load(id, skin));
    }

    /**
     * Strips the leading "blaster_" from the id path. An rt97c id loads the per-skin model
     * item/blaster/rt97c_<skin>, and any other id loads item/<its path>. A path shorter than the
     * prefix throws and ends in the catch below.
     */
    private static Map<BlasterPart, List<Box>> load(class_2960 id, String skin) {
        var path = id.method_12832().substring("blaster_".length());
        var modelPath = "rt97c".equals(path) ? "item/blaster/rt97c_" + skin
                : "item/" + id.method_12832();
        try {
            var model = loadModel(class_2960.method_60655(id.method_12836(), modelPath));
            // Follows up to 16 parents until a model defines elements; the groups read below come
            // from that same model.
            for (int depth = 0; !model.has("elements") && model.has("parent") && depth < 16; depth++) {
                model = loadModel(class_2960.method_60654(model.get("parent").getAsString()));
            }
            var elements = model.getAsJsonArray("elements");
            if (elements == null) return Map.of();

            // Uses sets, so an index listed twice under one part counts once.
            var indices = new EnumMap<BlasterPart, Set<Integer>>(BlasterPart.class);
            for (var part : BlasterPart.values()) indices.put(part, new HashSet<>());
            var groups = model.getAsJsonArray("groups");
            if (groups != null) for (var group : groups) collectGroup(group, null, indices);

            var optional = new HashSet<Integer>();
            for (var part : BlasterPart.values()) {
                if (part != BlasterPart.CORE) optional.addAll(indices.get(part));
            }
            // An element claimed by both a non-core group and the core group goes to the non-core
            // part.
            indices.get(BlasterPart.CORE).removeAll(optional);

            // Cuboids outside any optional part group belong to the core.
            for (int i = 0; i < elements.size(); i++) {
                if (!optional.contains(i)) indices.get(BlasterPart.CORE).add(i);
            }

            var result = new EnumMap<BlasterPart, List<Box>>(BlasterPart.class);
            for (var entry : indices.entrySet()) {
                var boxes = new ArrayList<Box>();
                // Sorting keeps the boxes in model order. Indices outside the elements array are
                // ignored, and so are elements lacking from or to.
                entry.getValue().stream().sorted().forEach(index -> {
                    if (index < 0 || index >= elements.size()) return;
                    var element = elements.get(index).getAsJsonObject();
                    var from = element.getAsJsonArray("from");
                    var to = element.getAsJsonArray("to");
                    if (from != null && to != null) {
                        boxes.add(new Box(from.get(0).getAsFloat(), from.get(1).getAsFloat(), from.get(2).getAsFloat(),
                                to.get(0).getAsFloat(), to.get(1).getAsFloat(), to.get(2).getAsFloat()));
                    }
                });
                // Parts that end with no boxes are left out of the map entirely.
                if (!boxes.isEmpty()) result.put(entry.getKey(), List.copyOf(boxes));
            }
            return Map.copyOf(result);
        } catch (RuntimeException exception) {
            // Any runtime failure, such as a missing file, bad JSON or wrong shapes, is logged and
            // yields an empty map, so the stack gets no hit regions.
            Constants.LOG.error("Could not load inspect groups for {} (skin {}): {}", id, skin, exception.toString());
            return Map.of();
        }
    }

    /**
     * Numbers are element indices and go to the part of the nearest enclosing group with a
     * recognized name. An object group with a known name overrides the inherited part for its
     * subtree; otherwise it passes the inherited part on. Indices under no recognized group are
     * skipped here and fall to the core later.
     */
    private static void collectGroup(JsonElement element, BlasterPart inherited,
                                     Map<BlasterPart, Set<Integer>> indices) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
            if (inherited != null) indices.get(inherited).add(element.getAsInt());
            return;
        }
        if (!element.isJsonObject()) return;
        var group = element.getAsJsonObject();
        var part = group.has("name") ? namedPart(group.get("name").getAsString()) : inherited;
        part = part == null ? inherited : part;
        var children = group.getAsJsonArray("children");
        if (children != null) for (var child : children) collectGroup(child, part, indices);
    }

    /**
     * Matching ignores case. Only an exact "core" maps to the core, while the other parts match by
     * prefix, so "Magazine_Left" gives MAGAZINE and "core_trim" gives null.
     */
    private static BlasterPart namedPart(String groupName) {
        var name = groupName.toLowerCase(Locale.ROOT);
        if (name.equals("core")) return BlasterPart.CORE;
        if (name.startsWith("scope")) return BlasterPart.SCOPE;
        if (name.startsWith("sight")) return BlasterPart.SIGHT;
        if (name.startsWith("magazine")) return BlasterPart.MAGAZINE;
        if (name.startsWith("stock")) return BlasterPart.STOCK;
        return null;
    }

    private static JsonObject loadModel(class_2960 model) {
        // For example, namespace ns and path item/foo become /assets/ns/models/item/foo.json,
        // which is read through this class's resource lookup.
        var path = "/assets/" + model.method_12836() + "/models/" + model.method_12832() + ".json";
        try (var stream = BlasterModelParts.class.getResourceAsStream(path)) {
            if (stream == null) throw new IllegalArgumentException("Missing blaster model resource " + path);
            return JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException exception) {
            throw new IllegalStateException("Could not read blaster model " + path, exception);
        }
    }
}
