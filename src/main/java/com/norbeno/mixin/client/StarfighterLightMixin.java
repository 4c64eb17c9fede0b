/*
 * Hooks the return of getPackedLightCoords and replaces its result. The vanilla value computed for
 * the entity is passed as the third argument to stableLight. The injection is marked cancellable
 * so that setReturnValue may override it.
 */
package com.norbeno.mixin.client;

import com.norbeno.client.vehicle.FlightRenderSupport;

import net.minecraft.class_1297;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Passes the vanilla packed light through FlightRenderSupport so flight
 * entities get a stable light value.
 */
@Mixin(class_897.class)
public abstract class StarfighterLightMixin {
	@Inject(method = "getPackedLightCoords", at = @At("RETURN"), cancellable = true)
	private void swbb$bridgePendingFlightLight(
			class_1297 entity, float partialTick,
			CallbackInfoReturnable<Integer> cir) {
		// This runs for every entity this renderer handles, so stableLight receives non-flight
		// entities too.
		cir.setReturnValue(FlightRenderSupport.stableLight(
				entity, partialTick, cir.getReturnValue()));
	}
}
