package com.norbeno.world.settlement;

import java.util.List;

import net.minecraft.class_3341;

/// Complete authored footprint and all enterable building boxes for one settlement.
public record SettlementBounds(
        SettlementRef settlement,
        class_3341 bounds,
        List<BuildingBounds> buildings
) {
}
