/*
 * Wires the mod's gameplay systems to Fabric networking, connection events and resource reloading
 * in one register() call. It registers stream codecs for the payloads in both directions and
 * routes each incoming client payload to a handler in SwbbNetworking or SettlementDebugSync. It
 * then gives the sync and gameplay classes sender and broadcaster lambdas that decide which
 * players receive each outgoing payload. Connection events clear per-player state on disconnect
 * and push data snapshots on join. Five reload listeners load data, and the blaster, hyperdrive
 * and Force power sets are rebroadcast to all online players after every data pack reload.
 */
package com.norbeno.platform;

import com.norbeno.combat.CombatAttacks;
import com.norbeno.dialogue.DialogueReloadListener;
import com.norbeno.dialogue.DialogueSync;
import com.norbeno.entity.vehicle.StarfighterStateSync;
import com.norbeno.force.ForceCasting;
import com.norbeno.force.ForcePowerDataManager;
import com.norbeno.force.ForcePowerReloadListener;
import com.norbeno.force.ForceSync;
import com.norbeno.item.blaster.BlasterDataManager;
import com.norbeno.item.blaster.BlasterFiring;
import com.norbeno.item.blaster.BlasterReloadListener;
import com.norbeno.item.bounty.BountyQuestSync;
import com.norbeno.network.BlasterRecoilPayload;
import com.norbeno.network.ChooseDialogueOptionPayload;
import com.norbeno.network.CloseDialoguePayload;
import com.norbeno.network.CombatAnimationPayload;
import com.norbeno.network.CombatHitPayload;
import com.norbeno.network.FireBlasterPayload;
import com.norbeno.network.ForceCastVisualPayload;
import com.norbeno.network.ForceLightningChargePayload;
import com.norbeno.network.ForceLightningVisualPayload;
import com.norbeno.network.ForcePowerInputPayload;
import com.norbeno.network.HyperdriveArrivalReadyPayload;
import com.norbeno.network.HyperdriveJumpPayload;
import com.norbeno.network.HyperdrivePhasePayload;
import com.norbeno.network.LeaveDialoguePayload;
import com.norbeno.network.ModifyBlasterPayload;
import com.norbeno.network.OpenDialoguePayload;
import com.norbeno.network.ReloadBlasterPayload;
import com.norbeno.network.RequestSettlementBoundsPayload;
import com.norbeno.network.SelectForcePowerPayload;
import com.norbeno.network.ShopOpenPayload;
import com.norbeno.network.ShopPurchasePayload;
import com.norbeno.network.ShopSellerSync;
import com.norbeno.network.StarfighterStatePayload;
import com.norbeno.network.StartCombatAnimationPayload;
import com.norbeno.network.SwbbNetworking;
import com.norbeno.network.SyncBlasterDataPayload;
import com.norbeno.network.SyncForcePowersPayload;
import com.norbeno.network.SyncForceProfilePayload;
import com.norbeno.network.SyncHyperdriveSystemsPayload;
import com.norbeno.network.SyncReputationPayload;
import com.norbeno.network.SyncSettlementBoundsPayload;
import com.norbeno.network.SyncTrackedBountiesPayload;
import com.norbeno.network.ToggleLightsaberPayload;
import com.norbeno.network.UpgradeForcePowerPayload;
import com.norbeno.network.VehicleControlPayload;
import com.norbeno.quest.FactionQuestReloadListener;
import com.norbeno.reputation.ReputationSync;
import com.norbeno.space.hyperdrive.HyperdriveJumpSequence;
import com.norbeno.space.hyperdrive.HyperdriveSystemManager;
import com.norbeno.space.hyperdrive.HyperdriveSystemReloadListener;
import com.norbeno.space.vessel.SpaceVessels;
import com.norbeno.util.SwbbIds;
import com.norbeno.world.settlement.SettlementDebugSync;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3231;
import net.minecraft.class_3264;
import net.minecraft.class_8042;

/**
 * Central Fabric gameplay bridge. Payloads, packet handlers, sync senders,
 * reload listeners, player-join snapshots, and server-lifecycle plumbing live
 * here.
 */
public final class SwbbFabricNetwork {
	/**
	 * The private constructor keeps this static-only class from being instantiated.
	 */
	private SwbbFabricNetwork() {
	}

	/**
	 * Meant to run once during mod initialization, since it registers payload types, receivers and
	 * event listeners with no check for earlier registration.
	 */
	public static void register() {
		// Each payload's TYPE is paired with its STREAM_CODEC in the direction it travels: playC2S
		// for packets clients send, playS2C for packets the server sends. A payload must be
		// registered in the right direction before it can be received or sent, so these calls come
		// ahead of the receivers and senders below.
		PayloadTypeRegistry.playC2S().register(ToggleLightsaberPayload.TYPE, ToggleLightsaberPayload.STREAM_CODEC);
		PayloadTypeRegistry.playC2S().register(FireBlasterPayload.TYPE, FireBlasterPayload.STREAM_CODEC);
		PayloadTypeRegistry.playC2S().register(ReloadBlasterPayload.TYPE, ReloadBlasterPayload.STREAM_CODEC);
		PayloadTypeRegistry.playC2S().register(ModifyBlasterPayload.TYPE, ModifyBlasterPayload.STREAM_CODEC);
		PayloadTypeRegistry.playS2C().register(BlasterRecoilPayload.TYPE, BlasterRecoilPayload.STREAM_CODEC);
		PayloadTypeRegistry.playS2C().register(SyncBlasterDataPayload.TYPE, SyncBlasterDataPayload.STREAM_CODEC);
		PayloadTypeRegistry.playC2S().register(StartCombatAnimationPayload.TYPE, StartCombatAnimationPayload.STREAM_CODEC);
		PayloadTypeRegistry.playC2S().register(CombatHitPayload.TYPE, CombatHitPayload.STREAM_CODEC);
		PayloadTypeRegistry.playS2C().register(CombatAnimationPayload.TYPE, CombatAnimationPayload.STREAM_CODEC);
		PayloadTypeRegistry.playC2S().register(VehicleControlPayload.TYPE, VehicleControlPayload.STREAM_CODEC);
		PayloadTypeRegistry.playS2C().register(StarfighterStatePayload.TYPE, StarfighterStatePayload.STREAM_CODEC);
		PayloadTypeRegistry.playC2S().register(HyperdriveJumpPayload.TYPE, HyperdriveJumpPayload.STREAM_CODEC);
		PayloadTypeRegistry.playC2S().register(HyperdriveArrivalReadyPayload.TYPE, HyperdriveArrivalReadyPayload.STREAM_CODEC);
		PayloadTypeRegistry.playS2C().register(SyncHyperdriveSystemsPayload.TYPE, SyncHyperdriveSystemsPayload.STREAM_CODEC);
		PayloadTypeRegistry.playS2C().register(HyperdrivePhasePayload.TYPE, HyperdrivePhasePayload.STREAM_CODEC);
		PayloadTypeRegistry.playC2S().register(ShopPurchasePayload.TYPE, ShopPurchasePayload.STREAM_CODEC);
		PayloadTypeRegistry.playS2C().register(ShopOpenPayload.TYPE, ShopOpenPayload.STREAM_CODEC);
		PayloadTypeRegistry.playC2S().register(SelectForcePowerPayload.TYPE, SelectForcePowerPayload.STREAM_CODEC);
		PayloadTypeRegistry.playC2S().register(UpgradeForcePowerPayload.TYPE, UpgradeForcePowerPayload.STREAM_CODEC);
		PayloadTypeRegistry.playC2S().register(ForcePowerInputPayload.TYPE, ForcePowerInputPayload.STREAM_CODEC);
		PayloadTypeRegistry.playS2C().register(SyncForceProfilePayload.TYPE, SyncForceProfilePayload.STREAM_CODEC);
		PayloadTypeRegistry.playS2C().register(SyncForcePowersPayload.TYPE, SyncForcePowersPayload.STREAM_CODEC);
		PayloadTypeRegistry.playS2C().register(ForceCastVisualPayload.TYPE, ForceCastVisualPayload.STREAM_CODEC);
		PayloadTypeRegistry.playS2C().register(ForceLightningVisualPayload.TYPE, ForceLightningVisualPayload.STREAM_CODEC);
		PayloadTypeRegistry.playS2C().register(ForceLightningChargePayload.TYPE, ForceLightningChargePayload.STREAM_CODEC);
		PayloadTypeRegistry.playS2C().register(SyncReputationPayload.TYPE, SyncReputationPayload.STREAM_CODEC);
		PayloadTypeRegistry.playS2C().register(SyncTrackedBountiesPayload.TYPE, SyncTrackedBountiesPayload.STREAM_CODEC);
		PayloadTypeRegistry.playC2S().register(ChooseDialogueOptionPayload.TYPE, ChooseDialogueOptionPayload.STREAM_CODEC);
		PayloadTypeRegistry.playC2S().register(LeaveDialoguePayload.TYPE, LeaveDialoguePayload.STREAM_CODEC);
		PayloadTypeRegistry.playS2C().register(OpenDialoguePayload.TYPE, OpenDialoguePayload.STREAM_CODEC);
		PayloadTypeRegistry.playS2C().register(CloseDialoguePayload.TYPE, CloseDialoguePayload.STREAM_CODEC);
		PayloadTypeRegistry.playC2S().register(RequestSettlementBoundsPayload.TYPE, RequestSettlementBoundsPayload.STREAM_CODEC);
		PayloadTypeRegistry.playS2C().register(SyncSettlementBoundsPayload.TYPE, SyncSettlementBoundsPayload.STREAM_CODEC);

		// Each receiver takes the sending player from the context and passes it to a server-side
		// handler. Most handlers also get the whole payload, the combat handlers get only the
		// animation or target id field, and the toggle and settlement-bounds handlers get the
		// player alone.
		ServerPlayNetworking.registerGlobalReceiver(ToggleLightsaberPayload.TYPE,
			(payload, context) -> SwbbNetworking.handleToggle(context.player()));
		ServerPlayNetworking.registerGlobalReceiver(FireBlasterPayload.TYPE,
			(payload, context) -> SwbbNetworking.handleFire(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(ReloadBlasterPayload.TYPE,
			(payload, context) -> SwbbNetworking.handleReloadBlaster(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(ModifyBlasterPayload.TYPE,
			(payload, context) -> SwbbNetworking.handleModifyBlaster(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(StartCombatAnimationPayload.TYPE,
			(payload, context) -> SwbbNetworking.handleCombatStart(context.player(), payload.animation()));
		ServerPlayNetworking.registerGlobalReceiver(CombatHitPayload.TYPE,
			(payload, context) -> SwbbNetworking.handleCombatHit(context.player(), payload.targetId()));
		ServerPlayNetworking.registerGlobalReceiver(VehicleControlPayload.TYPE,
			(payload, context) -> SwbbNetworking.handleVehicleControl(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(HyperdriveJumpPayload.TYPE,
			(payload, context) -> SwbbNetworking.handleHyperdriveJump(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(HyperdriveArrivalReadyPayload.TYPE,
			(payload, context) -> SwbbNetworking.handleHyperdriveArrivalReady(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(ShopPurchasePayload.TYPE,
			(payload, context) -> SwbbNetworking.handleShopPurchase(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(SelectForcePowerPayload.TYPE,
			(payload, context) -> SwbbNetworking.handleSelectForcePower(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(UpgradeForcePowerPayload.TYPE,
			(payload, context) -> SwbbNetworking.handleUpgradeForcePower(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(ForcePowerInputPayload.TYPE,
			(payload, context) -> SwbbNetworking.handleForcePowerInput(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(ChooseDialogueOptionPayload.TYPE,
			(payload, context) -> SwbbNetworking.handleDialogueChoice(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(LeaveDialoguePayload.TYPE,
			(payload, context) -> SwbbNetworking.handleDialogueLeave(context.player(), payload));
		ServerPlayNetworking.registerGlobalReceiver(RequestSettlementBoundsPayload.TYPE,
			(payload, context) -> SettlementDebugSync.handleRequest(context.player()));

		// Until these setters run, the sync classes hold no way to reach the network, so
		// register() must complete before any of them tries to send.
		ForceSync.setProfileSender(ServerPlayNetworking::send);
		ReputationSync.setSender(ServerPlayNetworking::send);
		BountyQuestSync.setSender(ServerPlayNetworking::send);
		// The caster's visual goes to every player tracking the caster plus the caster. The
		// HashSet drops duplicates, so with two trackers the caster still gets one copy and three
		// packets go out in all.
		ForceSync.setVisualBroadcaster((source, payload) -> {
			Set<class_3222> recipients = new HashSet<>(PlayerLookup.tracking(source));
			recipients.add(source);
			recipients.forEach(player -> ServerPlayNetworking.send(player, payload));
		});
		// Uses the same recipient rule as the visual broadcaster: trackers plus the source, each
		// sent once.
		ForceSync.setLightningBroadcaster((source, payload) -> {
			Set<class_3222> recipients = new HashSet<>(PlayerLookup.tracking(source));
			recipients.add(source);
			recipients.forEach(player -> ServerPlayNetworking.send(player, payload));
		});
		// Unlike the lightning visual above, the charge payload is sent to a single given player
		// rather than broadcast.
		ForceSync.setLightningChargeSender(ServerPlayNetworking::send);
		ShopSellerSync.setSender(ServerPlayNetworking::send);
		// The same send method is passed for both of the senders that install takes.
		DialogueSync.install(ServerPlayNetworking::send, ServerPlayNetworking::send);
		SettlementDebugSync.setSender(ServerPlayNetworking::send);
		// The phase travels as its ordinal, so reordering that enum's constants changes what every
		// number means to the client.
		HyperdriveJumpSequence.setSender((player, phase, elapsedTicks, traceId) ->
			ServerPlayNetworking.send(player, new HyperdrivePhasePayload(phase.ordinal(), elapsedTicks, traceId)));
		// Builds a class_3231 for the vessel root, using the player's method_51469() and two
		// values read from the root's method_5864(), with a final consumer that ignores its input.
		// The packets it emits for this player are then sent in one batch.
		SpaceVessels.setEntityArrivalPairing((vesselRoot, player) -> {
			class_3231 pairing = new class_3231(
				player.method_51469(),
				vesselRoot,
				vesselRoot.method_5864().method_18388(),
				vesselRoot.method_5864().method_18389(),
				ignored -> {
				});
			// Packets from method_18757 are collected here and wrapped in a single class_8042, so
			// one method_14364 call on player.field_13987 carries all of them.
			List<class_2596<? super class_2602>> packets = new ArrayList<>();
			pairing.method_18757(player, packets::add);
			player.field_13987.method_14364(new class_8042(packets));
			// Returns true after every send; no path through this lambda returns false.
			return true;
		});
		// Starfighter state goes to every tracker, plus the pilot when the controlling passenger
		// is a class_3222. With no pilot, or a controller of another type, only trackers receive
		// it, and the set keeps a tracking pilot from getting it twice.
		StarfighterStateSync.setBroadcaster((fighter, payload) -> {
			Set<class_3222> recipients = new HashSet<>(PlayerLookup.tracking(fighter));
			if (fighter.getControllingPassenger() instanceof class_3222 pilot) {
				recipients.add(pilot);
			}
			recipients.forEach(player -> ServerPlayNetworking.send(player, payload));
		});
		// Recoil goes only to the firing player, carrying the pitch and yaw kicks.
		BlasterFiring.setRecoilSender((player, pitchKick, yawKick) ->
			ServerPlayNetworking.send(player, new BlasterRecoilPayload(pitchKick, yawKick)));
		// Combat animations go only to the players tracking the source; unlike the Force
		// broadcasters, the source itself is not added.
		CombatAttacks.setAnimationBroadcaster((source, payload) ->
			PlayerLookup.tracking(source).forEach(player -> ServerPlayNetworking.send(player, payload)));

		// On disconnect, per-player state is dropped from combat, Force casting and settlement
		// debug, keyed by the connection's field_14140 player.
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			CombatAttacks.forget(handler.field_14140);
			ForceCasting.forget(handler.field_14140);
			SettlementDebugSync.forget(handler.field_14140);
		});
		// SettlementDebugSync.shutdown runs as the server begins stopping.
		ServerLifecycleEvents.SERVER_STOPPING.register(SettlementDebugSync::shutdown);
		// All five listeners go on the resource manager selected by class_3264.field_14190. Each
		// is a thin subclass below that supplies the Fabric id this helper requires.
		ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new FabricBlasterReloadListener());
		ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new FabricHyperdriveReloadListener());
		ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new FabricForcePowerReloadListener());
		ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new FabricDialogueReloadListener());
		ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new FabricFactionQuestReloadListener());
		// A joining player first receives full snapshots of the blaster, hyperdrive and Force
		// power data, then their own Force, reputation and bounty profiles from the sync classes.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			ServerPlayNetworking.send(handler.field_14140, new SyncBlasterDataPayload(BlasterDataManager.all()));
			ServerPlayNetworking.send(handler.field_14140, new SyncHyperdriveSystemsPayload(HyperdriveSystemManager.all()));
			ServerPlayNetworking.send(handler.field_14140, new SyncForcePowersPayload(ForcePowerDataManager.all()));
			ForceSync.profile(handler.field_14140);
			ReputationSync.profile(handler.field_14140);
			BountyQuestSync.profile(handler.field_14140);
		});
		// After a data pack reload, the three data sets are resent to every player in
		// server.method_3760().method_14571(). This happens whatever the success flag says, and
		// per-player profiles are not resent.
		ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resources, success) ->
			server.method_3760().method_14571().forEach(player -> {
				ServerPlayNetworking.send(player, new SyncBlasterDataPayload(BlasterDataManager.all()));
				ServerPlayNetworking.send(player, new SyncHyperdriveSystemsPayload(HyperdriveSystemManager.all()));
				ServerPlayNetworking.send(player, new SyncForcePowersPayload(ForcePowerDataManager.all()));
			}));
	}

	/**
	 * Each wrapper adds only getFabricId to an existing reload listener. The id must stay unique
	 * among this class's listeners, and Fabric uses such ids to identify listeners and order them
	 * by dependency.
	 */
	private static final class FabricBlasterReloadListener extends BlasterReloadListener
		implements IdentifiableResourceReloadListener {
		@Override
		public class_2960 getFabricId() {
			return SwbbIds.id("blasters");
		}
	}

	private static final class FabricHyperdriveReloadListener extends HyperdriveSystemReloadListener
		implements IdentifiableResourceReloadListener {
		@Override
		public class_2960 getFabricId() {
			return SwbbIds.id("hyperdrive_systems");
		}
	}

	private static final class FabricForcePowerReloadListener extends ForcePowerReloadListener
		implements IdentifiableResourceReloadListener {
		@Override
		public class_2960 getFabricId() {
			return SwbbIds.id("force_powers");
		}
	}

	private static final class FabricDialogueReloadListener extends DialogueReloadListener
		implements IdentifiableResourceReloadListener {
		@Override
		public class_2960 getFabricId() {
			return SwbbIds.id("dialogues");
		}
	}

	private static final class FabricFactionQuestReloadListener extends FactionQuestReloadListener
		implements IdentifiableResourceReloadListener {
		@Override
		public class_2960 getFabricId() {
			return SwbbIds.id("faction_quests");
		}
	}
}
