// Stand-in for Minecraft's entity passengers packet: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;

/** Tells clients who rides an entity: the vehicle's id and its passengers' ids when the packet was made. */
public final class class_2752 implements class_2596<class_2602> {
    private final int vehicleId;
    private final List<Integer> passengerIds;

    public class_2752(class_1297 vehicle) {
        this.vehicleId = vehicle.method_5628();
        this.passengerIds = vehicle.method_5685().stream().map(class_1297::method_5628).toList();
    }

    @Override
    public String toString() {
        return "EntityPassengers[" + vehicleId + ", " + passengerIds + "]";
    }
}
