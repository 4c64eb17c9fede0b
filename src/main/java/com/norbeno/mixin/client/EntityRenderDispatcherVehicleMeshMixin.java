/*
 * Replaces renderHitbox for any entity that implements MeshVehicle.
 * VehicleMeshDebugRenderer.render receives the same pose stack, buffer, entity and partial tick,
 * and the original box drawing is cancelled. Other entities get the normal hitbox.
 */
package com.norbeno.mixin.client;

import com.norbeno.client.vehicle.VehicleMeshDebugRenderer;
import com.norbeno.vehicle.mesh.MeshVehicle;

import net.minecraft.class_1297;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_898.class)
public abstract class EntityRenderDispatcherVehicleMeshMixin {
    @Inject(method = "renderHitbox", at = @At("HEAD"), cancellable = true)
    private static void swbb$renderVehicleMesh(class_4587 poseStack, class_4588 buffer, class_1297 entity,
            float partialTick, float green, float blue, float alpha, CallbackInfo callback) {
        if (entity instanceof MeshVehicle) {
            VehicleMeshDebugRenderer.render(poseStack, buffer, entity, partialTick);
            // Without the cancel, both the mesh and the regular box would be drawn. The green,
            // blue and alpha arguments are not forwarded to the mesh renderer.
            callback.cancel();
        }
    }
}
