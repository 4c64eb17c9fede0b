/*
 * Finds a vertical centre and a size, in blocks, for the head of a parsed model. `of` indexes
 * bones by name and picks the first head bone present. It then gathers the bounds of every cube on
 * that bone and on all bones beneath it. NEM models run each cube corner through its bone-chain
 * matrices, while other formats use raw cube coordinates. Both paths return null when no cube is
 * found, and divide extents by 16.
 */
package com.norbeno.client.model;

import java.util.HashMap;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Vertical focus of a model's head, derived from the cube bounds of the head bone and every bone
 * beneath it.
 */
public record SwbbModelHeadFocus(float centre, float size) {
    /** Head-bone names, in preference order. */
    private static final String[] HEAD_BONES = {"head", "h_head"};

    /**
     * Computes the head framing for an armature, or {@code null} when the rig declares no head
     * bone or the head has no cube bounds.
     */
    public static SwbbModelHeadFocus of(SwbbModelDefinition definition) {
        // Parent links are followed through this map; the parser rejects duplicate names, so each
        // name maps to one bone.
        java.util.Map<String, SwbbModelDefinition.Bone> byName = new java.util.HashMap<>();
        definition.bones().forEach(bone -> byName.put(bone.name(), bone));
        String headName = null;
        // "head" is tried before "h_head", so a rig with both uses "head".
        for (String candidate : HEAD_BONES) {
            if (byName.containsKey(candidate)) { headName = candidate; break; }
        }
        if (headName == null) return null;

        // Only NEM models get bone and cube transforms applied; the plain path below ignores
        // pivots and rotations.
        if ("nem".equals(definition.sourceFormat())) {
            return ofNem(definition, headName, byName);
        }

        // The bounds start inverted so the first cube sets them; if no cube is found, minY stays
        // above maxY.
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        float minZ = Float.MAX_VALUE;
        float maxZ = -Float.MAX_VALUE;
        for (SwbbModelDefinition.Bone bone : definition.bones()) {
            if (!isDescendantOf(bone, headName, byName)) continue;
            for (SwbbModelDefinition.Cube cube : bone.cubes()) {
                // Inflation widens each side, e.g. origin.y 24, size.y 8 and inflate 0.5 give Y
                // from 23.5 to 32.5.
                float i = cube.inflate();
                minX = Math.min(minX, cube.origin().x() - i);
                maxX = Math.max(maxX, cube.origin().x() + cube.size().x() + i);
                minY = Math.min(minY, cube.origin().y() - i);
                maxY = Math.max(maxY, cube.origin().y() + cube.size().y() + i);
                minZ = Math.min(minZ, cube.origin().z() - i);
                maxZ = Math.max(maxZ, cube.origin().z() + cube.size().z() + i);
            }
        }
        if (minY > maxY) return null;

        // Model space is 16 units per block; size is the largest of the three extents.
        float centre = ((minY + maxY) / 2f) / 16f;
        // E.g. Y 24..32 with X and Z both -4..4 gives centre 28/16 = 1.75 and size 8/16 = 0.5.
        float size = Math.max(maxY - minY, Math.max(maxX - minX, maxZ - minZ)) / 16f;
        return new SwbbModelHeadFocus(centre, size);
    }

    /**
     * Resolves the head bounds of a NEM model by transforming every cube corner through its bone
     * chain (translate to pivot, then Z/Y/X rotation) and the cube's own pivot and rotation.
     */
    private static SwbbModelHeadFocus ofNem(SwbbModelDefinition definition, String headName,
                                            java.util.Map<String, SwbbModelDefinition.Bone> byName) {
        Bounds bounds = new Bounds();
        for (SwbbModelDefinition.Bone bone : definition.bones()) {
            if (!isDescendantOf(bone, headName, byName)) continue;
            // Each bone's matrix is rebuilt from the root on every call, with no caching between
            // bones.
            Matrix4f boneTransform = nemBoneTransform(bone, byName);
            for (SwbbModelDefinition.Cube cube : bone.cubes()) {
                // The bone matrix is shared unless the cube has its own rotation or a pivot that
                // differs from the bone's. In that case a copy is taken, because JOML's translate
                // and rotate change the matrix in place, and boneTransform is reused for the
                // bone's later cubes.
                Matrix4f cubeTransform = boneTransform;
                if (!isZero(cube.rotation()) || !cube.pivot().equals(bone.pivot())) {
                    cubeTransform = new Matrix4f(boneTransform)
                            .translate(cube.pivot().x(), cube.pivot().y(), cube.pivot().z())
                            .rotateZYX(radians(cube.rotation().z()), radians(cube.rotation().y()),
                                    radians(cube.rotation().x()));
                }
                bounds.include(cube, cubeTransform);
            }
        }
        if (bounds.empty()) return null;
        // Dividing by 32 gives the Y midpoint in blocks, subtracted from 1.501; e.g. Y -8..0 gives
        // 1.501 + 0.25 = 1.751.
        float centre = 1.501f - ((bounds.minY + bounds.maxY) / 32f);
        float size = Math.max(bounds.maxY - bounds.minY,
                Math.max(bounds.maxX - bounds.minX, bounds.maxZ - bounds.minZ)) / 16f;
        return new SwbbModelHeadFocus(centre, size);
    }

    /**
     * Builds a bone's matrix recursively: it starts from the parent's full matrix, translates to
     * this bone's pivot, then rotates about Z, Y and X. The recursion starts at the root with a
     * new matrix, so the in-place calls never touch a matrix held elsewhere. It ends because the
     * parser rejects parent cycles.
     */
    private static Matrix4f nemBoneTransform(SwbbModelDefinition.Bone bone,
                                             java.util.Map<String, SwbbModelDefinition.Bone> byName) {
        SwbbModelDefinition.Bone parent = byName.get(bone.parent());
        Matrix4f transform = parent == null ? new Matrix4f() : nemBoneTransform(parent, byName);
        SwbbModelDefinition.Vec3 pivot = bone.pivot();
        // Only a root bone whose pivot Y is exactly -24 is translated by 0 in Y; child bones and
        // any other pivot use Y as given.
        float pivotY = parent == null && pivot.y() == -24f ? 0f : pivot.y();
        return transform.translate(pivot.x(), pivotY, pivot.z())
                .rotateZYX(radians(bone.rotation().z()), radians(bone.rotation().y()),
                        radians(bone.rotation().x()));
    }

    /**
     * Exact float comparison; -0f also counts as zero.
     */
    private static boolean isZero(SwbbModelDefinition.Vec3 value) {
        return value.x() == 0f && value.y() == 0f && value.z() == 0f;
    }

    private static float radians(float degrees) {
        // The factor is π/180, so 90 degrees becomes about 1.5708 radians.
        return degrees * 0.017453292F;
    }

    /** True when {@code bone} is {@code headName} or hangs anywhere beneath it. */
    private static boolean isDescendantOf(SwbbModelDefinition.Bone bone, String headName,
                                          java.util.Map<String, SwbbModelDefinition.Bone> byName) {
        // A root's null parent makes byName.get return null, which ends the walk.
        for (SwbbModelDefinition.Bone cursor = bone; cursor != null; cursor = byName.get(cursor.parent())) {
            if (headName.equals(cursor.name())) return true;
        }
        return false;
    }

    /**
     * Running min/max box over transformed points, starting inverted like the plain path in `of`.
     */
    private static final class Bounds {
        private float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        private float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        private float minZ = Float.MAX_VALUE, maxZ = -Float.MAX_VALUE;

        private void include(SwbbModelDefinition.Cube cube, Matrix4f transform) {
            float i = cube.inflate();
            float minCubeX = cube.origin().x() - i;
            float minCubeY = cube.origin().y() - i;
            float minCubeZ = cube.origin().z() - i;
            float maxCubeX = cube.origin().x() + cube.size().x() + i;
            float maxCubeY = cube.origin().y() + cube.size().y() + i;
            float maxCubeZ = cube.origin().z() + cube.size().z() + i;
            // All eight corners are transformed, because once rotated, any corner of the box may
            // be the extreme on an axis.
            for (float x : new float[]{minCubeX, maxCubeX})
                for (float y : new float[]{minCubeY, maxCubeY})
                    for (float z : new float[]{minCubeZ, maxCubeZ}) {
                        // transformPosition applies the translation part as well as the rotation,
                        // and writes into a new vector for each corner.
                        Vector3f point = transform.transformPosition(x, y, z, new Vector3f());
                        minX = Math.min(minX, point.x());
                        maxX = Math.max(maxX, point.x());
                        minY = Math.min(minY, point.y());
                        maxY = Math.max(maxY, point.y());
                        minZ = Math.min(minZ, point.z());
                        maxZ = Math.max(maxZ, point.z());
                    }
        }

        /**
         * Still inverted, so no corner was included.
         */
        private boolean empty() {
            return minY > maxY;
        }
    }
}
