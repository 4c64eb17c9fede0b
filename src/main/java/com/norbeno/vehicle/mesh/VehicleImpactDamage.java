/*
 * Creates the damage source for vehicle impacts. On each call it resolves the vehicle_impact type
 * key through the world's registry, then passes the vehicle and its method_5642 controller, using
 * the vehicle itself when that controller is null.
 */
package com.norbeno.vehicle.mesh;

import com.norbeno.util.SwbbIds;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8110;

final class VehicleImpactDamage {
    private static final class_5321<class_8110> TYPE =
            class_5321.method_29179(class_7924.field_42534, SwbbIds.id("vehicle_impact"));

    private VehicleImpactDamage() {
    }

    static class_1282 source(class_1937 world, class_1297 vehicle) {
        class_1297 controller = vehicle.method_5642();
        return new class_1282(
                world.method_30349().method_30530(class_7924.field_42534).method_40290(TYPE),
                vehicle,
                controller == null ? vehicle : controller
        );
    }
}
