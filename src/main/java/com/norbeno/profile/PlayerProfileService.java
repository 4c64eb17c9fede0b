/*
 * Operations for creating, looking up, storing, deleting and listing player profiles keyed by
 * player UUID.
 */
package com.norbeno.profile;

import java.util.Collection;
import java.util.Optional;
import java.util.UUID;

public interface PlayerProfileService {
    PlayerProfile getOrCreate(UUID playerId);

    Optional<PlayerProfile> find(UUID playerId);

    void save(PlayerProfile profile);

    void remove(UUID playerId);

    Collection<PlayerProfile> all();
}
