/*
 * Decides whether a mob can give faction quests and, if so, for which faction. Captain-ranked
 * troopers give Empire quests, captain rebel troopers give Rebel Alliance quests, and captain B1
 * droids give Separatist quests only while their owner UUID is null. Every other mob yields empty.
 */
package com.norbeno.quest;

import com.norbeno.entity.mob.B1DroidEntity;
import com.norbeno.entity.mob.RebelTrooperEntity;
import com.norbeno.entity.mob.TrooperEntity;
import com.norbeno.reputation.ReputationFaction;

import java.util.Optional;

import net.minecraft.class_1308;

public final class FactionQuestGivers {
    private FactionQuestGivers() {
    }

    public static Optional<ReputationFaction> faction(class_1308 entity) {
        if (entity instanceof TrooperEntity trooper && trooper.getRank().isCaptain()) {
            return Optional.of(ReputationFaction.EMPIRE);
        }
        if (entity instanceof RebelTrooperEntity rebel && rebel.getRank().isCaptain()) {
            return Optional.of(ReputationFaction.REBEL_ALLIANCE);
        }
        if (entity instanceof B1DroidEntity droid && droid.isCaptain()
                && droid.getOwnerUUID() == null) {
            return Optional.of(ReputationFaction.SEPARATISTS);
        }
        return Optional.empty();
    }
}
