/*
 * Brackets every call of class_759's method_3233 with BlasterInspectClient hooks: one at its head
 * opens an inspect render for the held stack, and one at each return closes it.
 */
package com.norbeno.mixin.client;

import com.norbeno.client.blaster.BlasterInspectClient;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_759;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Wraps each held-item draw in the blaster inspect pose and records where its parts land on screen. */
@Mixin(class_759.class)
public class ItemInHandRendererBlasterInspectMixin {
    @Inject(method = "method_3233", at = @At("HEAD"))
    private void swbb$beginInspect(class_1309 entity, class_1799 stack, class_811 displayContext, boolean leftHand,
            class_4587 poseStack, class_4597 buffers, int packedLight, CallbackInfo ci) {
        BlasterInspectClient.beginItemRender(entity, stack, displayContext, poseStack);
        // Runs after beginItemRender, so the matrix read from the top of the pose stack includes
        // any change that call made to poseStack.
        BlasterInspectClient.captureModelPose(stack, displayContext, poseStack.method_23760().method_23761());
    }

    @Inject(method = "method_3233", at = @At("RETURN"))
    private void swbb$endInspect(class_1309 entity, class_1799 stack, class_811 displayContext, boolean leftHand,
            class_4587 poseStack, class_4597 buffers, int packedLight, CallbackInfo ci) {
        // Injected before every return of method_3233, pairing with the HEAD call above.
        BlasterInspectClient.endItemRender();
    }
}
