package com.norbeno.world.settlement;

import com.norbeno.util.SwbbIds;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3341;

/// One enterable structure template inside a compound. The piece's position in the structure
/// start is stored as [pieceIndex].
public record BuildingBounds(SettlementRef settlement, class_2960 template, int pieceIndex, class_3341 bounds) {
    /**
     * Matches the exact template id only. SettlementBuildings.find uses this to prefer the cantina
     * where boxes overlap.
     */
    public boolean isCantina() {
        return template.equals(SwbbIds.id("tatooine_cantina"));
    }

    public boolean contains(class_2338 position) { return bounds.method_14662(position); }
}
