/*
 * Turns a SwbbModelDefinition into model parts in two ways. bake runs each bone through bakeBone
 * into a class_5609 mesh and returns a class_5607. bakeRoot builds a class_630 tree directly
 * through bakeRuntimeBone. Both convert absolute pivots into offsets from the parent pivot with Y
 * flipped, starting from an implicit origin of (0, 24, 0), and both move cubes that are rotated or
 * have their own pivot into extra children named swbb_cube_N. The source format string picks the
 * rotation signs and, in bakeRoot, the nem coordinate handling.
 */
package com.norbeno.client.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_630;

/**
 * Translates the model definition into Minecraft model parts.
 */
public final class SwbbModelBaker {
    private SwbbModelBaker() {
    }

    /**
     * Bones are indexed by name so bakeBone can find parents; with duplicate names the later bone
     * wins. Bones are visited in list order, but bakeBone bakes parents first and caches every
     * result in baked. A child listed before its parent therefore still works, and each name is
     * baked once.
     */
    public static class_5607 bake(SwbbModelDefinition definition) {
        class_5609 mesh = new class_5609();
        Map<String, SwbbModelDefinition.Bone> bones = new HashMap<>();
        definition.bones().forEach(bone -> bones.put(bone.name(), bone));
        Map<String, class_5610> baked = new HashMap<>();
        boolean javaEuler = usesJavaEulerSigns(definition.sourceFormat());
        for (SwbbModelDefinition.Bone bone : definition.bones()) {
            bakeBone(mesh.method_32111(), bone, bones, baked, javaEuler);
        }
        return class_5607.method_32110(mesh, definition.textureWidth(), definition.textureHeight());
    }

    public static class_630 bakeRoot(SwbbModelDefinition definition) {
        Map<String, java.util.List<SwbbModelDefinition.Bone>> children = new HashMap<>();
        for (SwbbModelDefinition.Bone bone : definition.bones()) {
            // Grouping by parent name puts root bones under the null key, which HashMap accepts,
            // so getOrDefault(null, ...) below yields the roots in definition order.
            children.computeIfAbsent(bone.parent(), ignored -> new java.util.ArrayList<>()).add(bone);
        }
        Map<String, class_630> roots = new java.util.LinkedHashMap<>();
        // Root pivots are offset from this point, so a root pivot of (0, 0, 0) gets a Y offset of
        // 24 - 0 = 24.
        SwbbModelDefinition.Vec3 origin = new SwbbModelDefinition.Vec3(0.0F, 24.0F, 0.0F);
        for (SwbbModelDefinition.Bone root : children.getOrDefault(null, java.util.List.of())) {
            roots.put(root.name(), bakeRuntimeBone(definition, root, origin, children, true));
        }
        class_630 result = new class_630(java.util.List.of(), roots);
        result.method_41918(class_5603.field_27701);
        return result;
    }
    private static class_630 bakeRuntimeBone(
        SwbbModelDefinition definition,
        SwbbModelDefinition.Bone bone,
        SwbbModelDefinition.Vec3 parent,
        Map<String, java.util.List<SwbbModelDefinition.Bone>> children,
        boolean root) {
    // For nem, cube and bone pivots go to nemPose as written, with no parent offset; other formats
    // use offsets from the enclosing pivot.
    boolean nem = "nem".equals(definition.sourceFormat());
    boolean javaEuler = usesJavaEulerSigns(definition.sourceFormat());
    java.util.List<class_630.class_628> ownCubes = new java.util.ArrayList<>();
    Map<String, class_630> nested = new java.util.LinkedHashMap<>();
    int index = 0;
    for (SwbbModelDefinition.Cube cube : bone.cubes()) {
        SwbbModelDefinition.Vec3 pivot = cube.pivot();
        class_630.class_628 part = new SwbbModelCube(cube, pivot, definition.textureWidth(), definition.textureHeight(), nem);
        // A cube that is rotated, or that pivots somewhere other than its bone, gets its own
        // wrapper part posed at its pivot, so it turns about that point. Example (non-nem): bone
        // pivot (0, 10, 0) and cube pivot (2, 8, 0) give the offset (2, 2, 0).
        if (!isZero(cube.rotation()) || !pivot.equals(bone.pivot())) {
            class_630 rotatedCube = new class_630(java.util.List.of(part), Map.of());
            class_5603 pose = nem
                ? nemPose(pivot.x(), pivot.y(), pivot.z(), cube.rotation())
                : modelPose(pivot.x() - bone.pivot().x(), bone.pivot().y() - pivot.y(), pivot.z() - bone.pivot().z(),
                    cube.rotation(), javaEuler);
            rotatedCube.method_41918(pose);
            rotatedCube.method_32085(pose);
            nested.put("swbb_cube_" + index++, rotatedCube);
        } else {
            ownCubes.add(part);
        }
    }
    for (SwbbModelDefinition.Bone child : children.getOrDefault(bone.name(), java.util.List.of())) {
        nested.put(child.name(), bakeRuntimeBone(definition, child, bone.pivot(), children, false));
    }
    class_630 baked = new class_630(ownCubes, nested);
    SwbbModelDefinition.Vec3 pivot = bone.pivot();
    // In nem, a root pivot Y of exactly -24 is treated as 0. pivotY is not used for other
    // formats.
    float pivotY = root && pivot.y() == -24.0F ? 0.0F : pivot.y();
    class_5603 pose = nem
        ? nemPose(pivot.x(), pivotY, pivot.z(), bone.rotation())
        : modelPose(pivot.x() - parent.x(), parent.y() - pivot.y(), pivot.z() - parent.z(), bone.rotation(), javaEuler);
    baked.method_41918(pose);
    baked.method_32085(pose);
    return baked;
}

private static class_5610 bakeBone(
            class_5610 root,
            SwbbModelDefinition.Bone bone,
            Map<String, SwbbModelDefinition.Bone> bones,
            Map<String, class_5610> baked,
            boolean javaEuler) {
        // Returning the cached part stops a parent that is reached both directly and through a
        // child from being added twice.
        class_5610 existing = baked.get(bone.name());
        if (existing != null) {
            return existing;
        }

        // A parent name that matches no bone makes this bone a root under the mesh root, offset
        // from the implicit (0, 24, 0) origin.
        SwbbModelDefinition.Bone parentDefinition = bone.parent() == null ? null : bones.get(bone.parent());
        class_5610 parent = parentDefinition == null ? root : bakeBone(root, parentDefinition, bones, baked, javaEuler);
        SwbbModelDefinition.Vec3 parentPivot = parentDefinition == null
                ? new SwbbModelDefinition.Vec3(0.0F, 24.0F, 0.0F)
                : parentDefinition.pivot();
        SwbbModelDefinition.Vec3 pivot = bone.pivot();

        class_5603 pose = modelPose(pivot.x() - parentPivot.x(), parentPivot.y() - pivot.y(),
                pivot.z() - parentPivot.z(), bone.rotation(), javaEuler);

        class_5606 builder = class_5606.method_32108();
        // Only cubes with zero rotation and a pivot equal to the bone pivot share the bone's
        // builder. The rest are added afterwards as swbb_cube_N children, numbered from 0 within
        // this bone, each posed at its own pivot relative to the bone pivot.
        java.util.List<SwbbModelDefinition.Cube> regularCubes = bone.cubes().stream()
                .filter(cube -> isZero(cube.rotation()) && cube.pivot().equals(pivot))
                .toList();
        for (SwbbModelDefinition.Cube cube : regularCubes) {
            addCube(builder, cube, pivot);
        }

        class_5610 part = parent.method_32117(bone.name(), builder, pose);
        baked.put(bone.name(), part);

        int cubeIndex = 0;
        for (SwbbModelDefinition.Cube cube : bone.cubes()) {
            if (regularCubes.contains(cube)) {
                continue;
            }
            class_5606 localCube = class_5606.method_32108();
            addCube(localCube, cube, cube.pivot());
            SwbbModelDefinition.Vec3 cubePivot = cube.pivot();
            class_5603 cubePose = modelPose(cubePivot.x() - pivot.x(), pivot.y() - cubePivot.y(),
                    cubePivot.z() - pivot.z(), cube.rotation(), javaEuler);
            part.method_32117("swbb_cube_" + cubeIndex++, localCube, cubePose);
        }
        return part;
    }

    private static void addCube(class_5606 builder, SwbbModelDefinition.Cube cube, SwbbModelDefinition.Vec3 boneOrigin) {
        SwbbModelDefinition.Vec3 origin = cube.origin();
        SwbbModelDefinition.Vec3 size = cube.size();
        // Texture offsets come from uvX/uvY only when the cube has no per-face UVs; otherwise they
        // are 0. The corner is relative to boneOrigin, with Y flipped and measured to the cube's
        // top: boneOrigin.y 0, origin.y 0 and size.y 4 give -4, so the box spans -4 to 0.
        builder.method_32101(cube.faces().isEmpty() ? cube.uvX() : 0, cube.faces().isEmpty() ? cube.uvY() : 0)
                .method_32106(cube.mirror())
                .method_32098(origin.x() - boneOrigin.x(), boneOrigin.y() - origin.y() - size.y(), origin.z() - boneOrigin.z(),
                        size.x(), size.y(), size.z(), new class_5605(cube.inflate()));
        // Passing false here means the next cube added to this builder does not inherit this
        // cube's mirror value.
        builder.method_32106(false);
    }

    private static class_5603 pose(float x, float y, float z, SwbbModelDefinition.Vec3 rotation) {
        return class_5603.method_32091(x, y, z,
                radians(-rotation.x()), radians(rotation.y()), radians(-rotation.z()));
    }

    private static class_5603 nemPose(float x, float y, float z, SwbbModelDefinition.Vec3 rotation) {
        return class_5603.method_32091(x, y, z, radians(rotation.x()), radians(rotation.y()), radians(rotation.z()));
    }

    private static class_5603 modelPose(
            float x,
            float y,
            float z,
            SwbbModelDefinition.Vec3 rotation,
            boolean javaEuler) {
        // For bbmodel and bedrock_geo the angles pass through unchanged. Any other format,
        // including null, goes through pose and gets its X and Z angles negated.
        return javaEuler
                ? class_5603.method_32091(x, y, z,
                        radians(rotation.x()), radians(rotation.y()), radians(rotation.z()))
                : pose(x, y, z, rotation);
    }

    private static boolean usesJavaEulerSigns(String sourceFormat) {
        return "bbmodel".equals(sourceFormat) || "bedrock_geo".equals(sourceFormat);
    }

    private static float radians(float degrees) {
        return degrees * (float) (Math.PI / 180.0D);
    }

    private static boolean isZero(SwbbModelDefinition.Vec3 vector) {
        // Uses exact float comparison, so a rotation as small as 0.0001 still counts as rotated.
        return vector.x() == 0.0F && vector.y() == 0.0F && vector.z() == 0.0F;
    }
}
