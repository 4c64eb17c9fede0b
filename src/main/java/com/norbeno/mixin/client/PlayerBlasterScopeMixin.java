/*
 * Makes isScoping report true for the instance held in class_310.method_1551().field_1724 while
 * BlasterClient.isScopedAiming() is true. Because it runs at RETURN, a true result from the
 * original is kept as it is, and only a false one is turned into true.
 */
package com.norbeno.mixin.client;

import com.norbeno.client.blaster.BlasterClient;

import net.minecraft.class_1657;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public class PlayerBlasterScopeMixin {
    @Inject(method = "isScoping", at = @At("RETURN"), cancellable = true)
    private void swbb$useBlasterScope(CallbackInfoReturnable<Boolean> cir) {
        if (!cir.getReturnValueZ()
                && (Object) this == class_310.method_1551().field_1724
                && BlasterClient.isScopedAiming()) {
            cir.setReturnValue(true);
        }
    }
}
