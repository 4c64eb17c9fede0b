package com.norbeno.combat.animation;

import java.util.List;

import org.joml.Vector3f;

/**
 * Time samples for one transform channel of one bone.
 *
 * Values are stored already converted by the builder, so the sampler never
 * converts anything.
 */
public record AnimationChannel(List<AnimationChannel.Keyframe> keyframes) {

    /**
     * Shared by every bone with no keys. Sampling it returns the fallback.
     */
    public static final AnimationChannel EMPTY = new AnimationChannel(List.of());

    public AnimationChannel {
        // Keys must be in ascending time order for sample to work. The builder sorts them before
        // constructing a channel.
        keyframes = List.copyOf(keyframes);
    }

    public boolean isEmpty() {
        return keyframes.isEmpty();
    }

    /**
     * The channel's value at a time in seconds, interpolated linearly or by
     * Catmull-Rom depending on the next keyframe.
     *
     * Times before the first key and after the last hold their endpoint rather
     * than extrapolate.
     */
    public Vector3f sample(float time, Vector3f fallback) {
        if (keyframes.isEmpty()) return fallback;
        if (keyframes.size() == 1 || time <= keyframes.getFirst().time()) {
            // Returns the stored vector itself, not a copy, so callers must not mutate the result.
            return keyframes.getFirst().value();
        }
        if (time >= keyframes.getLast().time()) {
            return keyframes.getLast().value();
        }

        for (int i = 1; i < keyframes.size(); i++) {
            Keyframe next = keyframes.get(i);
            // The endpoints are handled above, so this loop always finds a key at or past the
            // time.
            if (time > next.time()) continue;

            Keyframe previous = keyframes.get(i - 1);
            float span = next.time() - previous.time();
            // Keys with equal times give a zero span. They take the earlier value instead of
            // dividing by zero.
            float amount = span <= 0.0f ? 0.0f : (time - previous.time()) / span;
            if (next.interpolation() == Interpolation.CATMULLROM) {
                // Neighbours are clamped at the ends. For the first segment, key 0 serves as both
                // the point before and the segment start.
                Vector3f before = keyframes.get(Math.max(0, i - 2)).value();
                Vector3f after = keyframes.get(Math.min(keyframes.size() - 1, i + 1)).value();
                return catmullRom(before, previous.value(), next.value(), after, amount);
            }
            // Copied first because JOML's lerp modifies its receiver, which would otherwise
            // overwrite the stored keyframe.
            return new Vector3f(previous.value()).lerp(next.value(), amount);
        }
        return keyframes.getLast().value();
    }

    private static Vector3f catmullRom(Vector3f a, Vector3f b, Vector3f c, Vector3f d, float t) {
        return new Vector3f(
                catmullRom(a.x, b.x, c.x, d.x, t),
                catmullRom(a.y, b.y, c.y, d.y, t),
                catmullRom(a.z, b.z, c.z, d.z, t)
        );
    }

    private static float catmullRom(float a, float b, float c, float d, float t) {
        float t2 = t * t;
        float t3 = t2 * t;
        // Uniform Catmull-Rom: t = 0 gives b and t = 1 gives c, with a and d shaping the tangents.
        return 0.5f * (2.0f * b + (c - a) * t + (2.0f * a - 5.0f * b + 4.0f * c - d) * t2
                + (3.0f * b - a - 3.0f * c + d) * t3);
    }

    /** How a keyframe is reached from the one before it. */
    public enum Interpolation {
        LINEAR,
        CATMULLROM
    }

    public record Keyframe(float time, Vector3f value, Interpolation interpolation) {}
}
