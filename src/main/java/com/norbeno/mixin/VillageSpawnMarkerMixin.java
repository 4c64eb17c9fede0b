/*
 * Lets VillagePopulationSpawner handle class_6335 instances before their own tick logic runs.
 */
package com.norbeno.mixin;

import com.norbeno.world.VillagePopulationSpawner;

import net.minecraft.class_6335;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_6335.class)
public abstract class VillageSpawnMarkerMixin {
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void swbb$resolveVillagePopulation(CallbackInfo ci) {
        // When resolve returns true, the rest of the vanilla tick is cancelled for that tick;
        // otherwise it runs as normal.
        if (VillagePopulationSpawner.resolve((class_6335) (Object) this)) {
            ci.cancel();
        }
    }
}
