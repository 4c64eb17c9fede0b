package com.norbeno.combat.animation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3532;

import org.joml.Vector3f;

/**
 * A combat swing: rotation and position channels for the bones it moves, plus
 * the timing facts gameplay needs.
 *
 * Immutable and built once through {@link Builder}.
 */
public final class CombatAnimation {

    /**
     * Any negative hit time means no hit, because hasHit tests for a value of zero or more.
     */
    public static final float NO_HIT = -1.0f;

    private static final float TICKS_PER_SECOND = 20.0f;

    private final class_2960 id;
    private final float length;
    private final float hitTime;
    private final boolean forcedCrit;
    private final boolean replacePose;
    private final boolean hold;
    private final float blend;
    private final Map<AnimatedBone, BoneAnimation> bones;

    private CombatAnimation(Builder builder, Map<AnimatedBone, BoneAnimation> bones) {
        this.id = builder.id;
        this.length = builder.length;
        this.hitTime = builder.hitTime;
        this.forcedCrit = builder.forcedCrit;
        this.replacePose = builder.replacePose;
        this.hold = builder.hold;
        this.blend = builder.blend;
        // Map.copyOf makes the bone table immutable and rejects null keys or values.
        this.bones = Map.copyOf(bones);
    }

    public static Builder builder(class_2960 id, float lengthSeconds) {
        return new Builder(id, lengthSeconds);
    }

    public class_2960 id() { return id; }

    public float length() { return length; }

    /**
     * Rounded to whole ticks, with a minimum of 1. For example, 0.52 s is 10.4 ticks, which rounds
     * to 10, and 0.01 s still gives 1.
     */
    public int lengthTicks() { return Math.max(1, Math.round(length * TICKS_PER_SECOND)); }

    /** Seconds into the clip when damage resolves, or NO_HIT for a pure pose. */
    public float hitTime() { return hitTime; }

    public boolean hasHit() { return hitTime >= 0.0f; }

    /**
     * A hit at 0.3 s lands on tick 6. Returns -1 when the clip has no hit.
     */
    public int hitTick() { return hasHit() ? Math.round(hitTime * TICKS_PER_SECOND) : -1; }

    public boolean forcedCrit() { return forcedCrit; }

    public boolean replacePose() { return replacePose; }

    public boolean hold() { return hold; }

    public Map<AnimatedBone, BoneAnimation> bones() { return bones; }

    /**
     * How much the clip owns the pose at a given time, 0..1. Clips without a
     * blend, and holds, own it outright; others ramp in and out over `blend`
     * seconds at each end.
     */
    public float weight(float seconds) {
        if (hold || blend <= 0.0f) return 1.0f;
        // With a length of 1.0 and a blend of 0.2, the weight is 0.5 at 0.1 s and 1 from 0.2 s to
        // 0.8 s. Times outside the clip clamp to 0.
        return class_3532.method_15363(Math.min(seconds, length - seconds) / blend, 0.0f, 1.0f);
    }

    public Vector3f rotation(AnimatedBone bone, float time) {
        // Bones or channels without keys read as the shared zero vector.
        return bones.getOrDefault(bone, BoneAnimation.EMPTY).rotation().sample(time, ZERO);
    }

    public Vector3f position(AnimatedBone bone, float time) {
        return bones.getOrDefault(bone, BoneAnimation.EMPTY).position().sample(time, ZERO);
    }

    /**
     * A shared instance returned as the fallback, so callers must not modify sampled vectors.
     */
    private static final Vector3f ZERO = new Vector3f();

    public static final class Builder {
        private final class_2960 id;
        private final float length;
        private final Map<AnimatedBone, Channels> bones = new EnumMap<>(AnimatedBone.class);
        private float hitTime = NO_HIT;
        private boolean forcedCrit;
        private boolean replacePose;
        private boolean hold;
        /**
         * The default of 0 gives the clip full weight for its whole length.
         */
        private float blend;

        private Builder(class_2960 id, float length) {
            this.id = id;
            this.length = length;
        }

        /** When the hit lands, in seconds. Only clips with a hit start a swing. */
        public Builder hitAt(float seconds) {
            this.hitTime = seconds;
            return this;
        }

        /** Hits from this clip are always dealt as critical hits. */
        public Builder forcedCrit() {
            this.forcedCrit = true;
            return this;
        }

        public Builder replacePose() {
            this.replacePose = true;
            return this;
        }

        public Builder hold() {
            this.hold = true;
            return this;
        }

        /** Crossfade seconds on each end of a one-shot. */
        public Builder blend(float seconds) {
            this.blend = seconds;
            return this;
        }

        /**
         * Rotation keys in degrees. They are stored in radians with the x and y
         * axes negated.
         */
        public Builder rotation(AnimatedBone bone, float time, float x, float y, float z) {
            return rotation(bone, time, x, y, z, AnimationChannel.Interpolation.LINEAR);
        }

        public Builder rotation(AnimatedBone bone, float time, float x, float y, float z, AnimationChannel.Interpolation interpolation) {
            channels(bone).rotation.add(new AnimationChannel.Keyframe(
                    time,
                    new Vector3f(radians(-x), radians(-y), radians(z)),
                    interpolation));
            return this;
        }

        public Builder position(AnimatedBone bone, float time, float x, float y, float z) {
            return position(bone, time, x, y, z, AnimationChannel.Interpolation.LINEAR);
        }

        public Builder position(AnimatedBone bone, float time, float x, float y, float z, AnimationChannel.Interpolation interpolation) {
            // Stored with the x and y axes negated.
            channels(bone).position.add(new AnimationChannel.Keyframe(
                    time,
                    new Vector3f(-x, -y, z),
                    interpolation));
            return this;
        }

        public CombatAnimation build() {
            Map<AnimatedBone, BoneAnimation> baked = new EnumMap<>(AnimatedBone.class);
            bones.forEach((bone, channels) -> {
                // Sorted because sample assumes ascending times. List.sort is stable, so keys with
                // equal times keep the order they were added in.
                channels.rotation.sort(BY_TIME);
                channels.position.sort(BY_TIME);
                baked.put(bone, new BoneAnimation(
                        new AnimationChannel(channels.rotation),
                        new AnimationChannel(channels.position)));
            });
            // AnimationChannel copies the lists, so builder calls made after build do not change
            // this clip.
            return new CombatAnimation(this, baked);
        }

        private Channels channels(AnimatedBone bone) {
            return bones.computeIfAbsent(bone, ignored -> new Channels());
        }

        private static float radians(float degrees) {
            // This constant is π/180.
            return degrees * 0.017453292f;
        }

        private static final Comparator<AnimationChannel.Keyframe> BY_TIME =
                Comparator.comparingDouble(AnimationChannel.Keyframe::time);

        private static final class Channels {
            private final List<AnimationChannel.Keyframe> rotation = new ArrayList<>();
            private final List<AnimationChannel.Keyframe> position = new ArrayList<>();
        }
    }
}
