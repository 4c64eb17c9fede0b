/*
 * Registers this mod's network payloads with NeoForge and installs the senders that game code uses
 * to push packets. Payloads sent from client to server are handled only when the sender is a
 * ServerPlayer, and are passed to SwbbNetworking. Payloads sent from server to client are queued
 * with enqueueWork, then handed to client hooks or to the data managers that replace their
 * contents. After registration, register installs send callbacks into HyperdriveJumpSequence,
 * StarfighterStateSync, BlasterFiring and CombatAttacks. Those classes then emit packets through
 * PacketDistributor without calling NeoForge themselves. register must run from the
 * RegisterPayloadHandlersEvent, because only then do the registrar and those callbacks exist.
 */
package com.norbeno.platform;

import com.norbeno.combat.CombatAttacks;
import com.norbeno.entity.vehicle.StarfighterStateSync;
import com.norbeno.item.blaster.BlasterDataManager;
import com.norbeno.item.blaster.BlasterFiring;
import com.norbeno.network.BlasterClientHooks;
import com.norbeno.network.BlasterRecoilPayload;
import com.norbeno.network.CombatAnimationPayload;
import com.norbeno.network.CombatClientHooks;
import com.norbeno.network.CombatHitPayload;
import com.norbeno.network.FireBlasterPayload;
import com.norbeno.network.HyperdriveClientHooks;
import com.norbeno.network.HyperdriveJumpPayload;
import com.norbeno.network.HyperdrivePhasePayload;
import com.norbeno.network.ModifyBlasterPayload;
import com.norbeno.network.ReloadBlasterPayload;
import com.norbeno.network.StarfighterClientHooks;
import com.norbeno.network.StarfighterStatePayload;
import com.norbeno.network.StartCombatAnimationPayload;
import com.norbeno.network.SwbbNetworking;
import com.norbeno.network.SyncBlasterDataPayload;
import com.norbeno.network.SyncHyperdriveSystemsPayload;
import com.norbeno.network.ToggleLightsaberPayload;
import com.norbeno.network.VehicleControlPayload;
import com.norbeno.space.hyperdrive.HyperdriveJumpSequence;
import com.norbeno.space.hyperdrive.HyperdriveSystemManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class SwbbNeoForgeNetwork {

    /**
     * Every payload below is registered under this version string, and NeoForge checks it against
     * the other side's registration. If the byte layout of any payload changes, this string should
     * change too.
     */
    private static final String PROTOCOL_VERSION = "5";

    private SwbbNeoForgeNetwork() {}

    /**
     * Runs once per payload-registration event. The eight server-bound and six client-bound types
     * must match on both sides, and the four sender hooks at the end are set as static state in
     * their classes.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);
        // In each server-bound handler, context.player() is the sender. The instanceof check makes
        // the handler do nothing unless that sender is a ServerPlayer, so SwbbNetworking always
        // receives a server-side player.
        registrar.playToServer(
                ToggleLightsaberPayload.TYPE,
                ToggleLightsaberPayload.STREAM_CODEC,
                (payload, context) -> {
                    Player player = context.player();
                    if (player instanceof ServerPlayer serverPlayer) {
                        SwbbNetworking.handleToggle(serverPlayer);
                    }
                }
        );
        registrar.playToServer(
                FireBlasterPayload.TYPE,
                FireBlasterPayload.STREAM_CODEC,
                (payload, context) -> {
                    Player player = context.player();
                    if (player instanceof ServerPlayer serverPlayer) {
                        SwbbNetworking.handleFire(serverPlayer, payload);
                    }
                }
        );
        registrar.playToServer(
                ReloadBlasterPayload.TYPE,
                ReloadBlasterPayload.STREAM_CODEC,
                (payload, context) -> {
                    Player player = context.player();
                    if (player instanceof ServerPlayer serverPlayer) {
                        SwbbNetworking.handleReloadBlaster(serverPlayer, payload);
                    }
                }
        );
        registrar.playToServer(
                ModifyBlasterPayload.TYPE,
                ModifyBlasterPayload.STREAM_CODEC,
                (payload, context) -> {
                    Player player = context.player();
                    if (player instanceof ServerPlayer serverPlayer) {
                        SwbbNetworking.handleModifyBlaster(serverPlayer, payload);
                    }
                }
        );
        // Client-bound handlers wrap their work in enqueueWork so that the client code runs on the
        // main thread. Recoil only passes its pitch and yaw kicks on to the client hook.
        registrar.playToClient(
                BlasterRecoilPayload.TYPE,
                BlasterRecoilPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        BlasterClientHooks.onRecoil(payload.pitchKick(), payload.yawKick()))
        );
        // The client's blaster definitions are swapped out whole for the server's snapshot, not
        // merged. Anything absent from the payload is gone after this runs.
        registrar.playToClient(
                SyncBlasterDataPayload.TYPE,
                SyncBlasterDataPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        BlasterDataManager.replace(payload.data()))
        );
        registrar.playToServer(
                StartCombatAnimationPayload.TYPE,
                StartCombatAnimationPayload.STREAM_CODEC,
                (payload, context) -> {
                    Player player = context.player();
                    if (player instanceof ServerPlayer serverPlayer) {
                        SwbbNetworking.handleCombatStart(serverPlayer, payload.animation());
                    }
                }
        );
        registrar.playToServer(
                CombatHitPayload.TYPE,
                CombatHitPayload.STREAM_CODEC,
                (payload, context) -> {
                    Player player = context.player();
                    if (player instanceof ServerPlayer serverPlayer) {
                        // Only the target's entity id reaches SwbbNetworking. Looking up that id
                        // and checking it is left to handleCombatHit.
                        SwbbNetworking.handleCombatHit(serverPlayer, payload.targetId());
                    }
                }
        );
        registrar.playToClient(
                CombatAnimationPayload.TYPE,
                CombatAnimationPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        CombatClientHooks.onAnimation(payload.entityId(), payload.animation()))
        );
        registrar.playToServer(
                VehicleControlPayload.TYPE,
                VehicleControlPayload.STREAM_CODEC,
                (payload, context) -> {
                    Player player = context.player();
                    if (player instanceof ServerPlayer serverPlayer) {
                        SwbbNetworking.handleVehicleControl(serverPlayer, payload);
                    }
                }
        );
        registrar.playToClient(
                StarfighterStatePayload.TYPE,
                StarfighterStatePayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        StarfighterClientHooks.accept(payload))
        );
        registrar.playToServer(
                HyperdriveJumpPayload.TYPE,
                HyperdriveJumpPayload.STREAM_CODEC,
                (payload, context) -> {
                    Player player = context.player();
                    if (player instanceof ServerPlayer serverPlayer) {
                        SwbbNetworking.handleHyperdriveJump(serverPlayer, payload);
                    }
                }
        );
        // The client's hyperdrive system table is replaced whole with the server's snapshot, the
        // same way blaster data is replaced above.
        registrar.playToClient(
                SyncHyperdriveSystemsPayload.TYPE,
                SyncHyperdriveSystemsPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        HyperdriveSystemManager.replace(payload.systems()))
        );
        // The phase arrives as an int produced by the sender below. The client hook receives it
        // together with the elapsed tick count.
        registrar.playToClient(
                HyperdrivePhasePayload.TYPE,
                HyperdrivePhasePayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        HyperdriveClientHooks.onPhase(payload.phase(), payload.elapsedTicks()))
        );
        // The phase is sent as its enum ordinal, so the phase constants must be declared in the
        // same order on both sides. Reordering them would change which phase the client sees.
        HyperdriveJumpSequence.setSender((player, phase, elapsedTicks) ->
                PacketDistributor.sendToPlayer(
                        player,
                        new HyperdrivePhasePayload(phase.ordinal(), elapsedTicks)
                )
        );
        // The fighter's state goes to every player tracking the fighter entity. It is also sent to
        // the controlling passenger, but only when that passenger is a ServerPlayer.
        StarfighterStateSync.setBroadcaster((fighter, payload) -> {
            PacketDistributor.sendToPlayersTrackingEntity(fighter, payload);
            // The pilot is sent the state directly as well
            if (fighter.getControllingPassenger() instanceof ServerPlayer pilot) {
                PacketDistributor.sendToPlayer(pilot, payload);
            }
        });
        // Recoil goes only to the player who fired, because only that player's camera gets kicked.
        BlasterFiring.setRecoilSender((shooter, pitchKick, yawKick) ->
                PacketDistributor.sendToPlayer(
                        shooter,
                        new BlasterRecoilPayload(pitchKick, yawKick)
                )
        );
        // Animation payloads go to players tracking the source entity. This PacketDistributor
        // method does not include the source entity itself among the recipients.
        CombatAttacks.setAnimationBroadcaster((source, payload) ->
                PacketDistributor.sendToPlayersTrackingEntity(source, payload)
        );
    }
}
