/*
 * Registers a vehicle model by passing the name, texture and animation names to
 * SwbbCustomModels.register with CustomModelKind.VEHICLE fixed, and returns the resulting
 * definition.
 */
package com.norbeno.model.vehicle;

import com.norbeno.model.CustomModelDefinition;
import com.norbeno.model.CustomModelKind;
import com.norbeno.model.SwbbCustomModels;

public final class VehicleModelRegistry {
    private VehicleModelRegistry() {}

    public static CustomModelDefinition register(String name, String texture, String... animations) {
        return SwbbCustomModels.register(CustomModelKind.VEHICLE, name, texture, animations);
    }
}
