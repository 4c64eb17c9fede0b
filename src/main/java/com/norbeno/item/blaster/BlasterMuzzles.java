package com.norbeno.item.blaster;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbeno.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Attaches projectiles to the blaster's 3D muzzle. A blaster model declares it as a
 * {@code "swbb:muzzle"} object with {@code from}/{@code to} corners, or else through an element named
 * {@code output}; the centre of that box, in model units on the 16-unit grid, is mapped through the
 * item's {@code thirdperson_righthand} display transform (or the mirrored left-hand one).
 *
 * <p>Values are cached per blaster, skin and hand until {@link #invalidate()}.
 */
public final class BlasterMuzzles {
    private static final String DISPLAY_SLOT_RIGHT = "thirdperson_righthand";
    private static final String DISPLAY_SLOT_LEFT = "thirdperson_lefthand";
    private static final String OUTPUT_ELEMENT = "output";
    /** The custom metadata key carrying the muzzle box. */
    private static final String MUZZLE_METADATA = "swbb:muzzle";
    /** Parent-chain walk cap. */
    private static final int MAX_PARENT_DEPTH = 16;

    public record Muzzle(double right, double up, double forward) {
        /** The muzzle when nothing resolves; shots then start at the hand. */
        public static final Muzzle NONE = new Muzzle(0.0, 0.0, 0.0);
    }

    private static final Map<String, Muzzle> CACHE = new ConcurrentHashMap<>();

    private BlasterMuzzles() {}

    /** The muzzle for {@code stack}'s currently selected skin, held in {@code hand}. */
    public static Muzzle of(class_1799 stack, class_1268 hand) {
        if (!BlasterItem.isBlaster(stack)) {
            return Muzzle.NONE;
        }
        return of(BlasterItem.idOf(stack), BlasterSkins.indexOf(stack), hand == class_1268.field_5810);
    }

    /** The muzzle for a specific blaster and skin variant, as the item model renders it. */
    public static Muzzle of(class_2960 blasterId, int skinIndex, boolean leftHand) {
        // Keys look like "swbb:blaster_e11#2#R". A failure is cached as NONE, so a broken model is
        // logged once until invalidate.
        return CACHE.computeIfAbsent(blasterId + "#" + skinIndex + (leftHand ? "#L" : "#R"), key -> {
            try {
                return resolve(blasterId, skinIndex, leftHand);
            } catch (Exception exception) {
                Constants.LOG.error("Could not resolve muzzle for {} (skin {}, {} hand): {}",
                        blasterId, skinIndex, leftHand ? "left" : "right", exception.toString());
                return Muzzle.NONE;
            }
        });
    }

    /** Drops the cached muzzles. */
    public static void invalidate() {
        CACHE.clear();
    }

    private static Muzzle resolve(class_2960 blasterId, int skinIndex, boolean leftHand) {
        // Item models live at assets/<ns>/models/item/<path>.json.
        JsonObject model = loadModel(class_2960.method_60655(blasterId.method_12836(),
                "item/" + blasterId.method_12832()));
        // A matching skin override replaces the base model.
        JsonObject skinned = selectSkin(model, skinIndex);
        if (skinned != null) {
            model = skinned;
        }
        JsonObject metaHolder = null;
        JsonObject geometryHolder = null;
        JsonObject displayHolder = null;
        JsonObject current = model;
        int depth = 0;
        // Walk the parent chain; the nearest model holding each field wins.
        while (current != null && depth < MAX_PARENT_DEPTH) {
            if (metaHolder == null && current.has(MUZZLE_METADATA)) {
                metaHolder = current.getAsJsonObject(MUZZLE_METADATA);
            }
            if (geometryHolder == null && current.has("elements")) {
                geometryHolder = current;
            }
            if (displayHolder == null && current.has("display")) {
                displayHolder = current;
            }
            // Stops once metadata and display are found; elements are only needed when no metadata
            // exists.
            if ((metaHolder != null && displayHolder != null) || !current.has("parent")) {
                break;
            }
            try {
                current = loadModel(class_2960.method_60654(current.get("parent").getAsString()));
            } catch (RuntimeException unknownParent) {
                break;
            }
            depth++;
        }
        JsonObject output = metaHolder;
        // The named "output" element is used only when no metadata box was found.
        if (output == null && geometryHolder != null) {
            output = findOutput(geometryHolder.getAsJsonArray("elements"));
        }
        if (output == null) {
            Constants.LOG.warn("Blaster model {} has no '{}' metadata; muzzle falls back to the hand",
                    blasterId, MUZZLE_METADATA);
            return Muzzle.NONE;
        }
        return toMuzzle(output, displayHolder, leftHand);
    }

    /** The override model the predicate {@code swbb:skin} value selects, or null when none matches. */
    private static JsonObject selectSkin(JsonObject model, int skinIndex) {
        // Skin 0 or below always uses the base model.
        if (skinIndex <= 0 || !model.has("overrides")) {
            return null;
        }
        // The last override whose threshold is at most index × 0.1 wins, so entries must be in
        // ascending order; index 2 matches 0.1 and 0.2 and takes 0.2.
        float wanted = skinIndex * 0.1F;
        String selected = null;
        for (JsonElement entry : model.getAsJsonArray("overrides")) {
            JsonObject override = entry.getAsJsonObject();
            JsonObject predicate = override.getAsJsonObject("predicate");
            if (predicate != null && predicate.has("swbb:skin")
                    && wanted >= predicate.get("swbb:skin").getAsFloat()) {
                selected = override.get("model").getAsString();
            }
        }
        // A missing override model throws, which of turns into NONE.
        return selected == null ? null : loadModel(class_2960.method_60654(selected));
    }

    private static JsonObject findOutput(JsonArray elements) {
        for (JsonElement element : elements) {
            JsonObject cube = element.getAsJsonObject();
            if (cube.has("name") && OUTPUT_ELEMENT.equals(cube.get("name").getAsString())) {
                return cube;
            }
        }
        return null;
    }

    private static Muzzle toMuzzle(JsonObject output, JsonObject displayHolder, boolean leftHand) {
        JsonArray from = output.getAsJsonArray("from");
        JsonArray to = output.getAsJsonArray("to");
        // Box centre: from [7,7,0] to [9,9,2] gives (8,8,1), then (0,0,-0.4375) after the shift
        // below.
        Vector3f point = new Vector3f(
                (from.get(0).getAsFloat() + to.get(0).getAsFloat()) / 2.0F,
                (from.get(1).getAsFloat() + to.get(1).getAsFloat()) / 2.0F,
                (from.get(2).getAsFloat() + to.get(2).getAsFloat()) / 2.0F);
        // Centre-local: relative to the model's (8,8,8) centre, in blocks.
        point.div(16.0F).sub(0.5F, 0.5F, 0.5F);
        // Without a display transform the point stays centre-local.
        JsonObject display = selectTransform(displayHolder, leftHand);
        if (display != null) {
            Vector3f scale = vector(display, "scale", 1.0F);
            Vector3f rotation = vector(display, "rotation", 0.0F);
            Vector3f translation = vector(display, "translation", 0.0F);
            if (leftHand) {
                // The left hand mirrors the transform: Y/Z rotations and X translation flip.
                rotation.y = -rotation.y;
                rotation.z = -rotation.z;
                translation.x = -translation.x;
            }
            // Order matters: scale, then X, Y, Z rotation, then translation.
            point.mul(scale);
            new Quaternionf()
                    .rotationXYZ(radians(rotation.x), radians(rotation.y), radians(rotation.z))
                    .transform(point);
            // Translations are in sixteenths of a block and capped at ±5 blocks: 100 becomes 6.25,
            // then 5.
            point.add(clamp(translation.x / 16.0F), clamp(translation.y / 16.0F), clamp(translation.z / 16.0F));
        }
        // Model north (-Z) is the player's forward.
        return new Muzzle(point.x, point.y, -point.z);
    }

    /** The display transform for the hand, falling back to the right-hand slot. */
    private static JsonObject selectTransform(JsonObject displayHolder, boolean leftHand) {
        if (displayHolder == null) {
            return null;
        }
        JsonObject display = displayHolder.getAsJsonObject("display");
        if (display == null) {
            return null;
        }
        // Without a left-hand slot the right-hand one is returned; toMuzzle then mirrors whichever
        // it gets.
        if (leftHand && display.has(DISPLAY_SLOT_LEFT)) {
            return display.getAsJsonObject(DISPLAY_SLOT_LEFT);
        }
        return display.getAsJsonObject(DISPLAY_SLOT_RIGHT);
    }

    /** Limits a display translation to five blocks in either direction. */
    private static float clamp(float value) {
        return Math.max(-5.0F, Math.min(5.0F, value));
    }

    private static float radians(float degrees) {
        return degrees * ((float) Math.PI / 180.0F);
    }

    /**
     * A missing key fills all three axes, so scale defaults to 1 and rotation or translation to 0.
     */
    private static Vector3f vector(JsonObject object, String key, float fill) {
        if (!object.has(key)) {
            return new Vector3f(fill, fill, fill);
        }
        JsonArray array = object.getAsJsonArray(key);
        return new Vector3f(array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat());
    }

    /**
     * Reads from the mod's classpath, not through loaded resource packs.
     */
    private static JsonObject loadModel(class_2960 modelId) {
        String path = "/assets/" + modelId.method_12836() + "/models/" + modelId.method_12832() + ".json";
        try (InputStream stream = BlasterMuzzles.class.getResourceAsStream(path)) {
            if (stream == null) {
                // Thrown upward: a missing parent stops the chain walk, a missing base model
                // becomes NONE in of.
                throw new IllegalArgumentException("Missing blaster model resource " + path);
            }
            return JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException exception) {
            throw new IllegalStateException("Could not read blaster model " + path, exception);
        }
    }
}
