/*
 * Scales the value getFov returns by BlasterClient.fovMultiplier(), applied at RETURN after the
 * original has computed it.
 */
package com.norbeno.mixin.client;

import com.norbeno.client.blaster.BlasterClient;

import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_757.class)
public class GameRendererFovMixin {
    @Inject(method = "getFov", at = @At("RETURN"), cancellable = true)
    private void swbb$blasterZoom(class_4184 camera, float partialTick, boolean useFovSetting,
            CallbackInfoReturnable<Double> cir) {
        // Calls with useFovSetting false keep their original result, so only the calls that use
        // the configured field of view are zoomed.
        if (!useFovSetting) {
            return;
        }
        float multiplier = BlasterClient.fovMultiplier();
        // A multiplier of exactly 1 leaves the result untouched. Otherwise, for example, an
        // original 70 with a multiplier of 0.5 becomes 35.
        if (multiplier != 1.0F) {
            cir.setReturnValue(cir.getReturnValueD() * multiplier);
        }
    }
}
