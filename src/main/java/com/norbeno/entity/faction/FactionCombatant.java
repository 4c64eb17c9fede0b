package com.norbeno.entity.faction;

import com.norbeno.world.settlement.SettlementFaction;

// A mob that fights for a settlement faction. A combatant may withdraw to
// passive by overriding isFactionCombatantActive().
public interface FactionCombatant {

    SettlementFaction settlementFaction();

    /**
     * Defaults to active. Targeting checks this on both sides.
     */
    default boolean isFactionCombatantActive() {
        return true;
    }
}
