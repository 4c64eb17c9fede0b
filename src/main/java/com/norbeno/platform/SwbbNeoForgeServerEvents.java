/*
 * Handles NeoForge server events: it adds the blaster and hyperdrive data reload listeners and
 * sends their loaded data to clients when datapacks sync. At logout it clears per-player state
 * from CombatAttacks, SpaceTravelManager and HyperdriveJumpSequence. Each server tick it advances
 * the travel, jump and patrol-spawner systems, and it shuts the same four systems down when the
 * server stops. It also registers the space and dev commands.
 */
package com.norbeno.platform;

import com.norbeno.combat.CombatAttacks;
import com.norbeno.dev.DevCommands;
import com.norbeno.item.blaster.BlasterDataManager;
import com.norbeno.item.blaster.BlasterReloadListener;
import com.norbeno.network.SyncBlasterDataPayload;
import com.norbeno.network.SyncHyperdriveSystemsPayload;
import com.norbeno.space.SpaceCommands;
import com.norbeno.space.SpaceTravelManager;
import com.norbeno.space.hyperdrive.HyperdriveJumpSequence;
import com.norbeno.space.hyperdrive.HyperdriveSystemManager;
import com.norbeno.space.hyperdrive.HyperdriveSystemReloadListener;
import com.norbeno.world.TrooperPatrolSpawner;
import com.norbeno.world.TuskenPatrolSpawner;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class SwbbNeoForgeServerEvents {

    private SwbbNeoForgeServerEvents() {}

    /**
     * These listeners fill BlasterDataManager and HyperdriveSystemManager, and onDatapackSync
     * later reads from both managers.
     */
    public static void onAddReloadListener(AddReloadListenerEvent event) {
        event.addListener(new BlasterReloadListener());
        event.addListener(new HyperdriveSystemReloadListener());
    }

    /**
     * Blaster data and hyperdrive data are always sent together, so each client replaces both of
     * its tables. The blaster payload is built once and shared by all recipients, while the
     * hyperdrive payload is rebuilt for each player from HyperdriveSystemManager.all().
     */
    public static void onDatapackSync(OnDatapackSyncEvent event) {
        SyncBlasterDataPayload payload =
                new SyncBlasterDataPayload(BlasterDataManager.all());
        // A null player means the sync targets every player on the server
        ServerPlayer player = event.getPlayer();
        if (player != null) {
            PacketDistributor.sendToPlayer(player, payload);
            PacketDistributor.sendToPlayer(player,
                    new SyncHyperdriveSystemsPayload(HyperdriveSystemManager.all()));
        } else {
            // With no single target, every player currently in the player list gets both payloads.
            event.getPlayerList().getPlayers().forEach(p -> {
                PacketDistributor.sendToPlayer(p, payload);
                PacketDistributor.sendToPlayer(p,
                        new SyncHyperdriveSystemsPayload(HyperdriveSystemManager.all()));
            });
        }
    }

    /**
     * The logout handler drops the leaving player's entries from the three managers that keep
     * per-player state. If this were skipped, in-progress combat, travel or jump state would
     * remain for a player who is gone.
     */
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CombatAttacks.forget(player);
            SpaceTravelManager.forget(player);
            HyperdriveJumpSequence.forget(player);
        }
    }

    /**
     * Runs on the Post tick event, so the four systems advance after the server's own tick work.
     * Travel is ticked before the hyperdrive jump sequence, and both run before the Tusken and
     * trooper spawners.
     */
    public static void onServerTick(ServerTickEvent.Post event) {
        SpaceTravelManager.tick(event.getServer());
        HyperdriveJumpSequence.tick(event.getServer());
        TuskenPatrolSpawner.tick(event.getServer());
        TrooperPatrolSpawner.tick(event.getServer());
    }

    public static void onRegisterCommands(RegisterCommandsEvent event) {
        SpaceCommands.register(event.getDispatcher());
        DevCommands.register(event.getDispatcher());
    }

    /**
     * The same four systems are shut down in the same order in which they are ticked.
     */
    public static void onServerStopping(ServerStoppingEvent event) {
        SpaceTravelManager.shutdown(event.getServer());
        HyperdriveJumpSequence.shutdown(event.getServer());
        TuskenPatrolSpawner.shutdown(event.getServer());
        TrooperPatrolSpawner.shutdown(event.getServer());
    }
}
