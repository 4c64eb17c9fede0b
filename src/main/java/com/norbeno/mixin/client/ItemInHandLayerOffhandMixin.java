/*
 * Cancels renderArmWithItem on both class_989 and class_5697 for a single arm when
 * SwbbHands.isOffhandSuppressed reports the entity, so nothing is drawn for that arm. Any other
 * arm, and any entity that is not suppressed, renders unchanged.
 */
package com.norbeno.mixin.client;

import com.norbeno.item.SwbbHands;

import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5697;
import net.minecraft.class_811;
import net.minecraft.class_989;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin({class_989.class, class_5697.class})
public class ItemInHandLayerOffhandMixin {
    @Inject(method = "renderArmWithItem", at = @At("HEAD"), cancellable = true)
    private void swbb$hideSuppressedOffhand(
            class_1309 entity,
            class_1799 stack,
            class_811 displayContext,
            class_1306 arm,
            class_4587 poseStack,
            class_4597 bufferSource,
            int packedLight,
            CallbackInfo ci) {
        // The arm to hide comes from each entity's own method_6068().method_5928(), not a fixed
        // side. The arm comparison runs first, so the SwbbHands check is only made for that one
        // arm.
        if (arm == entity.method_6068().method_5928() && SwbbHands.isOffhandSuppressed(entity)) {
            ci.cancel();
        }
    }
}
