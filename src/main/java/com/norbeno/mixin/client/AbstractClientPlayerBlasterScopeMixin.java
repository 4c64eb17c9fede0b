/*
 * Overrides getFieldOfViewModifier with 0.1 for the instance held in
 * class_310.method_1551().field_1724 while BlasterClient.isScopedAiming() is true. Because the
 * hook sits at the head and sets a return value, the original method body does not run in that
 * case.
 */
package com.norbeno.mixin.client;

import com.norbeno.client.blaster.BlasterClient;

import net.minecraft.class_310;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_742.class)
public class AbstractClientPlayerBlasterScopeMixin {
    @Inject(method = "getFieldOfViewModifier", at = @At("HEAD"), cancellable = true)
    private void swbb$blasterScopeFov(CallbackInfoReturnable<Float> cir) {
        // The identity check limits the override to that one instance, so every other class_742
        // keeps its normal value even while scoped aiming is active.
        if ((Object) this == class_310.method_1551().field_1724 && BlasterClient.isScopedAiming()) {
            cir.setReturnValue(0.1F);
        }
    }
}
