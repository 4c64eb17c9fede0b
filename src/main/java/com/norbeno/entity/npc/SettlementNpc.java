/*
 * Exposes an entity's NpcSettlementState; settlement sharing means sameSettlement on the two
 * centers.
 */
package com.norbeno.entity.npc;

public interface SettlementNpc {
    NpcSettlementState settlementState();

    default boolean sharesSettlementWith(SettlementNpc other) {
        return this.settlementState().sameSettlement(other.settlementState());
    }
}
