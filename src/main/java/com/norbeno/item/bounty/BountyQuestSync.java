/*
 * Keeps each player's stored tracked bounties in step with server-side changes and pushes the
 * result to that player. Every entry point loads profiles through the server's
 * PlayerProfileService, builds an updated profile, saves it, and hands a sorted payload to the
 * sender hook. Nothing leaves until setSender installs a real sender, because the default discards
 * every payload.
 */
package com.norbeno.item.bounty;

import com.norbeno.network.SyncTrackedBountiesPayload;
import com.norbeno.profile.PlayerProfile;
import com.norbeno.profile.PlayerProfileService;
import com.norbeno.profile.SwbbPlayerProfiles;
import com.norbeno.quest.ActiveFactionQuest;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class BountyQuestSync {
    private static BiConsumer<class_3222, SyncTrackedBountiesPayload> sender = (player, payload) -> {
    };

    private BountyQuestSync() {
    }

    public static void setSender(
            BiConsumer<class_3222, SyncTrackedBountiesPayload> value
    ) {
        sender = value;
    }

    /**
     * Pruning runs before the add, so the given bounty is stored whatever its own expiry.
     */
    public static void track(class_3222 player, BountyData bounty) {
        PlayerProfileService service = SwbbPlayerProfiles.service(player.field_13995);
        PlayerProfile profile = service.getOrCreate(player.method_5667())
                .withoutExpiredTrackedBounties(gameTime(player.field_13995))
                .withTrackedBounty(bounty);
        service.save(profile);
        send(player, profile);
    }

    /**
     * Unlike track, this also drops expired faction quests. It saves and sends even when nothing
     * changed.
     */
    public static void profile(class_3222 player) {
        PlayerProfileService service = SwbbPlayerProfiles.service(player.field_13995);
        PlayerProfile profile = service.getOrCreate(player.method_5667())
                .withoutExpiredTrackedBounties(gameTime(player.field_13995))
                .withoutExpiredFactionQuests(gameTime(player.field_13995));
        service.save(profile);
        send(player, profile);
    }

    /**
     * Replaces the bounty only in profiles that already track its id. Offline players are saved
     * but sent nothing, and expired entries are not pruned here.
     */
    public static void updateContract(MinecraftServer server, BountyData bounty) {
        PlayerProfileService service = SwbbPlayerProfiles.service(server);
        // Iterates a copy so that saving inside the loop never walks the collection returned by
        // all() while it may change.
        for (PlayerProfile profile : new ArrayList<>(service.all())) {
            if (!profile.trackedBounties().containsKey(bounty.id())) {
                continue;
            }
            PlayerProfile updated = profile.withTrackedBounty(bounty);
            service.save(updated);
            class_3222 player = server.method_3760().method_14602(profile.playerId());
            if (player != null) {
                send(player, updated);
            }
        }
    }

    public static void removeContract(MinecraftServer server, UUID bountyId) {
        PlayerProfileService service = SwbbPlayerProfiles.service(server);
        for (PlayerProfile profile : new ArrayList<>(service.all())) {
            PlayerProfile updated = profile.withoutTrackedBounty(bountyId);
            // Relies on withoutTrackedBounty returning the same instance when the id was absent.
            // Identity, not equals, is what skips unchanged profiles.
            if (updated == profile) {
                continue;
            }
            service.save(updated);
            class_3222 player = server.method_3760().method_14602(profile.playerId());
            if (player != null) {
                send(player, updated);
            }
        }
    }

    /**
     * Sorting by the id string gives the client the same order on each sync, whatever the map's
     * iteration order.
     */
    private static void send(class_3222 player, PlayerProfile profile) {
        List<BountyData> bounties = profile.trackedBounties().values().stream()
                .sorted(Comparator.comparing(bounty -> bounty.id().toString()))
                .toList();
        List<ActiveFactionQuest> factionQuests = profile.factionQuests().values().stream()
                .sorted(Comparator.comparing(quest -> quest.id().toString()))
                .toList();
        sender.accept(player, new SyncTrackedBountiesPayload(bounties, factionQuests));
    }

    private static long gameTime(MinecraftServer server) {
        return server.method_30002().method_8510();
    }
}
