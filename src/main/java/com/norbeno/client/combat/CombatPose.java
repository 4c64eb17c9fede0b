/*
 * Turns an entity's current combat animation into model-part offsets for third-person rendering
 * and pose-stack rotations for the first-person arm, easing between poses over TRANSITION_SECONDS.
 * target picks what to show and sample turns it into a DisplayedPose. A per-entity TransitionState
 * in TRANSITIONS then eases from the last shown pose toward it. An entity with no transition and a
 * neutral target returns null and gets no state; tick and clear drop transitions for entities that
 * are gone or on a level change.
 */
package com.norbeno.client.combat;

import com.norbeno.combat.CombatAnimationInstance;
import com.norbeno.combat.CombatMoveSets;
import com.norbeno.combat.animation.AnimatedBone;
import com.norbeno.combat.animation.CombatAnimation;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7833;

import org.joml.Vector3f;

public final class CombatPose {
    /**
     * Blend length in seconds; a gap of more than 1.5 times this between updates snaps straight to
     * the target.
     */
    private static final float TRANSITION_SECONDS = 0.1F;
    /**
     * Point the first-person rotations turn around, used as translate, rotate, then translate
     * back.
     */
    private static final float FP_PIVOT_X = 0.0F;
    private static final float FP_PIVOT_Y = -0.4F;
    private static final float FP_PIVOT_Z = 0.0F;
    /**
     * Keyed by the entity's integer id. An entry lives until its target is neutral and settled,
     * the entity is no longer found, or clear runs.
     */
    private static final Map<Integer, TransitionState> TRANSITIONS = new HashMap<>();

    private CombatPose() {
    }

    public static void applyThirdPerson(class_4587 poseStack, class_572<?> model, class_1309 entity, float partialTick) {
        var minecraft = class_310.method_1551();
        if (entity == minecraft.method_1560() && minecraft.field_1690.method_31044().method_31034()) {
            return;
        }
        var pose = displayed(entity, partialTick);
        if (pose == null) {
            return;
        }
        // Root rotation goes onto the pose stack because part() gives ROOT no model part. Body
        // offsets are written next, and syncOverlay runs last so it sees the edited parts.
        applyRotation(poseStack, pose.root());
        apply(model, pose.body());
        syncOverlay(model);
    }

    /**
     * Pairs field_3394 with the head part field_3398, and on class_591 models five more parts with
     * the body, arm and leg parts, through method_17138 after apply has changed them.
     */
    private static void syncOverlay(class_572<?> model) {
        model.field_3394.method_17138(model.field_3398);
        if (model instanceof class_591<?> player) {
            player.field_3483.method_17138(model.field_3391);
            player.field_3484.method_17138(model.field_27433);
            player.field_3486.method_17138(model.field_3401);
            player.field_3482.method_17138(model.field_3397);
            player.field_3479.method_17138(model.field_3392);
        }
    }

    public static void applyFirstPerson(class_4587 poseStack, class_746 player, class_1268 hand, float partialTick) {
        var pose = displayed(player, partialTick);
        if (pose == null) {
            return;
        }
        var armRotation = pose.firstPerson().get(hand);
        // Returns unless this hand has an entry and at least one of the root and arm rotations is
        // above the 1.0E-8 squared-length cutoff.
        if (armRotation == null || pose.root().lengthSquared() <= 1.0E-8F && armRotation.lengthSquared() <= 1.0E-8F) {
            return;
        }
        // Translating to the pivot and back makes both rotations turn around (0, -0.4, 0); the
        // root rotation is applied before the arm rotation.
        poseStack.method_46416(FP_PIVOT_X, FP_PIVOT_Y, FP_PIVOT_Z);
        applyRotation(poseStack, pose.root());
        applyRotation(poseStack, armRotation);
        poseStack.method_46416(-FP_PIVOT_X, -FP_PIVOT_Y, -FP_PIVOT_Z);
    }

    public static void tick(class_638 level) {
        // Removes transitions for entities that method_8469 no longer finds.
        TRANSITIONS.keySet().removeIf(entityId -> level.method_8469(entityId) == null);
    }

    public static void clear() {
        TRANSITIONS.clear();
    }

    private static DisplayedPose displayed(class_1309 entity, float partialTick) {
        var target = target(entity, partialTick);
        // Seconds including the partial tick; this is the clock TransitionState measures against
        // TRANSITION_SECONDS.
        double now = ((double) entity.method_37908().method_8510() + partialTick) / 20.0D;
        var state = TRANSITIONS.get(entity.method_5628());
        if (state == null) {
            // Nothing is tracked and nothing is wanted, so no state is created.
            if (target == TargetPose.NEUTRAL) {
                return null;
            }
            state = new TransitionState(now);
            TRANSITIONS.put(entity.method_5628(), state);
        }
        var displayed = state.update(target, now);
        // A neutral target keeps its state until the blend back has run its full
        // TRANSITION_SECONDS, so the fade-out finishes before the entry is dropped.
        if (target == TargetPose.NEUTRAL && state.settled(now)) {
            TRANSITIONS.remove(entity.method_5628(), state);
            return null;
        }
        return displayed;
    }

    /**
     * Priority: a swing not yet at impact comes first, then a raised guard from the using move
     * set, then a swing past impact, else NEUTRAL. A guard therefore cannot cut a swing before its
     * impact but replaces it afterwards.
     */
    private static TargetPose target(class_1309 entity, float partialTick) {
        var visual = CombatAnimationTracker.visual(entity, partialTick);
        if (visual != null && !visual.impactReached()) {
            return new TargetPose(
                    visual.instance(),
                    sample(entity, visual.animation(), visual.time(), visual.hand()));
        }
        var using = CombatMoveSets.using(entity);
        if (using != null) {
            // raisedAt is game time minus method_6048, so it stays fixed while the same use goes
            // on and gives each raise its own GuardKey.
            long raisedAt = entity.method_37908().method_8510() - entity.method_6048();
            var block = using.block(blockVariant(entity, raisedAt));
            if (block != null) {
                var hand = entity.method_6058();
                // Ending the visual here means the swing does not come back when the guard drops.
                if (visual != null) {
                    CombatAnimationTracker.interruptVisual(entity, visual.instance());
                }
                // The guard is sampled at time 0, so it shows one still frame of the block
                // animation.
                return new TargetPose(new GuardKey(block, raisedAt, hand), sample(entity, block, 0.0F, hand));
            }
        }
        if (visual != null) {
            return new TargetPose(
                    visual.instance(),
                    sample(entity, visual.animation(), visual.time(), visual.hand()));
        }
        return TargetPose.NEUTRAL;
    }

    // Mixes the raise time and entity id so each raised guard picks a stable block variant.
    private static int blockVariant(class_1309 entity, long raisedAt) {
        // seed >>> 33 keeps 31 bits, so the returned variant is never negative.
        long seed = raisedAt * 31L + entity.method_5628();
        seed ^= seed >>> 30;
        seed *= -4658895280553007687L;
        seed ^= seed >>> 27;
        seed *= -7723592293110705685L;
        seed ^= seed >>> 31;
        return (int) (seed >>> 33);
    }

    /**
     * Every bone gets an entry; bones the animation lacks get BonePose.NEUTRAL, which apply turns
     * into no change. Rotation and position are scaled by weight. With replacePose the model's own
     * rotation is kept at 1 − weight: at weight 0.25 the base counts 0.75, plus a quarter of the
     * animated rotation. Without replacePose the offset is added on top of the full base.
     */
    private static DisplayedPose sample(
            class_1309 entity,
            CombatAnimation animation,
            float time,
            class_1268 hand) {
        float weight = animation.weight(time);
        var body = new EnumMap<AnimatedBone, BonePose>(AnimatedBone.class);
        for (var bone : AnimatedBone.values()) {
            if (!animation.bones().containsKey(bone)) {
                body.put(bone, BonePose.NEUTRAL);
            } else {
                var rotation = new Vector3f(animation.rotation(bone, time)).mul(weight);
                var position = new Vector3f(animation.position(bone, time)).mul(weight);
                float baseWeight = animation.replacePose() ? 1.0F - weight : 1.0F;
                body.put(bone, new BonePose(baseWeight, rotation, position));
            }
        }
        var firstPerson = neutralHands();
        // field_5808 takes the side from method_6068 and the other hand takes method_5928 of it;
        // field_6183 selects RIGHT_ARM. Only the acting hand gets a rotation, and the other keeps
        // its zero vector from neutralHands.
        var arm = hand == class_1268.field_5808
                ? entity.method_6068()
                : entity.method_6068().method_5928();
        var handBone = arm == class_1306.field_6183 ? AnimatedBone.RIGHT_ARM : AnimatedBone.LEFT_ARM;
        firstPerson.put(hand, new Vector3f(animation.rotation(handBone, time)).mul(weight));
        var root = new Vector3f(animation.rotation(AnimatedBone.ROOT, time)).mul(weight);
        return new DisplayedPose(body, firstPerson, root);
    }

    /**
     * Rotations are applied z, then y, then x; near-zero vectors are skipped.
     */
    private static void applyRotation(class_4587 poseStack, Vector3f rotation) {
        if (rotation.lengthSquared() <= 1.0E-8F) {
            return;
        }
        poseStack.method_22907(class_7833.field_40718.rotation(rotation.z()));
        poseStack.method_22907(class_7833.field_40716.rotation(rotation.y()));
        poseStack.method_22907(class_7833.field_40714.rotation(rotation.x()));
    }

    private static void apply(class_572<?> model, Map<AnimatedBone, BonePose> pose) {
        pose.forEach((bone, value) -> {
            var part = part(model, bone);
            if (part == null) {
                return;
            }
            // Rotation scales the model's current angle by baseWeight and then adds the offset.
            // Position is only added, so it builds on whatever the model set for this frame.
            part.field_3654 = part.field_3654 * value.baseWeight() + value.rotation().x();
            part.field_3675 = part.field_3675 * value.baseWeight() + value.rotation().y();
            part.field_3674 = part.field_3674 * value.baseWeight() + value.rotation().z();
            part.field_3657 += value.position().x();
            part.field_3656 += value.position().y();
            part.field_3655 += value.position().z();
        });
    }

    private static class_630 part(class_572<?> model, AnimatedBone bone) {
        return switch (bone) {
            case ROOT -> null;
            case HEAD -> model.field_3398;
            case BODY -> model.field_3391;
            case RIGHT_ARM -> model.field_3401;
            case LEFT_ARM -> model.field_27433;
            case RIGHT_LEG -> model.field_3392;
            case LEFT_LEG -> model.field_3397;
        };
    }

    private static Map<class_1268, Vector3f> neutralHands() {
        var hands = new EnumMap<class_1268, Vector3f>(class_1268.class);
        hands.put(class_1268.field_5808, new Vector3f());
        hands.put(class_1268.field_5810, new Vector3f());
        return hands;
    }

    private static Vector3f lerpRotation(Vector3f from, Vector3f to, float progress) {
        return new Vector3f(
                lerpAngle(from.x(), to.x(), progress),
                lerpAngle(from.y(), to.y(), progress),
                lerpAngle(from.z(), to.z(), progress));
    }

    private static float lerpAngle(float from, float to, float progress) {
        // The difference goes through method_15393 in degrees and is converted back before being
        // scaled by progress, so the step follows that adjusted difference, not the raw one.
        float deltaDegrees = class_3532.method_15393((to - from) * 57.295776F);
        return from + deltaDegrees * 0.017453292F * progress;
    }

    /**
     * Neutral key, distinct from any CombatAnimationInstance or GuardKey, which update tests by
     * identity.
     */
    private enum NeutralKey {
        INSTANCE
    }

    /**
     * Record equality makes repeated samples compare equal in update when animation, raisedAt and
     * hand all match; a new raise starts a fresh blend.
     */
    private record GuardKey(
            CombatAnimation animation,
            long raisedAt,
            class_1268 hand) {
    }

    /**
     * key decides whether a blend restarts; pose is the frame being moved toward.
     */
    private record TargetPose(Object key, DisplayedPose pose) {
        private static final TargetPose NEUTRAL = new TargetPose(NeutralKey.INSTANCE, DisplayedPose.NEUTRAL);
    }

    /**
     * baseWeight scales the model's own rotation; rotation and position are offsets added after
     * that scaling.
     */
    private record BonePose(float baseWeight, Vector3f rotation, Vector3f position) {
        private static final BonePose NEUTRAL = new BonePose(1.0F, new Vector3f(), new Vector3f());

        private static BonePose lerp(BonePose from, BonePose to, float progress) {
            return new BonePose(
                    class_3532.method_16439(progress, from.baseWeight, to.baseWeight),
                    lerpRotation(from.rotation, to.rotation, progress),
                    new Vector3f(from.position).lerp(to.position, progress));
        }
    }

    private record DisplayedPose(
            Map<AnimatedBone, BonePose> body,
            Map<class_1268, Vector3f> firstPerson,
            Vector3f root) {
        private static final DisplayedPose NEUTRAL = neutral();

        /**
         * Copies the inputs so later changes to the caller's maps or vectors cannot alter a stored
         * pose.
         */
        private DisplayedPose {
            body = Map.copyOf(body);
            firstPerson = Map.copyOf(firstPerson);
            root = new Vector3f(root);
        }

        private static DisplayedPose neutral() {
            var body = new EnumMap<AnimatedBone, BonePose>(AnimatedBone.class);
            for (var bone : AnimatedBone.values()) {
                body.put(bone, BonePose.NEUTRAL);
            }
            return new DisplayedPose(body, neutralHands(), new Vector3f());
        }

        /**
         * Needs every bone and hand present in both poses; sample and neutral fill every bone,
         * plus field_5808 and field_5810 from neutralHands.
         */
        private static DisplayedPose lerp(DisplayedPose from, DisplayedPose to, float progress) {
            var body = new EnumMap<AnimatedBone, BonePose>(AnimatedBone.class);
            for (var bone : AnimatedBone.values()) {
                body.put(bone, BonePose.lerp(from.body.get(bone), to.body.get(bone), progress));
            }
            var hands = neutralHands();
            for (var hand : class_1268.values()) {
                hands.put(
                        hand,
                        lerpRotation(from.firstPerson.get(hand), to.firstPerson.get(hand), progress));
            }
            return new DisplayedPose(body, hands, lerpRotation(from.root, to.root, progress));
        }
    }

    /**
     * from is the pose at the last target change, last is the pose most recently returned, and
     * startedAt marks when the current blend began.
     */
    private static final class TransitionState {
        private Object targetKey = NeutralKey.INSTANCE;
        private DisplayedPose from = DisplayedPose.NEUTRAL;
        private DisplayedPose last = DisplayedPose.NEUTRAL;
        private double startedAt;
        private double lastUpdatedAt;

        private TransitionState(double now) {
            startedAt = now;
            lastUpdatedAt = now;
        }

        private DisplayedPose update(TargetPose target, double now) {
            // A gap over 0.15 s snaps to the target; startedAt is set back by TRANSITION_SECONDS
            // so settled is already true.
            if (now - lastUpdatedAt > TRANSITION_SECONDS * 1.5D) {
                targetKey = target.key();
                from = target.pose();
                last = target.pose();
                startedAt = now - TRANSITION_SECONDS;
                lastUpdatedAt = now;
                return last;
            }
            if (!Objects.equals(targetKey, target.key())) {
                // A swing that ends into neutral snaps back with no fade, and the state counts as
                // settled at once.
                if (target.key() == NeutralKey.INSTANCE && targetKey instanceof CombatAnimationInstance) {
                    targetKey = target.key();
                    from = target.pose();
                    last = target.pose();
                    startedAt = now - TRANSITION_SECONDS;
                    lastUpdatedAt = now;
                    return last;
                }
                // Other key changes blend from the pose last shown, so an interrupted blend
                // carries on without a jump.
                from = last;
                targetKey = target.key();
                startedAt = now;
            }
            float progress = class_3532.method_15363((float) ((now - startedAt) / TRANSITION_SECONDS), 0.0F, 1.0F);
            // Smoothstep easing: a linear 0.25 becomes 0.15625, while 0.5 and 1 stay the same.
            progress = progress * progress * (3.0F - 2.0F * progress);
            last = progress >= 1.0F ? target.pose() : DisplayedPose.lerp(from, target.pose(), progress);
            lastUpdatedAt = now;
            return last;
        }

        /**
         * displayed uses this with a neutral target to decide when to drop the state.
         */
        private boolean settled(double now) {
            return now - startedAt >= TRANSITION_SECONDS;
        }
    }
}
