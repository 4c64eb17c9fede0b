/*
 * Keeps player profiles in a concurrent map keyed by player UUID, with nothing persisted, so
 * profiles last only as long as this object. computeIfAbsent makes getOrCreate build at most one
 * default profile per key. all returns a snapshot list that later changes don't touch.
 */
package com.norbeno.profile;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class InMemoryPlayerProfileService implements PlayerProfileService {
    private final Map<UUID, PlayerProfile> profiles = new ConcurrentHashMap<>();

    @Override
    public PlayerProfile getOrCreate(UUID playerId) {
        return profiles.computeIfAbsent(playerId, PlayerProfile::create);
    }

    @Override
    public Optional<PlayerProfile> find(UUID playerId) {
        return Optional.ofNullable(profiles.get(playerId));
    }

    @Override
    public void save(PlayerProfile profile) {
        profiles.put(profile.playerId(), profile);
    }

    @Override
    public void remove(UUID playerId) {
        profiles.remove(playerId);
    }

    @Override
    public Collection<PlayerProfile> all() {
        return List.copyOf(profiles.values());
    }
}
