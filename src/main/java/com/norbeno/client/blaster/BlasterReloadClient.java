/*
 * Lowers a blaster in view space during a reload, by an amount that BlasterReloading computes from
 * the magazine, a tick value from minecraft.field_1687 and partialTick.
 */
package com.norbeno.client.blaster;

import com.mojang.blaze3d.systems.RenderSystem;
import com.norbeno.item.blaster.BlasterItem;
import com.norbeno.item.blaster.BlasterMagazine;
import com.norbeno.item.blaster.BlasterReloading;

import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_4587;

import org.joml.Matrix4f;

public final class BlasterReloadClient {
    private static final float LOWER_DISTANCE = 0.65f;

    private BlasterReloadClient() {}

    public static void applyPose(class_4587 poseStack, class_1799 stack, float partialTick) {
        class_310 minecraft = class_310.method_1551();
        if (!BlasterItem.isBlaster(stack) || minecraft.field_1687 == null) return;
        BlasterMagazine magazine = BlasterItem.magazineOf(stack);
        float amount = BlasterReloading.poseAmount(magazine, minecraft.field_1687.method_8510(), partialTick);
        // With no reload pose, the pose stack is left untouched.
        if (amount <= 0F) return;
        Matrix4f pose = poseStack.method_23760().method_23761();
        // The helper receives a copy of the RenderSystem model-view matrix, not the matrix itself.
        Matrix4f modelView = new Matrix4f(RenderSystem.getModelViewMatrix());
        // Moves down by LOWER_DISTANCE times amount: amount 0.5 lowers the pose by 0.325.
        BlasterInspectPoseMath.translateInViewSpace(pose, modelView, 0F, -LOWER_DISTANCE * amount, 0F);
    }
}
