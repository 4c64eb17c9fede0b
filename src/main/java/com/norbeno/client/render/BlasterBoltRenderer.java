package com.norbeno.client.render;

import com.norbeno.entity.projectile.BlasterBoltEntity;
import com.norbeno.item.blaster.BoltColor;

import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

import org.joml.Matrix4f;

/**
 * Draws a blaster bolt as two crosses along its flight path: a wide, translucent outer glow in the
 * bolt's color and a narrow, opaque core in {@link BoltColor#core} of that color, both on an
 * additive render layer.
 */
public class BlasterBoltRenderer extends class_897<BlasterBoltEntity> {
    // Returned as the entity texture; the bolt itself is drawn on an untextured layer.
    private static final class_2960 TEXTURE = class_2960.method_60656("textures/misc/white.png");

    /**
     * Core 0.045 against glow 0.13: the halo is about 2.9 times wider, so the core reads as a thin
     * line inside it.
     */
    private static final float CORE_HALF_WIDTH = 0.045F;
    private static final float GLOW_HALF_WIDTH = 0.13F;
    private static final float GLOW_ALPHA = 0.30F;

    public BlasterBoltRenderer(class_5617.class_5618 ctx) {
        super(ctx);
        field_4673 = 0.0F; // no drop shadow for a flying projectile
    }

    @Override
    public void method_3936(BlasterBoltEntity bolt, float entityYaw, float partialTick, class_4587 poseStack,
                            class_4597 buffers, int packedLight) {
        int rgb = bolt.getColor();
        // cross spans -length to +length, so the drawn streak is 1.5 times getLength(); e.g. 2
        // gives a 3-block streak.
        float length = 0.75F * bolt.getLength();
        // Popped before the superclass call, which must see the caller's pose rather than the
        // bolt's rotation.
        poseStack.method_22903();

        // Long axis matches the flight path; roll does not matter for an axially symmetric cross.
        class_243 vel = bolt.method_18798();
        float yaw;
        float pitch;
        // Below this tiny threshold the velocity direction is unreliable, so the stored rotation
        // is used instead.
        if (vel.method_1027() > 1.0e-6) {
            yaw = (float) (class_3532.method_15349(vel.field_1352, vel.field_1350) * (180.0 / Math.PI));
            // Both angles go from radians to degrees because rotationDegrees expects degrees.
            pitch = (float) (class_3532.method_15349(vel.field_1351, vel.method_37267()) * (180.0 / Math.PI));
        } else {
            // No motion: fall back to the interpolated entity rotation.
            yaw = class_3532.method_16439(partialTick, bolt.field_5982, bolt.method_36454());
            pitch = class_3532.method_16439(partialTick, bolt.field_6004, bolt.method_36455());
        }
        // Axis is +X; orient X->travel. Rotating the model about Y by yaw-90 maps +X to the horizontal
        // compass direction; pitch then tilts that axis up/down.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(yaw - 90.0F));
        // Order matters: yaw turns first, so pitch tilts the already-turned axis.
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(pitch));

        class_4588 consumer = buffers.getBuffer(class_1921.method_23593()); // additive blending
        Matrix4f matrix = poseStack.method_23760().method_23761();

        // The glow is emitted before the core; with additive blending the overlap brightens the
        // center.
        int core = BoltColor.core(rgb);
        cross(consumer, matrix, length, GLOW_HALF_WIDTH, rgb, GLOW_ALPHA); // faint outer colored halo
        cross(consumer, matrix, length, CORE_HALF_WIDTH, core, 1.0F);       // bright core axis

        poseStack.method_22909();
        super.method_3936(bolt, entityYaw, partialTick, poseStack, buffers, packedLight);
    }

    /** Two perpendicular planes along the X axis, each drawn as two quads (both sides). */
    private static void cross(class_4588 consumer, Matrix4f matrix, float length, float halfWidth, int rgb, float alpha) {
        // Reads 0xRRGGBB; any bits above bit 23 are ignored. E.g. 0xFF3030 gives r = 1.0, g = b ≈
        // 0.19.
        float r = ((rgb >> 16) & 0xFF) / 255.0F;
        float g = ((rgb >> 8) & 0xFF) / 255.0F;
        float b = (rgb & 0xFF) / 255.0F;
        float l0 = -length;
        float l1 = length;
        // Horizontal plane (XZ), both sides.
        quad(consumer, matrix, l0, 0.0F, -halfWidth, l1, 0.0F, -halfWidth, l1, 0.0F, halfWidth, l0, 0.0F, halfWidth, r, g, b, alpha);
        // Same corners in reverse order, so this face is visible from the other side.
        quad(consumer, matrix, l0, 0.0F, halfWidth, l1, 0.0F, halfWidth, l1, 0.0F, -halfWidth, l0, 0.0F, -halfWidth, r, g, b, alpha);
        // Vertical plane (XY), both sides.
        quad(consumer, matrix, l0, -halfWidth, 0.0F, l1, -halfWidth, 0.0F, l1, halfWidth, 0.0F, l0, halfWidth, 0.0F, r, g, b, alpha);
        quad(consumer, matrix, l0, halfWidth, 0.0F, l1, halfWidth, 0.0F, l1, -halfWidth, 0.0F, l0, -halfWidth, 0.0F, r, g, b, alpha);
    }

    /**
     * Exactly four vertices, position and color only, matching the untextured layer the caller
     * buffers into.
     */
    private static void quad(class_4588 consumer, Matrix4f matrix, float x0, float y0, float z0, float x1, float y1, float z1,
                             float x2, float y2, float z2, float x3, float y3, float z3, float r, float g, float b, float a) {
        consumer.method_22918(matrix, x0, y0, z0).method_22915(r, g, b, a);
        consumer.method_22918(matrix, x1, y1, z1).method_22915(r, g, b, a);
        consumer.method_22918(matrix, x2, y2, z2).method_22915(r, g, b, a);
        consumer.method_22918(matrix, x3, y3, z3).method_22915(r, g, b, a);
    }

    @Override
    public class_2960 method_3931(BlasterBoltEntity entity) {
        return TEXTURE;
    }
}
