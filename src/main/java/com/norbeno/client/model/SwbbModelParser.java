/*
 * Reads a JSON model resource with Gson into an immutable SwbbModelDefinition. `load` opens the
 * resource from the classpath and hands it to `parse`. `parse` first checks the format tag and
 * texture size. It then reads each bone with its cubes and UVs, checks parent links and cycles
 * only after every bone is read, and finally reads the animations. Structural errors throw
 * IllegalArgumentException with the source name in the message, and the lists and maps passed on
 * are immutable copies.
 */
package com.norbeno.client.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2960;

public final class SwbbModelParser {
    private SwbbModelParser() {}

    public static SwbbModelDefinition load(class_2960 resource) {
        // The classpath path is "/assets/", then method_12836's value, "/", then method_12832's
        // value.
        String path = "/assets/" + resource.method_12836() + "/" + resource.method_12832();
        // Try-with-resources closes the stream after parsing; the only checked IOException left to
        // catch comes from that close.
        try (InputStream stream = SwbbModelParser.class.getResourceAsStream(path)) {
            // getResourceAsStream gives null for an absent resource instead of throwing.
            if (stream == null) {
                throw new IllegalArgumentException("Missing SWBB model resource " + resource);
            }
            return parse(resource.toString(), stream);
        } catch (IOException exception) {
            throw new IllegalStateException("Could not close SWBB model resource " + resource, exception);
        }
    }

    static SwbbModelDefinition parse(String source, InputStream stream) {
        // A root that is not a JSON object makes getAsJsonObject throw before any field is read.
        JsonObject root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
        // A missing format tag reads as "", so it fails this check.
        if (!"swbb_model_v1".equals(string(root, "format", ""))) {
            throw new IllegalArgumentException(source + " is not swbb_model_v1");
        }

        // The value "nem" sends SwbbModelHeadFocus down its transformed path; any other value, or
        // none, uses raw bounds.
        String sourceFormat = string(root, "source_format", "geo_json");
        JsonObject model = requiredObject(root, "model", source);
        int textureWidth = requiredInt(model, "texture_width", source);
        int textureHeight = requiredInt(model, "texture_height", source);
        // Zero is rejected as well as negatives.
        if (textureWidth <= 0 || textureHeight <= 0) {
            throw new IllegalArgumentException(source + " has invalid texture dimensions");
        }

        List<SwbbModelDefinition.Bone> bones = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (JsonElement boneElement : requiredArray(model, "bones", source)) {
            JsonObject bone = boneElement.getAsJsonObject();
            String name = string(bone, "name", null);
            // add returns false for a name already seen, so the second bone with that name throws.
            if (name == null || name.isBlank() || !names.add(name)) {
                throw new IllegalArgumentException(source + " has a missing or duplicate bone name: " + name);
            }
            // No parent means a root bone. A parent may be declared later in the array, because it
            // is only checked once every bone is read.
            String parent = string(bone, "parent", null);
            SwbbModelDefinition.Vec3 pivot = vector(bone.get("pivot"), SwbbModelDefinition.Vec3.ZERO, source);
            SwbbModelDefinition.Vec3 rotation = vector(bone.get("rotation"), SwbbModelDefinition.Vec3.ZERO, source);
            List<SwbbModelDefinition.Cube> cubes = new ArrayList<>();
            // A missing or non-array "cubes" gives a bone with no cubes.
            JsonArray cubeElements = optionalArray(bone, "cubes");
            if (cubeElements != null) {
                for (JsonElement cubeElement : cubeElements) {
                    JsonObject cube = cubeElement.getAsJsonObject();
                    // A null fallback makes origin and size mandatory.
                    SwbbModelDefinition.Vec3 origin = vector(cube.get("origin"), null, source);
                    SwbbModelDefinition.Vec3 size = vector(cube.get("size"), null, source);
                    // The cube pivot falls back to the bone's pivot, so SwbbModelHeadFocus treats
                    // such a cube as having no pivot of its own.
                    SwbbModelDefinition.Vec3 cubePivot = vector(cube.get("pivot"), pivot, source);
                    SwbbModelDefinition.Vec3 cubeRotation = vector(cube.get("rotation"), SwbbModelDefinition.Vec3.ZERO, source);
                    JsonElement uvElement = cube.get("uv");
                    if (uvElement == null) {
                        throw new IllegalArgumentException(source + " is missing UV data in " + name);
                    }
                    // Array UV is box UV: two numbers, rounded, e.g. [16.4, 0.6] gives 16 and 1,
                    // with faceUvs left empty. Object UV maps face names to uv and uv_size pairs,
                    // with uvX and uvY left at 0.
                    int uvX = 0;
                    int uvY = 0;
                    Map<String, SwbbModelDefinition.FaceUv> faceUvs = Map.of();
                    if (uvElement.isJsonArray()) {
                        JsonArray uv = uvElement.getAsJsonArray();
                        uvX = Math.round(number(uv.get(0), source));
                        uvY = Math.round(number(uv.get(1), source));
                    } else if (uvElement.isJsonObject()) {
                        Map<String, SwbbModelDefinition.FaceUv> values = new LinkedHashMap<>();
                        for (Map.Entry<String, JsonElement> faceEntry : uvElement.getAsJsonObject().entrySet()) {
                            JsonObject face = faceEntry.getValue().getAsJsonObject();
                            JsonArray uv = requiredArray(face, "uv", source);
                            JsonArray faceSize = requiredArray(face, "uv_size", source);
                            values.put(faceEntry.getKey(), new SwbbModelDefinition.FaceUv(
                                number(uv.get(0), source), number(uv.get(1), source),
                                number(faceSize.get(0), source), number(faceSize.get(1), source)));
                        }
                        faceUvs = Map.copyOf(values);
                    } else {
                        throw new IllegalArgumentException(source + " has malformed UV data in " + name);
                    }
                    // inflate defaults to 0 and mirror to false.
                    cubes.add(new SwbbModelDefinition.Cube(origin, size, cubePivot, cubeRotation, uvX, uvY, faceUvs,
                        number(cube.get("inflate"), 0.0F), bool(cube, "mirror", false)));
                }
            }
            bones.add(new SwbbModelDefinition.Bone(name, parent, pivot, rotation, List.copyOf(cubes)));
        }
        // Runs after all bones are built, so forward references to parents are accepted.
        validateHierarchy(source, bones, names);

        Map<String, SwbbModelDefinition.Animation> animations = new LinkedHashMap<>();
        // A missing "animations" member gives an empty animation map.
        JsonObject animationElements = root.getAsJsonObject("animations");
        if (animationElements != null) {
            for (Map.Entry<String, JsonElement> entry : animationElements.entrySet()) {
                animations.put(entry.getKey(), parseAnimation(source, entry.getValue().getAsJsonObject()));
            }
        }
        return new SwbbModelDefinition(sourceFormat, textureWidth, textureHeight, List.copyOf(bones), Map.copyOf(animations));
    }

    /**
     * Builds one animation: length defaults to 0, and loop and override default to false. Each
     * named bone gets three channels, and markers map names to plain numeric values.
     */
    private static SwbbModelDefinition.Animation parseAnimation(String source, JsonObject json) {
        float length = number(json.get("animation_length"), 0.0F);
        boolean loop = bool(json, "loop", false);
        boolean overrides = bool(json, "override_previous_animation", false);
        Map<String, SwbbModelDefinition.BoneAnimation> bones = new LinkedHashMap<>();
        JsonObject boneAnimations = json.getAsJsonObject("bones");
        if (boneAnimations != null) {
            for (Map.Entry<String, JsonElement> entry : boneAnimations.entrySet()) {
                JsonObject data = entry.getValue().getAsJsonObject();
                // The fallbacks are used when a keyframe's value is null: zero for position and
                // rotation, one for scale.
                bones.put(entry.getKey(), new SwbbModelDefinition.BoneAnimation(
                    channel(source, data.get("position"), SwbbModelDefinition.Vec3.ZERO),
                    channel(source, data.get("rotation"), SwbbModelDefinition.Vec3.ZERO),
                    channel(source, data.get("scale"), SwbbModelDefinition.Vec3.ONE)));
            }
        }
        Map<String, Float> markers = new LinkedHashMap<>();
        JsonObject markerElement = json.getAsJsonObject("markers");
        if (markerElement != null) {
            // Each marker value must be a JSON number; strings throw.
            markerElement.entrySet().forEach(entry -> markers.put(entry.getKey(), number(entry.getValue(), source)));
        }
        return new SwbbModelDefinition.Animation(length, loop, overrides, Map.copyOf(bones), Map.copyOf(markers));
    }

    /**
     * Accepts three shapes. A bare array or an object with "vector" becomes one linear keyframe at
     * time 0. Any other object is a map from time strings to values. An absent or JSON null
     * element gives Channel.EMPTY.
     */
    private static SwbbModelDefinition.Channel channel(String source, JsonElement element, SwbbModelDefinition.Vec3 fallback) {
        if (element == null || element.isJsonNull()) return SwbbModelDefinition.Channel.EMPTY;
        if (element.isJsonArray()) {
            return new SwbbModelDefinition.Channel(List.of(new SwbbModelDefinition.Keyframe(0.0F,
                vector(element, fallback, source), SwbbModelDefinition.Interpolation.LINEAR)));
        }
        JsonObject object = element.getAsJsonObject();
        if (object.has("vector")) {
            return new SwbbModelDefinition.Channel(List.of(new SwbbModelDefinition.Keyframe(0.0F,
                vector(object.get("vector"), fallback, source), SwbbModelDefinition.Interpolation.LINEAR)));
        }
        List<SwbbModelDefinition.Keyframe> keyframes = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            float time;
            try {
                // Keys such as "0.5" give time 0.5; a key like "start" throws with the key in the
                // message.
                time = Float.parseFloat(entry.getKey());
            } catch (NumberFormatException exception) {
                throw new IllegalArgumentException(source + " has a non-numeric animation key " + entry.getKey(), exception);
            }
            JsonElement value = entry.getValue();
            SwbbModelDefinition.Interpolation interpolation = SwbbModelDefinition.Interpolation.LINEAR;
            // An object value may carry lerp_mode; only "catmullrom", in any case, selects
            // Catmull-Rom, and anything else is linear. "post" wins over "vector", and if neither
            // is present the value is null and the channel fallback applies.
            if (value.isJsonObject()) {
                JsonObject keyed = value.getAsJsonObject();
                String lerpMode = string(keyed, "lerp_mode", "linear");
                interpolation = "catmullrom".equalsIgnoreCase(lerpMode)
                    ? SwbbModelDefinition.Interpolation.CATMULLROM : SwbbModelDefinition.Interpolation.LINEAR;
                value = keyed.has("post") ? keyed.get("post") : keyed.get("vector");
            }
            keyframes.add(new SwbbModelDefinition.Keyframe(time, vector(value, fallback, source), interpolation));
        }
        // Keys may come in any order; e.g. "1.0", "0.0", "0.5" end up as 0, 0.5, 1.
        keyframes.sort(Comparator.comparingDouble(SwbbModelDefinition.Keyframe::time));
        return new SwbbModelDefinition.Channel(List.copyOf(keyframes));
    }

    /**
     * First checks that every named parent exists, then walks up from each bone to find cycles.
     */
    private static void validateHierarchy(String source, List<SwbbModelDefinition.Bone> bones, Set<String> names) {
        Map<String, String> parents = new HashMap<>();
        for (SwbbModelDefinition.Bone bone : bones) {
            if (bone.parent() != null && !names.contains(bone.parent())) {
                throw new IllegalArgumentException(source + " bone " + bone.name() + " has missing parent " + bone.parent());
            }
            parents.put(bone.name(), bone.parent());
        }
        // Each walk keeps its own visited set, e.g. a→b, b→a visits a, then b, then a again and
        // throws.
        for (String name : names) {
            Set<String> visited = new HashSet<>();
            String cursor = name;
            while (cursor != null) {
                if (!visited.add(cursor)) {
                    throw new IllegalArgumentException(source + " contains a bone cycle at " + cursor);
                }
                cursor = parents.get(cursor);
            }
        }
    }

    /**
     * A null or JSON null element returns the fallback, or throws when the fallback is null. An
     * object holding "vector" is unwrapped first. An array needs at least three numbers, and any
     * after the third are ignored. Strings and other shapes throw.
     */
    private static SwbbModelDefinition.Vec3 vector(JsonElement element, SwbbModelDefinition.Vec3 fallback, String source) {
        if (element == null || element.isJsonNull()) {
            if (fallback != null) return fallback;
            throw new IllegalArgumentException(source + " is missing a required vector");
        }
        JsonElement raw = element;
        if (element.isJsonObject() && element.getAsJsonObject().has("vector")) {
            raw = element.getAsJsonObject().get("vector");
        }
        if (raw.isJsonArray() && raw.getAsJsonArray().size() >= 3) {
            JsonArray vector = raw.getAsJsonArray();
            return new SwbbModelDefinition.Vec3(number(vector.get(0), source), number(vector.get(1), source), number(vector.get(2), source));
        }
        throw new IllegalArgumentException(source + " contains an unsupported expression or malformed vector");
    }

    /**
     * Strict reader: only JSON numeric primitives pass, so a numeric string such as "1.5" throws.
     */
    private static float number(JsonElement element, String source) {
        if (element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
            return element.getAsFloat();
        }
        throw new IllegalArgumentException(source + " contains an unsupported numeric expression");
    }

    /**
     * Lenient reader: absence gives the fallback, while a present value goes through Gson's
     * getAsFloat, which also parses numeric strings.
     */
    private static float number(JsonElement element, float fallback) {
        return element == null ? fallback : element.getAsFloat();
    }

    private static boolean bool(JsonObject object, String key, boolean fallback) {
        // A missing or non-primitive value gives the fallback.
        return object.has(key) && object.get(key).isJsonPrimitive() ? object.get(key).getAsBoolean() : fallback;
    }

    private static String string(JsonObject object, String key, String fallback) {
        // A present key is read with getAsString whatever its JSON type; only absence gives the
        // fallback.
        return object.has(key) ? object.get(key).getAsString() : fallback;
    }

    /**
     * Presence is checked here; the value's type is left to Gson's getAsInt.
     */
    private static int requiredInt(JsonObject object, String key, String source) {
        if (!object.has(key)) throw new IllegalArgumentException(source + " is missing " + key);
        return object.get(key).getAsInt();
    }

    private static JsonObject requiredObject(JsonObject object, String key, String source) {
        if (!object.has(key) || !object.get(key).isJsonObject()) {
            throw new IllegalArgumentException(source + " is missing object " + key);
        }
        return object.getAsJsonObject(key);
    }

    private static JsonArray requiredArray(JsonObject object, String key, String source) {
        JsonArray array = optionalArray(object, key);
        if (array == null) throw new IllegalArgumentException(source + " is missing array " + key);
        return array;
    }

    /**
     * A member of the wrong type counts as absent, so callers see null.
     */
    private static JsonArray optionalArray(JsonObject object, String key) {
        return object.has(key) && object.get(key).isJsonArray() ? object.getAsJsonArray(key) : null;
    }
}
