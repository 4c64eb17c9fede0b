/*
 * Works out how far a rider on a mesh vehicle must shift so it sits at the vehicle's visual
 * position rather than its plain interpolated one.
 */
package com.norbeno.client.vehicle;

import com.norbeno.entity.vehicle.SwbbStarfighterEntity;
import com.norbeno.vehicle.mesh.MeshVehicle;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3532;

public final class VehicleRiderRenderSupport {
    private VehicleRiderRenderSupport() {
    }

    public static boolean ridesMeshVehicle(class_1297 entity) {
        return entity != null && entity.method_5854() instanceof MeshVehicle;
    }

    /**
     * Returns the visual hull position minus the partialTick blend of the hull's previous and
     * current coordinates, or the zero vector when the rider is not on a mesh vehicle; e.g. visual
     * x 10.2 against blended x 10.0 gives an offset of 0.2 on x.
     */
    public static class_243 riderRenderOffset(class_1297 rider, float partialTick) {
        if (!(rider.method_5854() instanceof MeshVehicle vehicle)) {
            return class_243.field_1353;
        }

        class_1297 hull = vehicle.swbb$asEntity();
        class_243 vanillaHull = new class_243(
                class_3532.method_16436(partialTick, hull.field_6038, hull.method_23317()),
                class_3532.method_16436(partialTick, hull.field_5971, hull.method_23318()),
                class_3532.method_16436(partialTick, hull.field_5989, hull.method_23321()));
        return visualHullPosition(vehicle, partialTick).method_1020(vanillaHull);
    }

    private static class_243 visualHullPosition(MeshVehicle vehicle, float partialTick) {
        if (vehicle instanceof SwbbStarfighterEntity fighter) {
            return fighter.getVisualPosition(partialTick);
        }
        return vehicle.swbb$visualRenderPosition(partialTick);
    }
}
