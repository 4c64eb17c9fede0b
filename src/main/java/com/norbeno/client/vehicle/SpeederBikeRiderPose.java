/*
 * Poses a humanoid model as a rider seated on a SpeederBikeEntity and tilts that rider to match
 * the bike. applyModelPose sets fixed lean, reach and bend angles, turns the head relative to the
 * bike's heading, and mirrors the limb pairs. It then copies the result onto the player model's
 * extra layer. applyVehicleTransform rotates the pose stack by a yaw offset, the pitch and the
 * roll. Both methods change nothing when the rider's vehicle is not a speeder bike.
 */
package com.norbeno.client.vehicle;

import com.norbeno.entity.vehicle.SpeederBikeEntity;

import net.minecraft.class_1309;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_7833;

/**
 * Shapes the vanilla player model into a simple seated rider.
 */
public final class SpeederBikeRiderPose {
    private static final float BODY_LEAN = 0.25f;
    private static final float ARM_REACH = -1.05f;
    private static final float ARM_SPREAD = 0.08f;
    private static final float LEG_BEND = -1.35f;
    private static final float LEG_SPREAD = 0.28f;
    private static final float LEG_ROLL = 0.08f;

    private SpeederBikeRiderPose() {
    }

    public static void applyModelPose(class_572<?> model, class_1309 rider, float partialTicks) {
        if (!(rider.method_5854() instanceof SpeederBikeEntity bike)) {
            return;
        }

        float bikeYaw = class_3532.method_17821(partialTicks, bike.field_5982, bike.method_36454());
        float headYaw = class_3532.method_17821(partialTicks, rider.field_6259, rider.field_6241);

        model.field_3391.field_3654 = BODY_LEAN;
        model.field_3391.field_3675 = 0.0f;
        model.field_3391.field_3674 = 0.0f;

        // Head yaw relative to the bike is wrapped into one turn, clamped to ±85 degrees and
        // converted to radians, and the next line copies it onto field_3394; e.g. 100 degrees off
        // the bike's heading becomes 85, about 1.48 radians.
        model.field_3398.field_3675 = class_3532.method_15363(class_3532.method_15393(headYaw - bikeYaw), -85.0f, 85.0f) * 0.017453292f;
        model.field_3394.method_17138(model.field_3398);

        model.field_3401.field_3654 = ARM_REACH;
        model.field_3401.field_3675 = -ARM_SPREAD;
        model.field_3401.field_3674 = 0.0f;
        model.field_27433.field_3654 = ARM_REACH;
        model.field_27433.field_3675 = ARM_SPREAD;
        model.field_27433.field_3674 = 0.0f;

        model.field_3392.field_3654 = LEG_BEND;
        model.field_3392.field_3675 = LEG_SPREAD;
        model.field_3392.field_3674 = LEG_ROLL;
        model.field_3397.field_3654 = LEG_BEND;
        model.field_3397.field_3675 = -LEG_SPREAD;
        model.field_3397.field_3674 = -LEG_ROLL;

        // Runs last because it copies the angles already set above.
        syncPlayerOverlay(model);
    }

    /**
     * The three rotations multiply in order: yaw offset, then negated pitch, then roll, so
     * reordering them changes the result. The yaw turns by bodyYaw minus the bike's blended yaw.
     */
    public static void applyVehicleTransform(class_1309 rider, class_4587 poseStack, float bodyYaw,
                                             float partialTicks) {
        if (!(rider.method_5854() instanceof SpeederBikeEntity bike)) {
            return;
        }

        float bikeYaw = class_3532.method_17821(partialTicks, bike.field_5982, bike.method_36454());
        float pitch = class_3532.method_16439(partialTicks, bike.field_6004, bike.method_36455());
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(bodyYaw - bikeYaw));
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(-pitch));
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(bike.getVisualRoll(partialTicks)));
    }

    /**
     * Only class_591 models have these extra parts; for any other humanoid model this does
     * nothing.
     */
    private static void syncPlayerOverlay(class_572<?> model) {
        if (model instanceof class_591<?> player) {
            player.field_3483.method_17138(model.field_3391);
            player.field_3486.method_17138(model.field_3401);
            player.field_3484.method_17138(model.field_27433);
            player.field_3479.method_17138(model.field_3392);
            player.field_3482.method_17138(model.field_3397);
        }
    }
}
