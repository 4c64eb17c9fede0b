/*
 * Intercepts every entity-collision query on class_1924 at its start and answers it entirely from
 * VehicleCollisionSystem, with the entity and box passed through unchanged.
 */
package com.norbeno.mixin;

import com.norbeno.vehicle.mesh.VehicleCollisionSystem;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1924;
import net.minecraft.class_238;
import net.minecraft.class_265;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces the entity collision shapes of a collision query with those computed by
 * {@link VehicleCollisionSystem}.
 */
@Mixin(class_1924.class)
public interface EntityVehicleMeshCollisionMixin {
    /**
     * Setting a return value in a cancellable HEAD injection stops the original method body, so no
     * query reaches the vanilla entity-shape lookup.
     */
    @Inject(method = "getEntityCollisions", at = @At("HEAD"), cancellable = true)
    private void swbb$useVehicleMeshShapes(class_1297 entity, class_238 box, CallbackInfoReturnable<List<class_265>> cir) {
        cir.setReturnValue(VehicleCollisionSystem.entityCollisionShapes((class_1924) this, entity, box));
    }
}
