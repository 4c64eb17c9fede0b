/*
 * Reads a swbb_model_v1 JSON resource and bakes it into a VehicleCollisionMesh with a single
 * "hull" part. load checks the format and the collision declaration, then bake walks the bones in
 * file order. For each bone it gets a matrix from boneTransform, which recurses through parents
 * and caches results in a map shared for the whole bake, and it turns each cube into an
 * eight-corner Cell via bakeCube. Model values are sixteenths of a block and Y runs opposite to
 * the baked space, so offsets are divided by 16 and Y differences are taken reversed.
 */
package com.norbeno.vehicle.mesh;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_243;

import org.joml.Matrix4d;
import org.joml.Quaterniond;
import org.joml.Vector3d;

final class VehicleMeshLoader {
    /**
     * Smallest extent a baked cell may have on any axis, in blocks (half a model unit); thicken
     * widens anything flatter to this.
     */
    private static final double MIN_PLANE_THICKNESS = 1.0 / 32.0;

    private VehicleMeshLoader() {
    }

    /**
     * Maps id to a classpath resource, so "tie_fighter" becomes
     * /assets/swbb/models/custom/tie_fighter.model.json; structural problems are reported as
     * IllegalArgumentException.
     */
    static VehicleCollisionMesh load(String id) {
        String path = "/assets/swbb/models/custom/" + id + ".model.json";
        try (InputStream stream = VehicleMeshLoader.class.getResourceAsStream(path)) {
            if (stream == null) {
                throw new IllegalArgumentException("Missing vehicle model " + path);
            }

            JsonObject root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
            // A missing format key falls back to "" and so is rejected like a wrong one.
            if (!"swbb_model_v1".equals(string(root, "format", ""))) {
                throw new IllegalArgumentException(path + " is not swbb_model_v1");
            }
            // This only checks the declaration; the cells below always come from every bone under
            // model.
            validateOneHull(root, path);

            // Without source_format the default geo_json applies, which gets the negated X/Z
            // rotation handling.
            String sourceFormat = string(root, "source_format", "geo_json");
            JsonObject model = requiredObject(root, "model", path);
            return bake(id, sourceFormat, model, path);
        } catch (IOException exception) {
            throw new IllegalStateException("Could not close " + path, exception);
        }
    }

    /**
     * The first pass indexes all bones by name so a parent may appear after its child; the second
     * pass bakes transforms and cells. paths gets one slash-joined ancestry per bone, in the same
     * order as the bones.
     */
    private static VehicleCollisionMesh bake(String id, String sourceFormat, JsonObject model, String source) {
        Map<String, Bone> bones = new LinkedHashMap<>();
        for (JsonElement element : requiredArray(model, "bones", source)) {
            JsonObject json = element.getAsJsonObject();
            String name = string(json, "name", null);
            // Names key both the parent lookup and the transform cache, so a blank or repeated
            // name is rejected before anything is baked.
            if (name == null || name.isBlank() || bones.containsKey(name)) {
                throw new IllegalArgumentException(source + " has a missing or duplicate collision bone " + name);
            }
            // cubes is null when the bone has no "cubes" key; pivot and rotation default to zero.
            bones.put(name, new Bone(
                    name,
                    string(json, "parent", null),
                    vector(json.get("pivot"), Vector.ZERO, source),
                    vector(json.get("rotation"), Vector.ZERO, source),
                    json.getAsJsonArray("cubes")
            ));
        }

        Map<String, Matrix4d> transforms = new HashMap<>();
        List<String> paths = new ArrayList<>();
        List<VehicleCollisionMesh.Cell> cells = new ArrayList<>();
        // Only these two values keep rotations as stored; every other value goes through the
        // negation in modelRotation.
        boolean javaEuler = "bbmodel".equals(sourceFormat) || "bedrock_geo".equals(sourceFormat);
        for (Bone bone : bones.values()) {
            // A fresh visiting set per bone is enough, because bones already finished are returned
            // from transforms before the set is consulted.
            Matrix4d transform = boneTransform(bone, bones, transforms, new HashSet<>(), javaEuler, source);
            paths.add(bonePath(bone, bones));
            // A bone without cubes still adds a path and caches a transform that its children
            // reuse.
            if (bone.cubes() == null) {
                continue;
            }
            for (JsonElement cubeElement : bone.cubes()) {
                cells.add(bakeCube(bone, cubeElement.getAsJsonObject(), transform, javaEuler, source));
            }
        }

        return new VehicleCollisionMesh(id, List.of(new VehicleCollisionMesh.Part("hull", paths, cells)));
    }

    /**
     * A bone's matrix is its parent's matrix, then a translation by the bone pivot's offset from
     * the parent pivot, then the bone's own rotation. A root bone is measured from (0, 24, 0) with
     * an identity parent, so a root pivot of (8, 8, 0) gives a shift of (0.5, 1.0, 0) blocks: x is
     * 8/16, and y is (24 - 8)/16.
     */
    private static Matrix4d boneTransform(
            Bone bone,
            Map<String, Bone> bones,
            Map<String, Matrix4d> baked,
            Set<String> visiting,
            boolean javaEuler,
            String source
    ) {
        Matrix4d existing = baked.get(bone.name());
        if (existing != null) {
            return existing;
        }
        // Meeting a bone that is still being resolved means the parent chain loops back on itself.
        if (!visiting.add(bone.name())) {
            throw new IllegalArgumentException(source + " contains a bone cycle");
        }

        Vector parentPivot = new Vector(0.0, 24.0, 0.0);
        Matrix4d parentTransform = new Matrix4d();
        if (bone.parent() != null) {
            Bone parent = bones.get(bone.parent());
            if (parent == null) {
                throw new IllegalArgumentException(source + " has missing parent " + bone.parent());
            }
            parentPivot = parent.pivot();
            parentTransform = boneTransform(parent, bones, baked, visiting, javaEuler, source);
        }

        Vector rotation = modelRotation(bone.rotation(), javaEuler);
        // The copy keeps the cached parent matrix unchanged by translate and rotate. rotationZYX
        // takes its angles in Z, Y, X order, so the components are passed reversed.
        Matrix4d result = new Matrix4d(parentTransform)
                .translate(
                        (bone.pivot().x() - parentPivot.x()) / 16.0,
                        (parentPivot.y() - bone.pivot().y()) / 16.0,
                        (bone.pivot().z() - parentPivot.z()) / 16.0
                )
                .rotate(new Quaterniond().rotationZYX(
                        radians(rotation.z()),
                        radians(rotation.y()),
                        radians(rotation.x())
                ));
        // Only bones still being resolved stay in visiting; later lookups of this one hit the
        // cache first.
        visiting.remove(bone.name());
        baked.put(bone.name(), result);
        return result;
    }

    /**
     * The box is built relative to the cube pivot in blocks, then its corners go through the bone
     * matrix, plus the cube's own pivot offset and rotation when it has them. For example origin
     * (-4, 0, -4), size (8, 2, 8), pivot (0, 0, 0) and no inflate give x and z from -0.25 to 0.25
     * and y from -0.125 to 0.
     */
    private static VehicleCollisionMesh.Cell bakeCube(
            Bone bone,
            JsonObject json,
            Matrix4d boneTransform,
            boolean javaEuler,
            String source
    ) {
        // origin and size are mandatory and throw when absent, while pivot falls back to the
        // bone's pivot and rotation to zero.
        Vector origin = vector(json.get("origin"), null, source);
        Vector size = vector(json.get("size"), null, source);
        Vector pivot = vector(json.get("pivot"), bone.pivot(), source);
        Vector rotation = vector(json.get("rotation"), Vector.ZERO, source);
        // inflate grows every side by that many model units, so each axis lengthens by twice its
        // value.
        double inflate = number(json.get("inflate"), 0.0);

        double x1 = origin.x() - pivot.x() - inflate;
        double y1 = pivot.y() - origin.y() - size.y() - inflate;
        double z1 = origin.z() - pivot.z() - inflate;
        double x2 = origin.x() - pivot.x() + size.x() + inflate;
        double y2 = pivot.y() - origin.y() + inflate;
        double z2 = origin.z() - pivot.z() + size.z() + inflate;

        // A zero size on an axis would bake to a flat plane; thicken keeps every axis at least
        // MIN_PLANE_THICKNESS deep.
        double[] x = thicken(x1 / 16.0, x2 / 16.0);
        double[] y = thicken(y1 / 16.0, y2 / 16.0);
        double[] z = thicken(z1 / 16.0, z2 / 16.0);
        Matrix4d transform = new Matrix4d(boneTransform);
        // Box coordinates are already relative to the cube pivot, so this moves the frame from the
        // bone pivot to the cube pivot and rotates there. The move is needed even without a
        // rotation whenever the two pivots differ.
        if (!zero(rotation) || !pivot.equals(bone.pivot())) {
            Vector modelRotation = modelRotation(rotation, javaEuler);
            transform.translate(
                            (pivot.x() - bone.pivot().x()) / 16.0,
                            (bone.pivot().y() - pivot.y()) / 16.0,
                            (pivot.z() - bone.pivot().z()) / 16.0
                    )
                    .rotate(new Quaterniond().rotationZYX(
                            radians(modelRotation.z()),
                            radians(modelRotation.y()),
                            radians(modelRotation.x())
                    ));
        }

        // Corners 0 to 3 loop around the z[0] face and 4 to 7 repeat that loop on the z[1] face,
        // so corner i and corner i + 4 share x and y.
        double[][] raw = {
                {x[0], y[0], z[0]}, {x[1], y[0], z[0]}, {x[1], y[1], z[0]}, {x[0], y[1], z[0]},
                {x[0], y[0], z[1]}, {x[1], y[0], z[1]}, {x[1], y[1], z[1]}, {x[0], y[1], z[1]}
        };
        List<class_243> corners = new ArrayList<>(8);
        for (double[] point : raw) {
            // transformPosition includes the translation and writes into a new Vector3d for each
            // corner.
            Vector3d transformed = transform.transformPosition(point[0], point[1], point[2], new Vector3d());
            corners.add(new class_243(transformed.x, transformed.y, transformed.z));
        }
        return new VehicleCollisionMesh.Cell(bone.name(), corners);
    }

    /**
     * Bounds at least MIN_PLANE_THICKNESS apart come back as given, even if reversed. Closer
     * bounds become a span of exactly that width, in ascending order, around their midpoint: (0.5,
     * 0.5) becomes (0.484375, 0.515625).
     */
    private static double[] thicken(double first, double second) {
        if (Math.abs(second - first) >= MIN_PLANE_THICKNESS) {
            return new double[]{first, second};
        }
        double middle = (first + second) * 0.5;
        return new double[]{middle - MIN_PLANE_THICKNESS * 0.5, middle + MIN_PLANE_THICKNESS * 0.5};
    }

    private static Vector modelRotation(Vector rotation, boolean javaEuler) {
        // Formats other than bbmodel and bedrock_geo store X and Z rotations negated.
        return javaEuler ? rotation : new Vector(-rotation.x(), rotation.y(), -rotation.z());
    }

    /**
     * Exact comparison, so any nonzero component, however small, counts as a rotation.
     */
    private static boolean zero(Vector value) {
        return value.x() == 0.0 && value.y() == 0.0 && value.z() == 0.0;
    }

    /**
     * Prepends each name while walking up the parents, so wing under body under root gives
     * "root/body/wing". The loop has no guard of its own; bake calls it only after boneTransform
     * has rejected cycles and missing parents in the chain.
     */
    private static String bonePath(Bone bone, Map<String, Bone> bones) {
        List<String> names = new ArrayList<>();
        Bone current = bone;
        while (current != null) {
            names.addFirst(current.name());
            current = current.parent() == null ? null : bones.get(current.parent());
        }
        return String.join("/", names);
    }

    /**
     * collision.parts must hold a single object with id "hull" whose bones array is exactly ["*"];
     * any other layout is rejected.
     */
    private static void validateOneHull(JsonObject root, String source) {
        JsonObject collision = requiredObject(root, "collision", source);
        JsonArray parts = requiredArray(collision, "parts", source);
        if (parts.size() != 1 || !parts.get(0).isJsonObject()) {
            throw new IllegalArgumentException(source + " must declare exactly one collision part named hull");
        }
        JsonObject hull = parts.get(0).getAsJsonObject();
        if (!"hull".equals(string(hull, "id", ""))) {
            throw new IllegalArgumentException(source + " must declare exactly one collision part named hull");
        }
        JsonArray bones = requiredArray(hull, "bones", source);
        if (bones.size() != 1 || !"*".equals(bones.get(0).getAsString())) {
            throw new IllegalArgumentException(source + " hull must currently include every bone with '*'");
        }
    }

    /**
     * A null fallback makes the vector mandatory; array entries past the third are ignored.
     */
    private static Vector vector(JsonElement element, Vector fallback, String source) {
        if (element == null || element.isJsonNull()) {
            if (fallback != null) {
                return fallback;
            }
            throw new IllegalArgumentException(source + " is missing a collision vector");
        }
        JsonArray values = element.getAsJsonArray();
        if (values.size() < 3) {
            throw new IllegalArgumentException(source + " has a malformed collision vector");
        }
        return new Vector(values.get(0).getAsDouble(), values.get(1).getAsDouble(), values.get(2).getAsDouble());
    }

    /**
     * Only an absent key uses the fallback.
     */
    private static double number(JsonElement element, double fallback) {
        return element == null ? fallback : element.getAsDouble();
    }

    private static String string(JsonObject object, String key, String fallback) {
        return object.has(key) ? object.get(key).getAsString() : fallback;
    }

    /**
     * Both presence and JSON type are checked so that getAsJsonObject below returns the object.
     */
    private static JsonObject requiredObject(JsonObject object, String key, String source) {
        if (!object.has(key) || !object.get(key).isJsonObject()) {
            throw new IllegalArgumentException(source + " is missing object " + key);
        }
        return object.getAsJsonObject(key);
    }

    private static JsonArray requiredArray(JsonObject object, String key, String source) {
        if (!object.has(key) || !object.get(key).isJsonArray()) {
            throw new IllegalArgumentException(source + " is missing array " + key);
        }
        return object.getAsJsonArray(key);
    }

    private static double radians(double degrees) {
        return degrees * Math.PI / 180.0;
    }

    /**
     * cubes holds the raw JSON, so cubes are parsed only after every bone and its pivot are known.
     */
    private record Bone(String name, String parent, Vector pivot, Vector rotation, JsonArray cubes) {
    }

    /**
     * Record equality is what bakeCube uses to compare a cube pivot with its bone pivot.
     */
    private record Vector(double x, double y, double z) {
        private static final Vector ZERO = new Vector(0.0, 0.0, 0.0);
    }
}
