/*
 * Draws the speeder bike from its baked layer, rotated by interpolated yaw and pitch plus the
 * entity's visual roll. Pitch and roll lean around a raised pivot rather than the origin. The
 * texture is picked per entity from a two-entry table by its variant number. The frustum override
 * keeps the bike drawn for the local player riding it.
 */
package com.norbeno.client.render;

import com.norbeno.entity.vehicle.SpeederBikeEntity;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_630;
import net.minecraft.class_7833;
import net.minecraft.class_897;

public final class SpeederBikeRenderer extends class_897<SpeederBikeEntity> {
    private static final class_2960[] TEXTURES = new class_2960[] {
            SwbbIds.id("textures/entity/speeder_bike.png"),
            SwbbIds.id("textures/entity/snow_speeder_bike.png"),
    };
    /**
     * Height in blocks, above the entity origin, of the point the bike leans around.
     */
    private static final float LEAN_PIVOT = 1.1F;

    private final class_630 root;

    public SpeederBikeRenderer(class_5617.class_5618 context) {
        super(context);
        this.root = context.method_32167(SwbbEntityRenderers.SPEEDER_BIKE);
        this.field_4673 = 1.0F;
    }

    @Override
    public void method_3936(SpeederBikeEntity entity, float entityYaw, float partialTick, class_4587 poseStack,
            class_4597 bufferSource, int packedLight) {
        // Wrap-aware interpolation: going from 170 to -170 at partialTick 0.5 gives 180. A plain
        // lerp would give 0 and spin the bike the long way round.
        float yaw = class_3532.method_17821(partialTick, entity.field_5982, entity.method_36454());
        float pitch = class_3532.method_16439(partialTick, entity.field_6004, entity.method_36455());
        poseStack.method_22903();

        // Pitch and roll pivot around a point LEAN_PIVOT above the origin.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(180.0F - yaw));
        // Translating up, rotating and translating back turns pitch and roll around a point 1.1
        // blocks above the origin. Yaw comes first, so that pivot stays on the vertical axis.
        poseStack.method_46416(0.0F, LEAN_PIVOT, 0.0F);
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(-pitch));
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(entity.getVisualRoll(partialTick)));
        poseStack.method_46416(0.0F, -LEAN_PIVOT, 0.0F);

        // Puts the model's y 24 line (1.5 blocks) at the entity origin, with the model upright.
        poseStack.method_22905(-1.0F, -1.0F, 1.0F);
        poseStack.method_46416(0.0F, -1.5F, 0.0F);

        // The texture is looked up on every call, so each bike draws with its own variant.
        class_4588 vertexConsumer = bufferSource.getBuffer(class_1921.method_23578(method_3931(entity)));
        this.root.method_22698(poseStack, vertexConsumer, packedLight, class_4608.field_21444);

        poseStack.method_22909();
        super.method_3936(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public boolean method_3933(SpeederBikeEntity entity, class_4604 frustum, double cameraX, double cameraY, double cameraZ) {
        if (class_310.method_1551().field_1724 != null
                && class_310.method_1551().field_1724.method_5854() == entity) {
            return true;
        }
        return super.method_3933(entity, frustum, cameraX, cameraY, cameraZ);
    }

    @Override
    public class_2960 method_3931(SpeederBikeEntity entity) {
        // floorMod keeps the index in range for any int. Variant 2 gives 0, and -1 gives 1 instead
        // of an out-of-bounds index.
        return TEXTURES[Math.floorMod(entity.getVariant(), TEXTURES.length)];
    }
}
