/*
 * Immutable snapshot of one player's progress: reputation, credits, completed and tracked
 * bounties, Force progression, Jawa trade step and active faction quests. The canonical
 * constructor checks for nulls and freezes every collection. Each with/without method copies the
 * record with one field changed. Several of them return the same instance when nothing would
 * change. The shorter constructors and create fill omitted fields with empty maps, zero, or the
 * starting values from Reputation and ForceProgression.
 */
package com.norbeno.profile;

import com.norbeno.force.ForceProgression;
import com.norbeno.item.bounty.BountyData;
import com.norbeno.quest.ActiveFactionQuest;
import com.norbeno.reputation.Reputation;
import com.norbeno.reputation.ReputationFaction;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2960;

/**
 * As a record, equals compares all eight components by content, and
 * SavedDataPlayerProfileService.save relies on that to tell whether anything changed.
 */
public record PlayerProfile(
        UUID playerId,
        Reputation reputation,
        long credits,
        Set<class_2960> completedBounties,
        ForceProgression forceProgression,
        int jawaTradeProgress,
        Map<UUID, BountyData> trackedBounties,
        Map<UUID, ActiveFactionQuest> factionQuests
) {
    /**
     * Every construction path, the with-methods included, passes through here, so each instance
     * has non-null references and immutable copies of its set and maps. Set.copyOf and Map.copyOf
     * throw on null elements, keys or values. credits is stored as given; withCredits and the
     * loader do the clamping to zero.
     */
    public PlayerProfile {
        playerId = Objects.requireNonNull(playerId, "playerId");
        reputation = Objects.requireNonNull(reputation, "reputation");
        completedBounties = Set.copyOf(Objects.requireNonNull(completedBounties, "completedBounties"));
        forceProgression = Objects.requireNonNull(forceProgression, "forceProgression");
        // Keeps the trade step in 0..2 even for negative input: 4 becomes 1, -1 becomes 2 and 3
        // becomes 0.
        jawaTradeProgress = Math.floorMod(jawaTradeProgress, 3);
        trackedBounties = Map.copyOf(Objects.requireNonNull(trackedBounties, "trackedBounties"));
        factionQuests = Map.copyOf(Objects.requireNonNull(factionQuests, "factionQuests"));
    }

    /**
     * Convenience form for callers without faction quests, which then start empty.
     */
    public PlayerProfile(
            UUID playerId,
            Reputation reputation,
            long credits,
            Set<class_2960> completedBounties,
            ForceProgression forceProgression,
            int jawaTradeProgress,
            Map<UUID, BountyData> trackedBounties
    ) {
        this(
                playerId,
                reputation,
                credits,
                completedBounties,
                forceProgression,
                jawaTradeProgress,
                trackedBounties,
                Map.of()
        );
    }

    public PlayerProfile(
            UUID playerId,
            Reputation reputation,
            long credits,
            Set<class_2960> completedBounties,
            ForceProgression forceProgression,
            int jawaTradeProgress
    ) {
        this(playerId, reputation, credits, completedBounties, forceProgression, jawaTradeProgress, Map.of(), Map.of());
    }

    public PlayerProfile(
            UUID playerId,
            Reputation reputation,
            long credits,
            Set<class_2960> completedBounties,
            ForceProgression forceProgression
    ) {
        this(playerId, reputation, credits, completedBounties, forceProgression, 0, Map.of(), Map.of());
    }

    /**
     * Shortest form: Force progression starts from ForceProgression.notSensitive() and the Jawa
     * step at 0. It is routed through the seven-argument constructor, which adds empty faction
     * quests.
     */
    public PlayerProfile(
            UUID playerId,
            Reputation reputation,
            long credits,
            Set<class_2960> completedBounties
    ) {
        this(playerId, reputation, credits, completedBounties, ForceProgression.notSensitive(), 0, Map.of());
    }

    /**
     * Default profile for a player seen for the first time; both services use it in getOrCreate.
     */
    public static PlayerProfile create(UUID playerId) {
        return new PlayerProfile(
                playerId,
                Reputation.starting(),
                0L,
                Set.of(),
                ForceProgression.notSensitive(),
                0,
                Map.of(),
                Map.of()
        );
    }

    /**
     * Negative amounts are clamped to zero, so withCredits(-50) stores 0. Like withReputation, it
     * always builds a new record, even when the value is unchanged.
     */
    public PlayerProfile withCredits(long value) {
        return new PlayerProfile(
                playerId,
                reputation,
                Math.max(0L, value),
                completedBounties,
                forceProgression,
                jawaTradeProgress,
                trackedBounties,
                factionQuests
        );
    }

    /**
     * Delegates to Reputation, which decides what a faction without a stored value yields.
     */
    public int reputation(ReputationFaction faction) {
        return reputation.value(faction);
    }

    /**
     * Any range limit on value is up to Reputation.withValue; this method only swaps in the
     * Reputation it returns.
     */
    public PlayerProfile withReputation(ReputationFaction faction, int value) {
        return new PlayerProfile(
                playerId,
                reputation.withValue(faction, value),
                credits,
                completedBounties,
                forceProgression,
                jawaTradeProgress,
                trackedBounties,
                factionQuests
        );
    }

    /**
     * Normalizes like the constructor before comparing, so withJawaTradeProgress(5) on a profile
     * at step 2 returns this unchanged.
     */
    public PlayerProfile withJawaTradeProgress(int progress) {
        int normalized = Math.floorMod(progress, 3);
        if (normalized == jawaTradeProgress) {
            return this;
        }
        return new PlayerProfile(
                playerId,
                reputation,
                credits,
                completedBounties,
                forceProgression,
                normalized,
                trackedBounties,
                factionQuests
        );
    }

    public boolean forceSensitive() {
        return forceProgression.forceSensitive();
    }

    public int ftePoints() {
        return forceProgression.ftePoints();
    }

    public int forceTrainingXp() {
        return forceProgression.trainingXp();
    }

    public Map<class_2960, Integer> learnedForcePowers() {
        return forceProgression.learnedPowers();
    }

    public Optional<class_2960> selectedForcePower() {
        return forceProgression.selectedPower();
    }

    /**
     * ForceProgression decides what changes. The no-op is detected by identity rather than equals,
     * so this profile is reused only when ForceProgression hands back the very same instance.
     */
    public PlayerProfile withForceSensitivity(boolean sensitive) {
        ForceProgression updated = forceProgression.withForceSensitivity(sensitive);
        if (updated == forceProgression) {
            return this;
        }
        return new PlayerProfile(
                playerId,
                reputation,
                credits,
                completedBounties,
                updated,
                jawaTradeProgress,
                trackedBounties,
                factionQuests
        );
    }

    /**
     * Same identity-based no-op check as withForceSensitivity.
     */
    public PlayerProfile withFtePoints(int points) {
        ForceProgression updated = forceProgression.withFtePoints(points);
        if (updated == forceProgression) {
            return this;
        }
        return new PlayerProfile(
                playerId,
                reputation,
                credits,
                completedBounties,
                updated,
                jawaTradeProgress,
                trackedBounties,
                factionQuests
        );
    }

    /**
     * Same identity-based no-op check as withForceSensitivity.
     */
    public PlayerProfile withForceTrainingXp(int experience) {
        ForceProgression updated = forceProgression.withTrainingXp(experience);
        if (updated == forceProgression) {
            return this;
        }
        return new PlayerProfile(
                playerId,
                reputation,
                credits,
                completedBounties,
                updated,
                jawaTradeProgress,
                trackedBounties,
                factionQuests
        );
    }

    /**
     * Uses equals instead of identity, so an equal but distinct ForceProgression keeps this
     * profile. A null argument fails equals, and the canonical constructor then throws
     * NullPointerException.
     */
    public PlayerProfile withForceProgression(ForceProgression progression) {
        if (forceProgression.equals(progression)) {
            return this;
        }
        return new PlayerProfile(
                playerId,
                reputation,
                credits,
                completedBounties,
                progression,
                jawaTradeProgress,
                trackedBounties,
                factionQuests
        );
    }

    /**
     * Copies into a mutable HashMap because the stored map is immutable. A bounty whose id is
     * already present replaces the old entry, and the constructor freezes the result again.
     */
    public PlayerProfile withTrackedBounty(BountyData bounty) {
        Map<UUID, BountyData> updated = new HashMap<>(trackedBounties);
        updated.put(bounty.id(), bounty);
        return new PlayerProfile(
                playerId,
                reputation,
                credits,
                completedBounties,
                forceProgression,
                jawaTradeProgress,
                updated,
                factionQuests
        );
    }

    /**
     * Unknown ids return this, so removing the same bounty twice costs no copy.
     */
    public PlayerProfile withoutTrackedBounty(UUID bountyId) {
        if (!trackedBounties.containsKey(bountyId)) {
            return this;
        }

        Map<UUID, BountyData> updated = new HashMap<>(trackedBounties);
        updated.remove(bountyId);
        return new PlayerProfile(
                playerId,
                reputation,
                credits,
                completedBounties,
                forceProgression,
                jawaTradeProgress,
                updated,
                factionQuests
        );
    }

    /**
     * Keeps only bounties that are neither complete nor expired at gameTime. The filtered map is a
     * subset of the original, so an equal size means nothing was dropped. With three tracked
     * bounties and one complete, the size falls to 2 and a new profile is built.
     */
    public PlayerProfile withoutExpiredTrackedBounties(long gameTime) {
        Map<UUID, BountyData> active = new HashMap<>();
        trackedBounties.forEach((id, bounty) -> {
            if (!bounty.isComplete() && !bounty.isExpired(gameTime)) {
                active.put(id, bounty);
            }
        });
        if (active.size() == trackedBounties.size()) {
            return this;
        }
        return new PlayerProfile(
                playerId,
                reputation,
                credits,
                completedBounties,
                forceProgression,
                jawaTradeProgress,
                active,
                factionQuests
        );
    }

    /**
     * Same copy-then-put as withTrackedBounty, keyed by quest id.
     */
    public PlayerProfile withFactionQuest(ActiveFactionQuest quest) {
        Map<UUID, ActiveFactionQuest> updated = new HashMap<>(factionQuests);
        updated.put(quest.id(), quest);
        return new PlayerProfile(
                playerId,
                reputation,
                credits,
                completedBounties,
                forceProgression,
                jawaTradeProgress,
                trackedBounties,
                updated
        );
    }

    /**
     * Returns this when the quest id is not present.
     */
    public PlayerProfile withoutFactionQuest(UUID questId) {
        if (!factionQuests.containsKey(questId)) {
            return this;
        }

        Map<UUID, ActiveFactionQuest> updated = new HashMap<>(factionQuests);
        updated.remove(questId);
        return new PlayerProfile(
                playerId,
                reputation,
                credits,
                completedBounties,
                forceProgression,
                jawaTradeProgress,
                trackedBounties,
                updated
        );
    }

    /**
     * Unlike the bounty variant, quests are dropped on expiry alone. The size comparison tells
     * whether any were removed.
     */
    public PlayerProfile withoutExpiredFactionQuests(long gameTime) {
        Map<UUID, ActiveFactionQuest> active = new HashMap<>();
        factionQuests.forEach((id, quest) -> {
            if (!quest.isExpired(gameTime)) {
                active.put(id, quest);
            }
        });
        if (active.size() == factionQuests.size()) {
            return this;
        }
        return new PlayerProfile(
                playerId,
                reputation,
                credits,
                completedBounties,
                forceProgression,
                jawaTradeProgress,
                trackedBounties,
                active
        );
    }

}
