/*
 * Holds a parsed model as plain records: bones with absolute pivots, rotations and cubes; the
 * texture size used to scale UVs; and named animations built from keyframe channels. The baker and
 * cube code compare sourceFormat against "nem", "bbmodel" and "bedrock_geo".
 */
package com.norbeno.client.model;

import java.util.Map;

/**
 * Format-neutral geometry and animation.
 * All lengths are Minecraft model pixels and all angles are degrees.
 */
public record SwbbModelDefinition(
        String sourceFormat,
        int textureWidth,
        int textureHeight,
        java.util.List<Bone> bones,
        Map<String, Animation> animations) {

    public record Bone(String name, String parent, Vec3 pivot, Vec3 rotation, java.util.List<Cube> cubes) {
    }

    /**
     * faces maps the keys down, up, west, north, east and south to UV rectangles. When faces is
     * empty, uvX and uvY give the box layout instead.
     */
    public record Cube(Vec3 origin, Vec3 size, Vec3 pivot, Vec3 rotation, int uvX, int uvY,
            Map<String, FaceUv> faces, float inflate, boolean mirror) {
    }

    public record FaceUv(float u, float v, float width, float height) {
    }

    public record Animation(float length, boolean loop, boolean overridePrevious,
            Map<String, BoneAnimation> bones, Map<String, Float> markers) {
    }

    public record BoneAnimation(Channel position, Channel rotation, Channel scale) {
    }

    public record Channel(java.util.List<Keyframe> keyframes) {
        public static final Channel EMPTY = new Channel(java.util.List.of());

        public boolean isEmpty() {
            return keyframes.isEmpty();
        }
    }

    public record Keyframe(float time, Vec3 value, Interpolation interpolation) {
    }

    public enum Interpolation {
        LINEAR,
        CATMULLROM
    }

    public record Vec3(float x, float y, float z) {
        public static final Vec3 ZERO = new Vec3(0.0F, 0.0F, 0.0F);
        public static final Vec3 ONE = new Vec3(1.0F, 1.0F, 1.0F);

        /**
         * The factor is not clamped: 0.5 between (0, 0, 0) and (2, 4, 6) gives (1, 2, 3), and
         * factors outside 0 to 1 extrapolate.
         */
        public Vec3 lerp(Vec3 other, float factor) {
            return new Vec3(
                    x + (other.x - x) * factor,
                    y + (other.y - y) * factor,
                    z + (other.z - z) * factor);
        }
    }
}
