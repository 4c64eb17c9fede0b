/*
 * Computes how far a living entity has settled into the blaster aim and bends a humanoid model's
 * arms toward it. progress eases the entity's aim value into a 0..1 weight. applyHumanoid picks
 * the shooting and support arms from the entity's main arm side, then apply blends each arm's
 * rotations toward a pose that follows the head's yaw and pitch.
 */
package com.norbeno.client.blaster;

import com.norbeno.entity.animation.BlasterAiming;
import com.norbeno.item.blaster.BlasterItem;

import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_3532;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_630;

/** Blends blaster-holding arms toward a shared aim pose. */
public final class BlasterAimPose {
    /**
     * A quarter turn in radians on the arm's x rotation; head pitch is added to it so the arms
     * tilt with the view.
     */
    private static final float LEVEL = -1.5707964F;
    // Yaw offsets of each arm from the head yaw, mirrored by the main arm side.
    private static final float SHOOTING_YAW = 0.1F;
    private static final float SUPPORT_YAW = 0.5F;

    private BlasterAimPose() {}

    /** 0 → fully relaxed, 1 → fully settled into the shared weapons pose. */
    public static float progress(class_1309 entity, float partialTick) {
        // Only entities that expose an aim value and hold a blaster in the main hand get a nonzero
        // weight, so an offhand-only blaster gives 0.
        if (entity instanceof BlasterAiming aiming && BlasterItem.isBlaster(entity.method_6047())) {
            float raw = class_3532.method_15363(aiming.blasterAimProgress(partialTick), 0.0F, 1.0F);
            // Smoothstep easing: raw 0.5 stays 0.5, while raw 0.25 becomes 0.25 * 0.25 * 2.5 =
            // 0.156, so the motion starts and ends gently.
            return raw * raw * (3.0F - 2.0F * raw);
        }
        return 0.0F;
    }

    /** Blends both gripping arms toward the head-following aim pose. */
    public static void apply(class_630 shootingArm, class_630 supportArm, class_1306 side,
            float amount, float headYaw, float headPitch) {
        if (amount <= 0.0F) return;
        // Flips the sign of both yaw offsets so the left-side pose mirrors the right-side one.
        float mirror = side == class_1306.field_6183 ? -1.0F : 1.0F;
        float pitch = LEVEL + headPitch;
        blend(shootingArm, amount, pitch, headYaw + mirror * SHOOTING_YAW);
        blend(supportArm, amount, pitch, headYaw - mirror * SUPPORT_YAW);
    }

    public static void applyHumanoid(class_572<?> model, class_1309 entity, float partialTick) {
        float amount = progress(entity, partialTick);
        if (amount <= 0.0F) return;
        class_1306 side = entity.method_6068();
        boolean right = side == class_1306.field_6183;
        class_630 shooting = right ? model.field_3401 : model.field_27433;
        class_630 support = right ? model.field_27433 : model.field_3401;
        apply(shooting, support, side, amount, model.field_3398.field_3675, model.field_3398.field_3654);
        // Player models carry separate sleeve parts, and copying the arm rotations keeps them on
        // the arms.
        if (model instanceof class_591<?> player) {
            player.field_3486.method_17138(model.field_3401);
            player.field_3484.method_17138(model.field_27433);
        }
    }

    private static void blend(class_630 arm, float amount, float xRot, float yRot) {
        arm.field_3654 = class_3532.method_16439(amount, arm.field_3654, xRot);
        arm.field_3675 = class_3532.method_16439(amount, arm.field_3675, yRot);
        // Roll is always pulled toward 0, whatever it was before.
        arm.field_3674 = class_3532.method_16439(amount, arm.field_3674, 0.0F);
    }
}
