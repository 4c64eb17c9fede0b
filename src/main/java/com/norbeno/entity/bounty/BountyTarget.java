/*
 * Contract for an entity that can carry a bounty mark and answer whether an id or an entity
 * matches that mark.
 */
package com.norbeno.entity.bounty;

import java.util.UUID;

import net.minecraft.class_1309;

public interface BountyTarget {
    void markAsBounty(UUID bountyId, UUID ownerUuid, long expiresAtTick);

    boolean hasBountyId(UUID candidate);

    boolean isBountyOwner(class_1309 livingEntity);
}
