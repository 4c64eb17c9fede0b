/*
 * Drives a data-defined entity model: the constructor indexes model parts by the definition's bone
 * names, finds the arm, leg and torso parts, and picks animation clips by name. Each frame,
 * method_2819 resets the part tree and layers sampled clips on top. It chooses the clip from the
 * entity's state (death, hurt, wake-up, greeting, then walk/idle blending with an optional attack
 * overlay), then adds head look and blaster aim. The arm paths and hand offsets serve method_2803
 * for held items, and copyHumanoidPoseTo mirrors the final pose onto a class_572 model.
 */
package com.norbeno.client.model;

import com.norbeno.client.blaster.BlasterAimPose;
import com.norbeno.client.dialogue.GreetingPose;
import com.norbeno.entity.animation.ChargeHeadPose;
import com.norbeno.entity.animation.EntityAnimationTiming;
import com.norbeno.entity.animation.GreetingAnimationState;
import com.norbeno.entity.animation.HorizontalHeadTracking;
import com.norbeno.entity.animation.MovementAnimationTiming;
import com.norbeno.entity.animation.NoHeadBoneTracking;
import com.norbeno.entity.animation.WakeUpAnimationState;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_3532;
import net.minecraft.class_3881;
import net.minecraft.class_4587;
import net.minecraft.class_5597;
import net.minecraft.class_5603;
import net.minecraft.class_572;
import net.minecraft.class_630;

public final class SwbbEntityModel<T extends class_1309> extends class_5597<T> implements class_3881 {
    private final class_630 root;

    private final SwbbModelDefinition definition;
    /**
     * Parts keyed by lower-cased bone name, filled once by index; apply and findPart only see
     * bones that index could reach from root.
     */
    private final Map<String, class_630> parts = new HashMap<>();
    /**
     * Chain of parts from the top-level bone down to the chosen arm bone, or empty if any link is
     * missing; the last element serves as the hand anchor.
     */
    private final List<class_630> rightArmPath;

    private final List<class_630> leftArmPath;
    private final List<class_630> rightLegPath;
    private final List<class_630> leftLegPath;
    /**
     * Empty when no body/torso bone exists or that bone was not indexed.
     */
    private final Optional<class_630> torsoPart;
    /**
     * Offset in sixteenths of a block, applied after the arm path in method_2803; ZERO when
     * humanoidFallback is set or no item bone is found.
     */
    private final HandAnchorOffset rightHandOffset;
    private final HandAnchorOffset leftHandOffset;

    /**
     * Clip names resolved once by findAnimation; a null name makes apply a no-op, so every clip is
     * optional.
     */
    private final String idleAnimation;
    private final String walkAnimation;
    private final String backwardsAnimation;
    private final String attackAnimation;
    private final String hurtAnimation;
    private final String deathAnimation;
    private final String greetingAnimation;
    private final String wakeUpAnimation;
    /**
     * True for bbmodel and bedrock_geo sources, whose x and z rotations are used as-is; for any
     * other format apply negates them.
     */
    private final boolean javaEulerSigns;
    private final boolean humanoidFallback;
    private final SwbbModelHeadFocus headFocus;

    public SwbbEntityModel(class_630 root, SwbbModelDefinition definition, boolean humanoidFallback) {
        this.root = root;
        this.definition = definition;
        this.humanoidFallback = humanoidFallback;
        // Must run first, because the torso lookup and every later findPart call read the parts
        // map.
        index(root);
        rightArmPath = findArmPath(class_1306.field_6183);
        leftArmPath = findArmPath(class_1306.field_6182);
        rightLegPath = findLegPath(class_1306.field_6183);
        leftLegPath = findLegPath(class_1306.field_6182);
        torsoPart = findTorsoPart();
        rightHandOffset = humanoidFallback ? HandAnchorOffset.ZERO : findHandOffset(class_1306.field_6183);
        leftHandOffset = humanoidFallback ? HandAnchorOffset.ZERO : findHandOffset(class_1306.field_6182);
        // Search terms are tried in order, so an exact "idle" beats an exact "lookingaround".
        idleAnimation = findAnimation("idle", "lookingaround");
        walkAnimation = findAnimation("walk", "walking", "move");
        backwardsAnimation = findAnimation("walkingbackwards");
        attackAnimation = findAnimation("attack");
        hurtAnimation = findAnimation("hurt");
        deathAnimation = findAnimation("die", "death");
        greetingAnimation = findAnimation("rogerroger", "greeting");
        wakeUpAnimation = findAnimation("wake_up", "wakeup", "wake");
        javaEulerSigns = "bbmodel".equals(definition.sourceFormat()) || "bedrock_geo".equals(definition.sourceFormat());
        headFocus = SwbbModelHeadFocus.of(definition);
    }

    @Override
    public class_630 method_32008() {
        return root;
    }

    /**
     * Walks the arm path from the outermost part inward, applying each part's transform to
     * poseStack, then shifts to the hand anchor.
     */
    public void method_2803(class_1306 arm, class_4587 poseStack) {
        List<class_630> path = arm == class_1306.field_6183 ? rightArmPath : leftArmPath;

        for (class_630 part : path) {
            part.method_22703(poseStack);
        }

        HandAnchorOffset offset = arm == class_1306.field_6183 ? rightHandOffset : leftHandOffset;
        // Dividing by 16 turns model pixels into block units; for example, an offset of (0, 0, 3)
        // becomes a translation of 0.1875 along z.
        poseStack.method_46416(offset.x / 16.0F, offset.y / 16.0F, offset.z / 16.0F);
    }

    @Override
    public void method_2819(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Every pose write below is additive (+=, *=), so the whole tree must be back at its
        // default pose before this frame's clips are layered on.
        root.method_32088().forEach(class_630::method_41923);

        // Fraction of the current tick, found by subtracting the entity's tick counter from
        // ageInTicks and clamping to 0..1.
        float partialTick = class_3532.method_15363(ageInTicks - entity.field_6012, 0.0F, 1.0F);
        boolean greeting = entity instanceof GreetingAnimationState greetingState && greetingState.isGreetingAnimationActive();
        boolean waking = entity instanceof WakeUpAnimationState wakeUpState && wakeUpState.isWakeUpAnimationActive();
        // Branches are mutually exclusive and checked in priority order: death, hurt, wake-up,
        // greeting, humanoid fallback, then walking. Death and hurt only win when their clip
        // exists. Counters are in ticks, and dividing by 20 gives seconds.
        if (entity.field_6213 > 0 && deathAnimation != null) {
            apply(deathAnimation, (entity.field_6213 + partialTick) / 20.0F, 1.0F);
        } else if (entity.field_6235 > 0 && hurtAnimation != null) {
            // Elapsed hurt time counts up as field_6235 counts down; with field_6254 = 10 and
            // field_6235 = 7, three ticks have passed, about 0.15 s plus the partial tick.
            apply(hurtAnimation, (entity.field_6254 - entity.field_6235 + partialTick) / 20.0F, 1.0F);
        } else if (waking) {
            // wakeUpAnimation may be null here, and apply then leaves the reset pose untouched.
            apply(wakeUpAnimation, ((WakeUpAnimationState) entity).wakeUpAnimationTime(partialTick), 1.0F);
        } else if (greeting) {
            float greetingTime = ((GreetingAnimationState) entity).greetingAnimationTime(partialTick);
            if (greetingAnimation != null) {
                apply(greetingAnimation, greetingTime, 1.0F);
            } else {
                apply(idleAnimation, ageInTicks / 20.0F, 1.0F);
                applyGreetingFallback(greetingTime);
            }
        } else if (humanoidFallback) {
            applyHumanoidFallback(limbSwing, limbSwingAmount);
        } else {
            // limbSwingAmount is scaled so a modest stride already plays the full walk: 0.4 gives
            // 0.7, and anything at or above about 0.572 clamps to 1.
            float walkWeight = class_3532.method_15363(limbSwingAmount * 1.75F, 0.0F, 1.0F);
            float walkTime = limbSwing / 20.0F;
            if (entity instanceof MovementAnimationTiming movementTiming) {
                walkWeight = class_3532.method_15363(movementTiming.movementAnimationWeight(walkWeight), 0.0F, 1.0F);
                walkTime = movementTiming.movementAnimationTime(walkTime, partialTick);
            }

            // Picks the backwards clip only when velocity points against the facing vector, so
            // their dot product is below -0.01, and such a clip exists.
            String activeWalk = backwardsAnimation != null
                    && entity.method_18798().method_1026(entity.method_5720()) < -0.01
                    ? backwardsAnimation
                    : walkAnimation;
            SwbbModelDefinition.Animation walk = activeWalk == null ? null : definition.animations().get(activeWalk);
            // Idle plays underneath unless a walk clip is actually playing at nonzero weight and
            // is flagged to override earlier layers.
            if (walkWeight == 0.0F || walk == null || !walk.overridePrevious()) {
                apply(idleAnimation, ageInTicks / 20.0F, 1.0F);
            }
            apply(activeWalk, walkTime, walkWeight);

            if (entity.field_6252) {
                SwbbModelDefinition.Animation attack = attackAnimation == null ? null : definition.animations().get(attackAnimation);
                // Clip length in seconds, floored at 0.01; a missing clip uses 1, and apply
                // ignores it because attackAnimation is null.
                float length = attack == null ? 1.0F : Math.max(attack.length(), 0.01F);
                if (attack != null && attack.overridePrevious()) {
                    // An overriding attack clip discards the idle and walk layers already written.
                    root.method_32088().forEach(class_630::method_41923);
                }
                int duration = entity instanceof EntityAnimationTiming timing
                        ? timing.attackAnimationDurationTicks()
                        : 6;
                // Stretches the clip over the swing duration in ticks; with length 0.5 s, duration
                // 6 and field_6279 = 3, sampling is at 0.25 s.
                apply(attackAnimation, (entity.field_6279 + partialTick) * length / Math.max(duration, 1), 1.0F);
            }

        }

        // Greeting and wake-up clips fully own the head and arms, so look tracking and aim are
        // skipped while they play.
        if (!greeting && !waking) {
            if (!(entity instanceof NoHeadBoneTracking)) {
                findPart("head", "h_head").ifPresent(head -> {
                    head.field_3675 += netHeadYaw * 0.017453292F;
                    if (entity instanceof ChargeHeadPose chargePose && chargePose.isChargeHeadPoseActive()) {
                        // A charge pose replaces the clip's head pitch outright instead of adding
                        // to it, while yaw tracking still applies.
                        head.field_3654 = radians(chargePose.chargeHeadPitchDegrees());
                    } else if (!(entity instanceof HorizontalHeadTracking)) {
                        head.field_3654 += headPitch * 0.017453292F;
                    }
                });
            }
            // Aim still applies for NoHeadBoneTracking entities, since only the head bone is
            // skipped.
            applyBlasterAim(entity, partialTick, netHeadYaw, headPitch);
        }
    }

    private void applyBlasterAim(T entity, float partialTick, float netHeadYaw, float headPitch) {
        float amount = BlasterAimPose.progress(entity, partialTick);
        if (amount <= 0.0F) {
            return;
        }

        class_1306 side = entity.method_6068();
        boolean right = side == class_1306.field_6183;
        // The main arm holds the weapon and the other arm is the support arm; nothing is posed
        // unless both arm paths resolved.
        handAnchor(right ? rightArmPath : leftArmPath).ifPresent(shooting -> handAnchor(right ? leftArmPath : rightArmPath).ifPresent(support -> BlasterAimPose.apply(shooting, support, side, amount, radians(netHeadYaw), radians(headPitch))));
    }

    /**
     * Poses the model with a single named clip at full weight, independent of any entity state.
     */
    public void setupAnimation(String animation, float time) {
        root.method_32088().forEach(class_630::method_41923);
        apply(animation, time, 1.0F);
    }

    /**
     * Translation is carried as the offset from each part's default pivot, so differing rest
     * positions line up; rotation and scale are copied directly, and the hat mirrors the head.
     */
    public void copyHumanoidPoseTo(class_572<?> target) {
        copyPose(findPart("head", "h_head"), target.field_3398);
        copyPose(torsoPart, target.field_3391);
        copyPose(handAnchor(rightArmPath), target.field_3401);
        copyPose(handAnchor(leftArmPath), target.field_27433);
        copyPose(handAnchor(rightLegPath), target.field_3392);
        copyPose(handAnchor(leftLegPath), target.field_3397);
        target.field_3394.method_17138(target.field_3398);
    }

    /**
     * Collects every missing anchor before failing, so one exception names all gaps; for example
     * "missing torso, left leg".
     */
    public void validateHumanoidPoseAnchors(String modelName) {
        List<String> missing = new ArrayList<>();
        if (findPart("head", "h_head").isEmpty()) {
            missing.add("head");
        }
        if (torsoPart.isEmpty()) {
            missing.add("torso");
        }
        if (rightArmPath.isEmpty()) {
            missing.add("right arm");
        }
        if (leftArmPath.isEmpty()) {
            missing.add("left arm");
        }
        if (rightLegPath.isEmpty()) {
            missing.add("right leg");
        }
        if (leftLegPath.isEmpty()) {
            missing.add("left leg");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException(modelName + " cannot drive humanoid equipment; missing " + String.join(", ", missing));
        }
    }

    private void applyHumanoidFallback(float swing, float amount) {
        // Arms and legs swing half a cycle apart via the +π phase. At swing 0 and amount 1, arm =
        // -2 and leg = 1.4, so the right arm pitches back while the right leg pitches forward.
        float arm = class_3532.method_15362(swing * 0.6662F + 3.1415927F) * 2.0F * amount;
        float leg = class_3532.method_15362(swing * 0.6662F) * 1.4F * amount;
        handAnchor(rightArmPath).ifPresent(part -> part.field_3654 += arm);
        handAnchor(leftArmPath).ifPresent(part -> part.field_3654 -= arm);
        // Legs are looked up by part name rather than through the leg paths, so a leg reached by
        // pivot side alone is not swung here.
        findPart("right_leg", "rightleg", "rightLeg").ifPresent(part -> part.field_3654 += leg);
        findPart("left_leg", "leftleg", "leftLeg").ifPresent(part -> part.field_3654 -= leg);
    }

    private void applyGreetingFallback(float time) {
        float envelope = GreetingPose.envelope(time);
        handAnchor(rightArmPath).ifPresent(arm -> {
            // Blends the arm's pitch toward -1.2 rad by the envelope, then adds a roll that
            // oscillates by ±0.12 rad around 0.42 as time advances.
            arm.field_3654 = class_3532.method_16439(envelope, arm.field_3654, -1.2F);
            arm.field_3675 -= 0.22F * envelope;
            arm.field_3674 += (0.42F + class_3532.method_15374(time * 22.0F) * 0.12F) * envelope;
        });
        findPart("head", "h_head").ifPresent(head -> head.field_3654 -= 0.1F * envelope);
    }

    private void apply(String name, float time, float weight) {
        // Null names, unknown clips and non-positive weights all leave the pose unchanged.
        if (name == null || weight <= 0.0F) {
            return;
        }
        SwbbModelDefinition.Animation animation = definition.animations().get(name);
        if (animation == null) {
            return;
        }

        // Looping clips wrap time into one cycle; other clips hold their first or last frame
        // outside 0..length, and a zero-length loop is clamped.
        float animationTime = animation.loop() && animation.length() > 0.0F
                ? class_3532.method_15341(time, animation.length())
                : class_3532.method_15363(time, 0.0F, animation.length());

        animation.bones().forEach((boneName, channels) -> {
            class_630 part = parts.get(boneName.toLowerCase(Locale.ROOT));
            // Bones without an indexed part are skipped, so a clip may name bones that this model
            // lacks.
            if (part == null || boneName.isBlank()) {
                return;
            }

            SwbbModelDefinition.Vec3 position = sample(channels.position(), animationTime, SwbbModelDefinition.Vec3.ZERO);
            SwbbModelDefinition.Vec3 rotation = sample(channels.rotation(), animationTime, SwbbModelDefinition.Vec3.ZERO);
            SwbbModelDefinition.Vec3 scale = sample(channels.scale(), animationTime, SwbbModelDefinition.Vec3.ONE);

            part.field_3657 += position.x() * weight;
            // Y is subtracted because part y grows opposite to the clip's y axis.
            part.field_3656 -= position.y() * weight;
            part.field_3655 += position.z() * weight;
            part.field_3654 += radians(javaEulerSigns ? rotation.x() : -rotation.x()) * weight;
            part.field_3675 += radians(rotation.y()) * weight;
            part.field_3674 += radians(javaEulerSigns ? rotation.z() : -rotation.z()) * weight;
            // Scale is blended toward 1 rather than added: a clip scale of 1.5 at weight 0.5
            // multiplies the part's scale by 1.25.
            part.field_37938 *= 1.0F + (scale.x() - 1.0F) * weight;
            part.field_37939 *= 1.0F + (scale.y() - 1.0F) * weight;
            part.field_37940 *= 1.0F + (scale.z() - 1.0F) * weight;
        });
    }

    /**
     * Assumes keyframes are sorted by time. Times before the first or after the last keyframe hold
     * that end value, and an empty channel yields the fallback.
     */
    private static SwbbModelDefinition.Vec3 sample(SwbbModelDefinition.Channel channel, float time, SwbbModelDefinition.Vec3 fallback) {
        if (channel == null || channel.isEmpty()) {
            return fallback;
        }
        List<SwbbModelDefinition.Keyframe> frames = channel.keyframes();
        if (frames.size() == 1 || time <= frames.getFirst().time()) {
            return frames.getFirst().value();
        }
        if (time >= frames.getLast().time()) {
            return frames.getLast().value();
        }

        for (int i = 1; i < frames.size(); i++) {
            SwbbModelDefinition.Keyframe next = frames.get(i);
            if (!(time <= next.time())) {
                continue;
            }
            SwbbModelDefinition.Keyframe previous = frames.get(i - 1);
            // Fraction of the way between the bracketing keys; a time of 0.75 between keys at 0.5
            // and 1.0 gives 0.5.
            float delta = (time - previous.time()) / (next.time() - previous.time());
            // The interpolation mode of the later key decides how the segment leading up to it is
            // shaped.
            if (next.interpolation() == SwbbModelDefinition.Interpolation.CATMULLROM) {
                // Neighbour indices are clamped, so the first and last segments reuse their end
                // keys as the outer control points.
                SwbbModelDefinition.Vec3 before = frames.get(Math.max(0, i - 2)).value();
                SwbbModelDefinition.Vec3 after = frames.get(Math.min(frames.size() - 1, i + 1)).value();
                return catmull(before, previous.value(), next.value(), after, delta);
            }
            return previous.value().lerp(next.value(), delta);
        }

        return frames.getLast().value();
    }

    private static SwbbModelDefinition.Vec3 catmull(SwbbModelDefinition.Vec3 a, SwbbModelDefinition.Vec3 b, SwbbModelDefinition.Vec3 c, SwbbModelDefinition.Vec3 d, float t) {
        return new SwbbModelDefinition.Vec3(
                catmull(a.x(), b.x(), c.x(), d.x(), t),
                catmull(a.y(), b.y(), c.y(), d.y(), t),
                catmull(a.z(), b.z(), c.z(), d.z(), t)
        );
    }

    /**
     * Uniform Catmull-Rom spline through b and c: t = 0 returns b and t = 1 returns c, with a and
     * d only shaping the tangents.
     */
    private static float catmull(float a, float b, float c, float d, float t) {
        float t2 = t * t;
        float t3 = t2 * t;
        return 0.5F * ((2.0F * b) + (c - a) * t + (2.0F * a - 5.0F * b + 4.0F * c - d) * t2 + (3.0F * b - a - 3.0F * c + d) * t3);
    }

    public SwbbModelHeadFocus headFocus() {
        return headFocus;
    }

    private void index(class_630 part) {
        part.method_32088().forEach(child -> {
        });
        // Only bones that findDescendant can reach from root get a parts entry, under their
        // lower-cased name.
        for (SwbbModelDefinition.Bone bone : definition.bones()) {
            findDescendant(root, bone.name()).ifPresent(found -> parts.put(bone.name().toLowerCase(Locale.ROOT), found));
        }
    }

    /**
     * Depth-first search that descends only through children whose names are bones in the
     * definition, returning the first match for name.
     */
    private Optional<class_630> findDescendant(class_630 current, String name) {
        if (current.method_41919(name)) {
            return Optional.of(current.method_32086(name));
        }
        for (SwbbModelDefinition.Bone bone : definition.bones()) {
            if (current.method_41919(bone.name())) {
                Optional<class_630> found = findDescendant(current.method_32086(bone.name()), name);
                if (found.isPresent()) {
                    return found;
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Names are tried in order, and the first one present in the parts map wins.
     */
    private Optional<class_630> findPart(String... names) {
        for (String name : names) {
            class_630 part = parts.get(name.toLowerCase(Locale.ROOT));
            if (part != null) {
                return Optional.of(part);
            }
        }
        return Optional.empty();
    }

    private List<class_630> findArmPath(class_1306 arm) {
        SwbbModelDefinition.Bone anchor = findArmBone(arm);
        return anchor == null ? List.of() : findPath(anchor.name());
    }

    private List<class_630> findLegPath(class_1306 side) {
        SwbbModelDefinition.Bone anchor = findLegBone(side);
        return anchor == null ? List.of() : findPath(anchor.name());
    }

    /**
     * Prefers a bone named right/left arm (ignoring underscores and case) whose pivot x lies on
     * the requested side, negative x for the right arm, taking the one with the most cubes. If no
     * pivot matches, it falls back to the first bone whose name matches the side.
     */
    private SwbbModelDefinition.Bone findArmBone(class_1306 arm) {
        return definition.bones().stream()
                .filter(bone -> isArmBone(bone.name()))
                .filter(bone -> arm == class_1306.field_6183 ? bone.pivot().x() < 0.0F : bone.pivot().x() > 0.0F)
                .max(Comparator.comparingInt(bone -> bone.cubes().size()))
                .orElseGet(() -> definition.bones().stream()
                        .filter(bone -> matchesArmName(bone.name(), arm))
                        .findFirst()
                        .orElse(null));
    }

    private SwbbModelDefinition.Bone findLegBone(class_1306 side) {
        return definition.bones().stream()
                .filter(bone -> isLegBone(bone.name()))
                .filter(bone -> side == class_1306.field_6183 ? bone.pivot().x() < 0.0F : bone.pivot().x() > 0.0F)
                .max(Comparator.comparingInt(bone -> bone.cubes().size()))
                .orElseGet(() -> definition.bones().stream()
                        .filter(bone -> matchesLegName(bone.name(), side))
                        .findFirst()
                        .orElse(null));
    }

    private Optional<class_630> findTorsoPart() {
        return definition.bones().stream()
                .filter(bone -> {
                    // Underscores and case are ignored, so "Body" and "tor_so" both qualify.
                    String normalized = bone.name().replace("_", "").toLowerCase(Locale.ROOT);
                    return normalized.equals("body") || normalized.equals("torso");
                })
                .max(Comparator.comparingInt(bone -> bone.cubes().size()))
                .map(bone -> parts.get(bone.name().toLowerCase(Locale.ROOT)));
    }

    private HandAnchorOffset findHandOffset(class_1306 arm) {
        SwbbModelDefinition.Bone armBone = findArmBone(arm);
        if (armBone == null) {
            return HandAnchorOffset.ZERO;
        }

        Map<String, SwbbModelDefinition.Bone> bones = new HashMap<>();
        definition.bones().forEach(bone -> bones.put(bone.name(), bone));
        // Looks for an item bone beneath the chosen arm bone, preferring one whose pivot is on the
        // same side as the arm and otherwise taking any item bone under that arm.
        SwbbModelDefinition.Bone itemBone = definition.bones().stream()
                .filter(bone -> isItemBone(bone.name()))
                .filter(bone -> isDescendantOf(bone, armBone.name(), bones))
                .filter(bone -> arm == class_1306.field_6183 ? bone.pivot().x() < 0.0F : bone.pivot().x() > 0.0F)
                .findFirst()
                .orElseGet(() -> definition.bones().stream()
                        .filter(bone -> isItemBone(bone.name()))
                        .filter(bone -> isDescendantOf(bone, armBone.name(), bones))
                        .findFirst()
                        .orElse(null));

        if (itemBone == null) {
            return HandAnchorOffset.ZERO;
        }

        float vanillaX = arm == class_1306.field_6183 ? -1.0F : 1.0F;
        float targetX = itemBone.pivot().x() - armBone.pivot().x();
        float targetY = armBone.pivot().y() - itemBone.pivot().y();
        float targetZ = itemBone.pivot().z() - armBone.pivot().z();
        // Converts the item pivot into an offset from where a default hand would hold the item.
        // For the right arm with pivot (-5, 22, 0) and item pivot (-6, 12, 1), the target is (-1,
        // 10, 1) and the offset is (0, 0, 3).
        return new HandAnchorOffset(targetX - vanillaX, targetY - 10.0F, targetZ + 2.0F);
    }

    /**
     * Follows parent links up from bone; a parent name absent from the map ends the walk.
     */
    private boolean isDescendantOf(SwbbModelDefinition.Bone bone, String ancestor, Map<String, SwbbModelDefinition.Bone> bones) {
        SwbbModelDefinition.Bone current = bone;
        while (current != null) {
            if (ancestor.equals(current.name())) {
                return true;
            }
            current = bones.get(current.parent());
        }
        return false;
    }

    /**
     * Builds the ancestor chain of target by parent links, then walks it down from root. The path
     * is empty if the target is unknown or any link is not a real child part, and the result is
     * immutable.
     */
    private List<class_630> findPath(String target) {
        Map<String, SwbbModelDefinition.Bone> bones = new HashMap<>();
        definition.bones().forEach(bone -> bones.put(bone.name(), bone));
        ArrayDeque<String> names = new ArrayDeque<>();
        SwbbModelDefinition.Bone bone = bones.get(target);
        while (bone != null) {
            names.addFirst(bone.name());
            bone = bones.get(bone.parent());
        }

        ArrayList<class_630> path = new ArrayList<>();
        class_630 current = root;
        for (String name : names) {
            if (!current.method_41919(name)) {
                return List.of();
            }
            current = current.method_32086(name);
            path.add(current);
        }
        return List.copyOf(path);
    }

    private static Optional<class_630> handAnchor(List<class_630> path) {
        return path.isEmpty() ? Optional.empty() : Optional.of(path.getLast());
    }

    /**
     * An empty source leaves target untouched.
     */
    private static void copyPose(Optional<class_630> source, class_630 target) {
        source.ifPresent(part -> {
            class_5603 sourceInitial = part.method_41921();
            class_5603 targetInitial = target.method_41921();
            target.field_3657 = targetInitial.field_27702 + part.field_3657 - sourceInitial.field_27702;
            target.field_3656 = targetInitial.field_27703 + part.field_3656 - sourceInitial.field_27703;
            target.field_3655 = targetInitial.field_27704 + part.field_3655 - sourceInitial.field_27704;
            target.field_3654 = part.field_3654;
            target.field_3675 = part.field_3675;
            target.field_3674 = part.field_3674;
            target.field_37938 = part.field_37938;
            target.field_37939 = part.field_37939;
            target.field_37940 = part.field_37940;
        });
    }

    private static boolean isArmBone(String name) {
        String normalized = name.replace("_", "").toLowerCase(Locale.ROOT);
        return normalized.equals("rightarm") || normalized.equals("leftarm");
    }

    private static boolean isLegBone(String name) {
        String normalized = name.replace("_", "").toLowerCase(Locale.ROOT);
        return normalized.equals("rightleg") || normalized.equals("leftleg");
    }

    private static boolean isItemBone(String name) {
        String normalized = name.replace("_", "").toLowerCase(Locale.ROOT);
        return normalized.equals("rightitem")
                || normalized.equals("leftitem")
                || normalized.equals("righthanditem")
                || normalized.equals("lefthanditem");
    }

    private static boolean matchesArmName(String name, class_1306 arm) {
        String normalized = name.replace("_", "").toLowerCase(Locale.ROOT);
        return normalized.equals(arm == class_1306.field_6183 ? "rightarm" : "leftarm");
    }

    private static boolean matchesLegName(String name, class_1306 side) {
        String normalized = name.replace("_", "").toLowerCase(Locale.ROOT);
        return normalized.equals(side == class_1306.field_6183 ? "rightleg" : "leftleg");
    }

    /**
     * The first pass matches a clip name exactly or by its last dotted segment, so
     * "animation.droid.walk" matches "walk". Only if no term matches does a second pass accept any
     * name containing a term. Null means no clip was found.
     */
    private String findAnimation(String... terms) {
        for (String term : terms) {
            for (String name : definition.animations().keySet()) {
                String normalized = name.toLowerCase(Locale.ROOT);
                if (normalized.equals(term) || normalized.endsWith("." + term)) {
                    return name;
                }
            }
        }
        for (String term : terms) {
            for (String name : definition.animations().keySet()) {
                if (name.toLowerCase(Locale.ROOT).contains(term)) {
                    return name;
                }
            }
        }
        return null;
    }

    private static float radians(float degrees) {
        return degrees * 0.017453292F;
    }

    private record HandAnchorOffset(float x, float y, float z) {
        private static final HandAnchorOffset ZERO = new HandAnchorOffset(0.0F, 0.0F, 0.0F);
    }
}
