/*
 * Raises the arms of a model whose entity holds a blaster, and turns the body toward the head's
 * yaw while the blaster is raised. applyThirdPerson finds the blaster hands and asks progress for
 * a 0 to 1 raise amount per hand. It then turns the pose stack and poses the arms, with
 * applySingle for one blaster or applyDual for two, and calls syncOverlays last. Raise amounts
 * come from one BlasterPoseTransition per entity and hand, held in the shared TRANSITIONS map, so
 * they ease over several ticks instead of jumping.
 */
package com.norbeno.client.blaster;

import com.norbeno.item.SwbbHands;
import com.norbeno.item.blaster.BlasterDataManager;
import com.norbeno.item.blaster.BlasterItem;

import java.util.EnumMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_746;
import net.minecraft.class_7833;

public final class BlasterPlayerPose {
    /**
     * Ticks after a shot during which the arm stays raised without aiming; progress compares it
     * with now minus lastFired.
     */
    private static final double SHOT_HOLD_TICKS = 4;
    /**
     * Angles are written in degrees and turned into radians by pose; the three-argument form has
     * zero offsets, so idle poses add no offset.
     */
    private static final ArmPose IDLE_SHOOTING = pose(-19.3651f, -23.3705f, -48.4581f);
    private static final ArmPose IDLE_SUPPORT = pose(-35f, 0f, 0f);
    private static final ArmPose ONE_HANDED_AIM_SHOOTING = pose(-90f, 0f, 0f);
    private static final ArmPose ONE_HANDED_AIM_SUPPORT = pose(-90f, 57.5f, 0f, -1f, 0f, 0f);
    private static final ArmPose TWO_HANDED_AIM_SHOOTING = pose(-90f, 0f, 0f, 0f, 0f, 1f);
    private static final ArmPose TWO_HANDED_AIM_SUPPORT = pose(-80f, 57.5f, 0f, -3f, 0f, 0f);
    /**
     * Keys are held weakly, so an entity's transitions can go once nothing else holds the entity;
     * applyThirdPerson also removes the entry when neither hand holds a blaster.
     */
    private static final Map<class_1309, EnumMap<class_1268, BlasterPoseTransition>> TRANSITIONS = new WeakHashMap<>();

    private BlasterPlayerPose() {}

    /**
     * Returns 0 for a non-blaster stack without touching TRANSITIONS. Otherwise the hand counts as
     * raised while aiming or for SHOT_HOLD_TICKS after the last shot: with lastFired 100, now
     * 103.5 is raised and 104.2 is not.
     */
    public static float progress(class_1309 entity, class_1268 hand, class_1799 stack, float partialTick) {
        if (!BlasterItem.isBlaster(stack)) return 0f;
        double now = (double) entity.method_37908().method_8510() + partialTick;
        long lastFired = BlasterItem.stateOf(stack).lastFired();
        if (entity instanceof class_746) {
            // For class_746 entities, the later of the stack's lastFired and
            // BlasterClient.visualLastFired for this hand is used.
            lastFired = Math.max(lastFired, BlasterClient.visualLastFired(hand));
        }
        // The now >= lastFired check stops a lastFired later than now from counting as a recent
        // shot.
        boolean recentShot = now >= lastFired && now - lastFired <= SHOT_HOLD_TICKS;
        boolean raised = BlasterItem.isAiming(stack) || recentShot;
        EnumMap<class_1268, BlasterPoseTransition> hands = TRANSITIONS.computeIfAbsent(entity, ignored -> new EnumMap<>(class_1268.class));
        return hands.computeIfAbsent(hand, ignored -> new BlasterPoseTransition()).update(raised, now);
    }

    public static void applyThirdPerson(class_4587 poseStack, class_572<?> model, class_1309 entity, float partialTick) {
        if (!(entity instanceof class_1657)) {
            return;
        }
        class_1799 main = entity.method_6047();
        // When SwbbHands suppresses the off hand, its stack is replaced by class_1799.field_8037,
        // so only the main hand's item is read.
        class_1799 off = SwbbHands.isOffhandSuppressed(entity) ? class_1799.field_8037 : entity.method_6079();
        boolean mainBlaster = BlasterItem.isBlaster(main);
        boolean offBlaster = BlasterItem.isBlaster(off);
        if (!mainBlaster && !offBlaster) {
            // Dropping the entry means the next raise starts from an uninitialized transition.
            TRANSITIONS.remove(entity);
            return;
        }
        float mainProgress = mainBlaster ? progress(entity, class_1268.field_5808, main, partialTick) : 0f;
        float offProgress = offBlaster ? progress(entity, class_1268.field_5810, off, partialTick) : 0f;
        // A raise amount still above 0 keeps the body turned while the arms come down.
        boolean raised = BlasterItem.isAiming(main) || BlasterItem.isAiming(off) || mainProgress > 0f || offProgress > 0f;
        // This must run before the arms are posed: it zeroes the head yaw when raised, and
        // withLook then reads that yaw. Posing first would add the full head yaw on top of the
        // body turn.
        followAimWithBody(poseStack, model, raised);
        // Both hands are posed only when SwbbHands reports dual wielding; otherwise the main hand
        // wins if it holds a blaster.
        if (mainBlaster && offBlaster && SwbbHands.isDualWielding(entity)) {
            applyDual(model, entity, mainProgress, offProgress);
        } else {
            class_1268 hand = mainBlaster ? class_1268.field_5808 : class_1268.field_5810;
            class_1799 stack = mainBlaster ? main : off;
            float amount = mainBlaster ? mainProgress : offProgress;
            applySingle(model, entity, hand, stack, amount);
        }
        // Called last so it reads the final head and arm values set above.
        syncOverlays(model);
    }

    /**
     * A two-handed blaster overwrites both arms, blending from the fixed idle poses to the aim
     * poses. A one-handed blaster blends from the arms' current rotation, so at amount 0 the
     * existing arm pose is left alone.
     */
    private static void applySingle(class_572<?> model, class_1309 entity, class_1268 hand, class_1799 stack, float amount) {
        class_1306 shootingSide = armFor(entity, hand);
        class_630 shooting = shootingSide == class_1306.field_6183 ? model.field_3401 : model.field_27433;
        class_630 support = shootingSide == class_1306.field_6183 ? model.field_27433 : model.field_3401;
        boolean twoHanded = BlasterDataManager.get(stack).twoHanded();
        ArmPose aimShooting = twoHanded ? TWO_HANDED_AIM_SHOOTING : ONE_HANDED_AIM_SHOOTING;
        ArmPose aimSupport = twoHanded ? TWO_HANDED_AIM_SUPPORT : ONE_HANDED_AIM_SUPPORT;
        if (twoHanded) {
            // The support arm is the other arm, and its aim pose is mirrored by the same shooting
            // side.
            apply(shooting, IDLE_SHOOTING.forSide(shootingSide), aimShooting.forSide(shootingSide).withLook(model.field_3398), amount);
            apply(support, IDLE_SUPPORT.forSide(shootingSide), aimSupport.forSide(shootingSide).withLook(model.field_3398), amount);
        } else {
            applyOverVanilla(shooting, aimShooting.forSide(shootingSide).withLook(model.field_3398), amount);
            applyOverVanilla(support, aimSupport.forSide(shootingSide).withLook(model.field_3398), amount);
        }
    }

    /**
     * Each arm uses the one-handed shooting aim, mirrored for the left arm. It is driven by the
     * progress of whichever hand sits on that side according to method_6068.
     */
    private static void applyDual(class_572<?> model, class_1309 entity, float mainProgress, float offProgress) {
        class_1268 rightHand = entity.method_6068() == class_1306.field_6183 ? class_1268.field_5808 : class_1268.field_5810;
        class_1268 leftHand = rightHand == class_1268.field_5808 ? class_1268.field_5810 : class_1268.field_5808;
        float rightProgress = rightHand == class_1268.field_5808 ? mainProgress : offProgress;
        float leftProgress = leftHand == class_1268.field_5808 ? mainProgress : offProgress;
        applyOverVanilla(model.field_3401, ONE_HANDED_AIM_SHOOTING.withLook(model.field_3398), rightProgress);
        applyOverVanilla(model.field_27433, ONE_HANDED_AIM_SHOOTING.forSide(class_1306.field_6182).withLook(model.field_3398), leftProgress);
    }

    private static class_1306 armFor(class_1309 entity, class_1268 hand) {
        // The main hand maps to method_6068's side and the off hand to method_5928 of it.
        return hand == class_1268.field_5808 ? entity.method_6068() : entity.method_6068().method_5928();
    }

    /**
     * Rotations are overwritten, but offsets are added to the current position, so calling this
     * twice on the same part adds the offset twice.
     */
    private static void apply(class_630 arm, ArmPose idle, ArmPose aim, float amount) {
        ArmPose displayed = ArmPose.lerp(idle, aim, amount);
        arm.field_3654 = displayed.xRot;
        arm.field_3675 = displayed.yRot;
        arm.field_3674 = displayed.zRot;
        arm.field_3657 += displayed.x;
        arm.field_3656 += displayed.y;
        arm.field_3655 += displayed.z;
    }

    private static void applyOverVanilla(class_630 arm, ArmPose aim, float amount) {
        // At amount 0 or below, the arm's rotation and position are left untouched.
        if (amount <= 0f) return;
        arm.field_3654 = ArmPose.lerpAngle(arm.field_3654, aim.xRot, amount);
        arm.field_3675 = ArmPose.lerpAngle(arm.field_3675, aim.yRot, amount);
        arm.field_3674 = ArmPose.lerpAngle(arm.field_3674, aim.zRot, amount);
        // Offsets scale with amount: the support x offset of -1 at amount 0.5 moves the arm by
        // -0.5.
        arm.field_3657 += aim.x * amount;
        arm.field_3656 += aim.y * amount;
        arm.field_3655 += aim.z * amount;
    }

    private static void followAimWithBody(class_4587 poseStack, class_572<?> model, boolean raised) {
        float turn = bodyFollowYaw(model.field_3398.field_3675, raised);
        // Near-zero turns leave the pose stack unrotated.
        if (Math.abs(turn) <= 1.0E-5f) return;
        poseStack.method_22907(class_7833.field_40716.rotation(turn));
        // The pose stack carries the turn, so taking it off the head yaw leaves the head yaw
        // relative to the body at 0 when raised.
        model.field_3398.field_3675 -= turn;
    }

    /**
     * Package-visible; gives the whole relative head yaw when raised and 0 otherwise.
     */
    static float bodyFollowYaw(float relativeLookYaw, boolean raised) {
        return raised ? relativeLookYaw : 0f;
    }

    private static void syncOverlays(class_572<?> model) {
        model.field_3394.method_17138(model.field_3398);
        if (model instanceof class_591<?> player) {
            player.field_3486.method_17138(model.field_3401);
            player.field_3484.method_17138(model.field_27433);
        }
    }

    private static ArmPose pose(float xRot, float yRot, float zRot) {
        return pose(xRot, yRot, zRot, 0f, 0f, 0f);
    }

    private static ArmPose pose(float xRot, float yRot, float zRot, float x, float y, float z) {
        // Multiplying by pi/180 turns degrees into radians, so -90 becomes about -1.5708; offsets
        // are kept as given.
        return new ArmPose(xRot * 0.017453292f, yRot * 0.017453292f, zRot * 0.017453292f, x, y, z);
    }

    private record ArmPose(float xRot, float yRot, float zRot, float x, float y, float z) {
        /**
         * For any side other than field_6183, yaw, roll and the x offset are negated:
         * ONE_HANDED_AIM_SUPPORT's 57.5 degree yaw and -1 x offset become -57.5 degrees and 1.
         */
        private ArmPose forSide(class_1306 shootingSide) {
            return shootingSide == class_1306.field_6183 ? this : new ArmPose(xRot, -yRot, -zRot, -x, y, z);
        }

        private ArmPose withLook(class_630 head) {
            // Adds the head's pitch and yaw so the arm follows the look; roll and offsets stay as
            // they are.
            return new ArmPose(xRot + head.field_3654, yRot + head.field_3675, zRot, x, y, z);
        }

        private static ArmPose lerp(ArmPose from, ArmPose to, float amount) {
            return new ArmPose(
                    lerpAngle(from.xRot, to.xRot, amount),
                    lerpAngle(from.yRot, to.yRot, amount),
                    lerpAngle(from.zRot, to.zRot, amount),
                    class_3532.method_16439(amount, from.x, to.x),
                    class_3532.method_16439(amount, from.y, to.y),
                    class_3532.method_16439(amount, from.z, to.z)
            );
        }

        private static float lerpAngle(float from, float to, float amount) {
            // Takes the angle difference, converts it to degrees, passes it through
            // class_3532.method_15393, converts it back to radians, scales it by amount and adds
            // it to from; at amount 0 the result is from.
            return from + class_3532.method_15393((to - from) * 57.295776f) * 0.017453292f * amount;
        }
    }
}
