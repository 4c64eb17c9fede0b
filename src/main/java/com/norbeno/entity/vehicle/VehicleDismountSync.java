/*
 * After a passenger leaves a vehicle, packets built from the vehicle are sent out: three go
 * straight to the passenger if it is a class_3222, and two go through method_18751 to the
 * vehicle's trackers when it sits in a class_3218 level.
 */
package com.norbeno.entity.vehicle;

import net.minecraft.class_1297;
import net.minecraft.class_2743;
import net.minecraft.class_2752;
import net.minecraft.class_2777;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

final class VehicleDismountSync {
    private VehicleDismountSync() {}

    static void send(class_1297 vehicle, class_1297 passenger) {
        // Non-player passengers get no direct packets; only the broadcast below runs.
        if (passenger instanceof class_3222 player) {
            player.field_13987.method_14364(new class_2752(vehicle));
            player.field_13987.method_14364(new class_2777(vehicle));
            player.field_13987.method_14364(new class_2743(vehicle));
        }
        if (vehicle.method_37908() instanceof class_3218 level) {
            level.method_14178().method_18751(vehicle, new class_2777(vehicle));
            level.method_14178().method_18751(vehicle, new class_2743(vehicle));
        }
    }
}
