/*
 * Answers client requests for settlement and building boxes near a player, for debug rendering.
 * handleRequest rate-limits each player and collects settlements within 192 blocks. It sends the
 * boxes through a sender that setSender installs. forget and shutdown discard stored request
 * times.
 */
package com.norbeno.world.settlement;

import com.norbeno.network.SyncSettlementBoundsPayload;
import com.norbeno.space.SpaceDimensions;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.BiConsumer;

import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/// Server-authoritative discovery service for settlement debug rendering.
public final class SettlementDebugSync {
    public static final int MAX_RENDER_DISTANCE = 160;
    private static final int SYNC_MARGIN_BLOCKS = 32;
    private static final int MIN_REQUEST_INTERVAL_TICKS = 10;
    private static final int MAX_SYNCED_BOXES = 32;

    /**
     * Tick of the last served request per player, kept separately for each server; weak keys let a
     * stopped server's map be dropped.
     */
    private static final Map<MinecraftServer, Map<UUID, Long>> LAST_REQUESTS = new WeakHashMap<>();
    /**
     * Does nothing until setSender installs the real network send.
     */
    private static BiConsumer<class_3222, SyncSettlementBoundsPayload> sender =
            (player, payload) -> {
            };

    private SettlementDebugSync() {
    }

    public static void setSender(BiConsumer<class_3222, SyncSettlementBoundsPayload> value) {
        sender = value;
    }

    public static void handleRequest(class_3222 player) {
        class_3218 level = player.method_51469();
        // Outside Tatooine and Nevarro, an empty payload is sent, so the client receives no boxes.
        if (!SpaceDimensions.TATOOINE.equals(level.method_27983()) && !SpaceDimensions.NEVARRO.equals(level.method_27983())) {
            sender.accept(player, new SyncSettlementBoundsPayload(List.of()));
            return;
        }

        long now = level.method_8510();
        Map<UUID, Long> serverRequests = LAST_REQUESTS.computeIfAbsent(level.method_8503(), ignored -> new HashMap<>());
        Long previous = serverRequests.get(player.method_5667());
        // A request within 10 ticks of the last served one is dropped without updating the time;
        // for example, with the last at 100, a request at 105 is dropped and one at 110 is served.
        // If the clock has gone backwards, the request is served.
        if (previous != null && now >= previous && now - previous < MIN_REQUEST_INTERVAL_TICKS) return;
        serverRequests.put(player.method_5667(), now);

        // Render distance plus margin: 160 + 32 = 192 blocks.
        int syncDistance = MAX_RENDER_DISTANCE + SYNC_MARGIN_BLOCKS;
        List<SettlementBounds> nearby = Settlements.nearbyBounds(level, player.method_24515(), syncDistance);
        // Building boxes within 192 blocks (squared, 36,864), nearest first, capped at 32 × 8 =
        // 256.
        List<SyncSettlementBoundsPayload.Box> buildings = nearby.stream()
                .flatMap(settlement -> settlement.buildings().stream())
                .map(BuildingBounds::bounds)
                .map(SyncSettlementBoundsPayload.Box::of)
                .filter(box -> box.distanceSqr(player.method_23317(), player.method_23318(), player.method_23321())
                        <= (double) syncDistance * syncDistance)
                .sorted(Comparator.comparingDouble(box -> box.distanceSqr(
                        player.method_23317(), player.method_23318(), player.method_23321())))
                .limit(MAX_SYNCED_BOXES * 8L)
                .toList();
        // Settlement footprints are capped at 32, in the order nearbyBounds returns them.
        sender.accept(player, new SyncSettlementBoundsPayload(
                nearby.stream()
                        .map(SettlementBounds::bounds)
                        .map(SyncSettlementBoundsPayload.Box::of)
                        .limit(MAX_SYNCED_BOXES)
                        .toList(),
                buildings));
    }

    /**
     * Drops the player's rate-limit entry, so that player's next request is served at once.
     */
    public static void forget(class_3222 player) {
        var serverRequests = LAST_REQUESTS.get(player.method_5682());
        if (serverRequests != null) serverRequests.remove(player.method_5667());
    }

    public static void shutdown(MinecraftServer server) {
        LAST_REQUESTS.remove(server);
    }
}
