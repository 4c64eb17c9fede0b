/*
 * Persists every player profile as one saved-data record on the server, holding the live profiles
 * in a HashMap keyed by player UUID. load rebuilds the store, turning each saved entry into a
 * profile with decodeProfile and skipping entries that fail. method_75 writes it out, turning each
 * profile into a tag with encodeProfile. getOrCreate, save and remove call method_80 only when the
 * map actually changes. Profiles and their collections are written in sorted order, so output
 * order doesn't depend on hash iteration order.
 */
package com.norbeno.profile;

import com.norbeno.Constants;
import com.norbeno.force.ForceProgression;
import com.norbeno.item.bounty.BountyData;
import com.norbeno.quest.ActiveFactionQuest;
import com.norbeno.reputation.Reputation;
import com.norbeno.reputation.ReputationFaction;

import java.util.Collection;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2509;
import net.minecraft.class_2519;
import net.minecraft.class_2960;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * Instances come only from the private constructor, reached through FACTORY and load.
 */
public final class SavedDataPlayerProfileService extends class_18 implements PlayerProfileService {
    /**
     * Name used for the lookup in get; a different value makes the lookup name a different record.
     */
    static final String FILE_ID = "swbb_player_profiles";

    private static final String PROFILES_TAG = "profiles";
    private static final String PLAYER_ID_TAG = "player_id";
    private static final String REPUTATION_TAG = "reputation";
    private static final String CREDITS_TAG = "credits";
    private static final String COMPLETED_BOUNTIES_TAG = "completed_bounties";
    private static final String TRACKED_BOUNTIES_TAG = "tracked_bounties";
    private static final String FACTION_QUESTS_TAG = "faction_quests";
    private static final String JAWA_TRADE_PROGRESS_TAG = "jawa_trade_progress";
    private static final String FORCE_TAG = "force";
    private static final String FORCE_SENSITIVE_TAG = "sensitive";
    private static final String FORCE_FTE_POINTS_TAG = "fte_points";
    private static final String FORCE_TRAINING_XP_TAG = "training_xp";
    /**
     * Read only as a fallback in decodeProfile when fte_points is not a numeric entry;
     * encodeProfile never writes it.
     */
    private static final String LEGACY_FORCE_TRAINING_EXPERIENCE_TAG = "training_experience";
    private static final String FORCE_LEARNED_POWERS_TAG = "learned_powers";
    private static final String FORCE_POWER_ID_TAG = "id";
    private static final String FORCE_POWER_RANK_TAG = "rank";
    private static final String FORCE_SELECTED_POWER_TAG = "selected_power";
    private static final String DATA_VERSION_TAG = "data_version";

    /**
     * Written into every saved tag by method_75.
     */
    private static final int DATA_VERSION = 6;

    /**
     * Pairs the no-argument constructor, for a fresh store, with load, for an existing tag.
     */
    private static final class_18.class_8645<SavedDataPlayerProfileService> FACTORY = new class_18.class_8645<>(
            SavedDataPlayerProfileService::new,
            SavedDataPlayerProfileService::load,
            class_4284.field_19212
    );

    /**
     * Live profiles keyed by player UUID, held in a plain HashMap, unlike the in-memory service's
     * ConcurrentHashMap.
     */
    private final Map<UUID, PlayerProfile> profiles = new HashMap<>();

    private SavedDataPlayerProfileService() {
    }

    /**
     * Throws at once on a null server, then looks up the record named FILE_ID through the server
     * and hands it FACTORY for the construct-or-load step.
     */
    static SavedDataPlayerProfileService get(MinecraftServer server) {
        Objects.requireNonNull(server, "server");
        return server.method_30002().method_17983().method_17924(FACTORY, FILE_ID);
    }

    /**
     * Rebuilds the store one entry at a time, so one bad profile costs only itself. Entries
     * failing the method_25928 check on player_id are skipped. A RuntimeException from
     * decodeProfile is logged with the entry index, and the other entries are still read. If two
     * entries share a player UUID, the later one replaces the earlier.
     */
    static SavedDataPlayerProfileService load(class_2487 tag, class_7225.class_7874 registries) {
        SavedDataPlayerProfileService service = new SavedDataPlayerProfileService();
        class_2499 encodedProfiles = tag.method_10554(PROFILES_TAG, 10);
        for (int index = 0; index < encodedProfiles.size(); index++) {
            class_2487 encodedProfile = encodedProfiles.method_10602(index);
            if (!encodedProfile.method_25928(PLAYER_ID_TAG)) {
                Constants.LOG.warn("Skipping player profile {} without a valid player UUID", index);
                continue;
            }

            try {
                PlayerProfile profile = decodeProfile(encodedProfile);
                service.profiles.put(profile.playerId(), profile);
            } catch (RuntimeException exception) {
                Constants.LOG.warn("Skipping invalid player profile {}", index, exception);
            }
        }
        return service;
    }

    /**
     * An existing profile is returned as is. Only a newly created one is stored and followed by
     * method_80, so repeated lookups don't trigger it.
     */
    @Override
    public PlayerProfile getOrCreate(UUID playerId) {
        Objects.requireNonNull(playerId, "playerId");
        PlayerProfile profile = profiles.get(playerId);
        if (profile != null) {
            return profile;
        }

        PlayerProfile created = PlayerProfile.create(playerId);
        profiles.put(playerId, created);
        method_80();
        return created;
    }

    @Override
    public Optional<PlayerProfile> find(UUID playerId) {
        return Optional.ofNullable(profiles.get(Objects.requireNonNull(playerId, "playerId")));
    }

    @Override
    public void save(PlayerProfile profile) {
        Objects.requireNonNull(profile, "profile");
        // put returns the replaced profile or null, and record equals compares content. An
        // unchanged copy therefore skips method_80, while a first save, where previous is null,
        // triggers it.
        PlayerProfile previous = profiles.put(profile.playerId(), profile);
        if (!profile.equals(previous)) {
            method_80();
        }
    }

    @Override
    public void remove(UUID playerId) {
        // method_80 runs only when a profile was actually removed.
        if (profiles.remove(Objects.requireNonNull(playerId, "playerId")) != null) {
            method_80();
        }
    }

    @Override
    public Collection<PlayerProfile> all() {
        // Snapshot copy: later changes to the store don't show in the returned list.
        return List.copyOf(profiles.values());
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        tag.method_10569(DATA_VERSION_TAG, DATA_VERSION);
        class_2499 encodedProfiles = new class_2499();
        profiles.values().stream()
                .sorted(Comparator.comparing(profile -> profile.playerId().toString()))
                .map(SavedDataPlayerProfileService::encodeProfile)
                .forEach(encodedProfiles::add);
        tag.method_10566(PROFILES_TAG, encodedProfiles);
        return tag;
    }

    /**
     * Flattens one profile into a tag whose keys match the ones decodeProfile reads.
     */
    private static class_2487 encodeProfile(PlayerProfile profile) {
        class_2487 tag = new class_2487();
        tag.method_25927(PLAYER_ID_TAG, profile.playerId());

        class_2487 reputation = new class_2487();
        // Writes a value for every faction, keyed by method_15434, the same name decodeProfile
        // looks up.
        for (ReputationFaction faction : ReputationFaction.values()) {
            reputation.method_10569(faction.method_15434(), profile.reputation(faction));
        }
        tag.method_10566(REPUTATION_TAG, reputation);
        tag.method_10544(CREDITS_TAG, profile.credits());
        tag.method_10569(JAWA_TRADE_PROGRESS_TAG, profile.jawaTradeProgress());

        // Completed bounty ids are stored as strings, in sorted order.
        class_2499 completedBounties = new class_2499();
        profile.completedBounties().stream()
                .sorted(Comparator.comparing(class_2960::toString))
                .map(class_2960::toString)
                .map(class_2519::method_23256)
                .forEach(completedBounties::add);
        tag.method_10566(COMPLETED_BOUNTIES_TAG, completedBounties);

        class_2499 trackedBounties = new class_2499();
        // resultOrPartial logs an encoding error and still yields a partial result when the codec
        // produced one. A bounty is left out of the list only when neither a result nor a partial
        // one exists.
        profile.trackedBounties().values().stream()
                .sorted(Comparator.comparing(bounty -> bounty.id().toString()))
                .forEach(bounty -> BountyData.CODEC.encodeStart(class_2509.field_11560, bounty)
                        .resultOrPartial(message -> Constants.LOG.warn(
                                "Could not save tracked bounty {}: {}",
                                bounty.id(),
                                message
                        ))
                        .ifPresent(trackedBounties::add));
        tag.method_10566(TRACKED_BOUNTIES_TAG, trackedBounties);

        class_2499 factionQuests = new class_2499();
        // Same handling as tracked bounties, sorted by quest id.
        profile.factionQuests().values().stream()
                .sorted(Comparator.comparing(quest -> quest.id().toString()))
                .forEach(quest -> ActiveFactionQuest.CODEC.encodeStart(class_2509.field_11560, quest)
                        .resultOrPartial(message -> Constants.LOG.warn(
                                "Could not save faction quest {}: {}",
                                quest.id(),
                                message
                        ))
                        .ifPresent(factionQuests::add));
        tag.method_10566(FACTION_QUESTS_TAG, factionQuests);

        class_2487 force = new class_2487();
        force.method_10556(FORCE_SENSITIVE_TAG, profile.forceSensitive());
        force.method_10569(FORCE_FTE_POINTS_TAG, profile.ftePoints());
        force.method_10569(FORCE_TRAINING_XP_TAG, profile.forceTrainingXp());

        // Each learned power becomes a small tag with its id and rank, and the list is sorted by
        // power id.
        class_2499 learnedPowers = new class_2499();
        profile.learnedForcePowers().entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .map(entry -> {
                    class_2487 learned = new class_2487();
                    learned.method_10582(FORCE_POWER_ID_TAG, entry.getKey().toString());
                    learned.method_10569(FORCE_POWER_RANK_TAG, entry.getValue());
                    return learned;
                })
                .forEach(learnedPowers::add);
        force.method_10566(FORCE_LEARNED_POWERS_TAG, learnedPowers);
        // Written only when a power is selected; on load, an absent or unparseable value becomes
        // an empty Optional.
        profile.selectedForcePower().ifPresent(power -> force.method_10582(FORCE_SELECTED_POWER_TAG, power.toString()));
        tag.method_10566(FORCE_TAG, force);
        return tag;
    }

    /**
     * Rebuilds a profile while tolerating missing or damaged pieces. Unparseable ids, invalid
     * codec entries and non-positive ranks are dropped instead of failing the whole profile.
     * Credits and the Jawa step are clamped at the end.
     */
    private static PlayerProfile decodeProfile(class_2487 tag) {
        UUID playerId = tag.method_25926(PLAYER_ID_TAG);
        class_2487 encodedReputation = tag.method_10562(REPUTATION_TAG);
        // Factions missing from the saved reputation tag stay out of this map, leaving their
        // values to Reputation's constructor.
        EnumMap<ReputationFaction, Integer> reputationValues = new EnumMap<>(ReputationFaction.class);
        for (ReputationFaction faction : ReputationFaction.values()) {
            String serializedName = faction.method_15434();
            // 99 matches any numeric tag type
            if (encodedReputation.method_10573(serializedName, 99)) {
                reputationValues.put(faction, encodedReputation.method_10550(serializedName));
            }
        }

        Set<class_2960> completedBounties = new HashSet<>();
        class_2499 encodedBounties = tag.method_10554(COMPLETED_BOUNTIES_TAG, 8);
        for (int index = 0; index < encodedBounties.size(); index++) {
            // method_12829 yields null for strings it can't parse, and those ids are skipped.
            class_2960 id = class_2960.method_12829(encodedBounties.method_10608(index));
            if (id != null) {
                completedBounties.add(id);
            }
        }

        Map<UUID, BountyData> trackedBounties = new HashMap<>();
        class_2499 encodedTrackedBounties = tag.method_10554(TRACKED_BOUNTIES_TAG, 10);
        for (int index = 0; index < encodedTrackedBounties.size(); index++) {
            // Copy of the index for the logging lambda, which needs an effectively final variable.
            int entryIndex = index;
            // A bounty that fails to parse is logged with its index and player, then skipped. When
            // two bounties share an id, the last one read wins.
            BountyData.CODEC.parse(class_2509.field_11560, encodedTrackedBounties.method_10534(index))
                    .resultOrPartial(message -> Constants.LOG.warn(
                            "Skipping invalid tracked bounty {} for player {}: {}",
                            entryIndex,
                            playerId,
                            message
                    ))
                    .ifPresent(bounty -> trackedBounties.put(bounty.id(), bounty));
        }

        Map<UUID, ActiveFactionQuest> factionQuests = new HashMap<>();
        class_2499 encodedFactionQuests = tag.method_10554(FACTION_QUESTS_TAG, 10);
        for (int index = 0; index < encodedFactionQuests.size(); index++) {
            // Copy of the index for the logging lambda, as for tracked bounties.
            int entryIndex = index;
            ActiveFactionQuest.CODEC.parse(class_2509.field_11560, encodedFactionQuests.method_10534(index))
                    .resultOrPartial(message -> Constants.LOG.warn(
                            "Skipping invalid faction quest {} for player {}: {}",
                            entryIndex,
                            playerId,
                            message
                    ))
                    .ifPresent(quest -> factionQuests.put(quest.id(), quest));
        }

        class_2487 encodedForce = tag.method_10562(FORCE_TAG);
        Map<class_2960, Integer> learnedPowers = new HashMap<>();
        class_2499 encodedPowers = encodedForce.method_10554(FORCE_LEARNED_POWERS_TAG, 10);
        for (int index = 0; index < encodedPowers.size(); index++) {
            class_2487 encodedPower = encodedPowers.method_10602(index);
            class_2960 id = class_2960.method_12829(encodedPower.method_10558(FORCE_POWER_ID_TAG));
            int rank = encodedPower.method_10550(FORCE_POWER_RANK_TAG);
            // Powers with an unparseable id or a rank of 0 or less are dropped, so a saved rank of
            // -1 means the power is not learned.
            if (id != null && rank > 0) {
                learnedPowers.put(id, rank);
            }
        }
        Optional<class_2960> selectedPower = Optional.ofNullable(class_2960.method_12829(
                encodedForce.method_10558(FORCE_SELECTED_POWER_TAG)
        ));
        // Older saves stored the points under the legacy tag
        int ftePoints = encodedForce.method_10573(FORCE_FTE_POINTS_TAG, 99)
                ? encodedForce.method_10550(FORCE_FTE_POINTS_TAG)
                : encodedForce.method_10550(LEGACY_FORCE_TRAINING_EXPERIENCE_TAG);
        ForceProgression forceProgression = new ForceProgression(
                encodedForce.method_10577(FORCE_SENSITIVE_TAG),
                ftePoints,
                encodedForce.method_10550(FORCE_TRAINING_XP_TAG),
                learnedPowers,
                selectedPower
        );

        // Credits are clamped to at least 0, so a stored -20 loads as 0. The constructor reduces
        // the Jawa step mod 3, so a stored 7 loads as 1.
        return new PlayerProfile(
                playerId,
                new Reputation(reputationValues),
                Math.max(0L, tag.method_10537(CREDITS_TAG)),
                completedBounties,
                forceProgression,
                tag.method_10550(JAWA_TRADE_PROGRESS_TAG),
                trackedBounties,
                factionQuests
        );
    }
}
