/*
 * Gives BlasterInspectClient the first say on every button event that reaches onPress. When
 * handleMouseButton returns true, onPress is cancelled and the event goes no further. Otherwise
 * the original handling runs with the same button and action.
 */
package com.norbeno.mixin.client;

import com.norbeno.client.blaster.BlasterInspectClient;

import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public class MouseHandlerBlasterInspectMixin {
    @Inject(method = "onPress", at = @At("HEAD"), cancellable = true)
    private void swbb$inspectClick(long window, int button, int action, int mods, CallbackInfo ci) {
        if (BlasterInspectClient.handleMouseButton(button, action)) {
            ci.cancel();
        }
    }
}
