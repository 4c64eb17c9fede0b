/*
 * Once setModelProperties finishes, passes the renderer's method_4038() model and the player to
 * SwbbSkinOverlay.hideCoveredParts. Running at TAIL means its changes come after the original ones
 * and are not overwritten by them.
 */
package com.norbeno.mixin.client;

import com.norbeno.client.render.SwbbSkinOverlay;

import net.minecraft.class_1007;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1007.class)
public class PlayerRendererSkinOverlayMixin {
    @Inject(
            method = "setModelProperties",
            at = @At("TAIL")
    )
    private void swbb$hideCoveredSkinOverlay(class_742 player, CallbackInfo ci) {
        // A player for which method_7325() is true is skipped and keeps the model exactly as the
        // original set it.
        if (player.method_7325()) {
            return;
        }
        SwbbSkinOverlay.hideCoveredParts(((class_1007) (Object) this).method_4038(), player);
    }
}
