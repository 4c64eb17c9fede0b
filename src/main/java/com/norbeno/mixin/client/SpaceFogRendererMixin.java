/*
 * Hooks setupFog and setupColor at their return, so AtmosphereRenderer adjusts fog distance and
 * fog colour after the original code has set them. Only the camera, render distance, partial tick
 * and level are passed on. The fog mode, the thick-fog flag and the darkening amount are ignored.
 */
package com.norbeno.mixin.client;

import com.norbeno.space.client.AtmosphereRenderer;

import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_758;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_758.class)
public abstract class SpaceFogRendererMixin {
    @Inject(method = "setupFog", at = @At("RETURN"))
    private static void swbb$thinAtmosphereFog(class_4184 camera, class_758.class_4596 fogMode,
            float renderDistance, boolean thickFog, float partialTick, CallbackInfo callback) {
        AtmosphereRenderer.applyFog(camera, renderDistance);
    }

    @Inject(method = "setupColor", at = @At("RETURN"))
    private static void swbb$darkenAtmosphereFog(class_4184 camera, float partialTick, class_638 level,
            int renderDistance, float darkenWorldAmount, CallbackInfo callback) {
        // The float partialTick from setupColor is forwarded, but setupColor's int renderDistance
        // is not.
        AtmosphereRenderer.applyFogColor(camera, partialTick, level);
    }
}
