package com.norbeno.entity.faction;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2338;

// Contract a raid member mob implements so spawners, goals, and persistence can
// read and mutate its raid state without casting to the concrete entity. A
// member carries the raid it joined and may also be assigned as a guard.
public interface FactionRaidMember extends FactionCombatant {

    void joinFactionRaid(UUID raidId, class_2338 center, int wave);

    void leaveFactionRaid();

    Optional<UUID> factionRaidId();

    Optional<class_2338> factionRaidCenter();

    int factionRaidWave();

    void assignSettlementGuard(class_2338 center);

    Optional<class_2338> settlementGuardCenter();

    default boolean belongsToFactionRaid(UUID raidId) {
        // False when the mob is in no raid or in a different one. raidId must be non-null because
        // the method reference is bound to it.
        return this.factionRaidId().filter(raidId::equals).isPresent();
    }
}
