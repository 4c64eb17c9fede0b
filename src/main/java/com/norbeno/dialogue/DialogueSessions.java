/*
 * Runs server-side conversations between players and mobs. interact screens a click and begin
 * opens a session; the show methods build each page and send it, and choose acts on the option
 * index the client returns. BY_PLAYER and PLAYER_BY_ENTITY are kept in step, so a player has one
 * session and an entity one speaker. tick, validSession and hold recheck the session against the
 * world.
 */
package com.norbeno.dialogue;

import com.norbeno.entity.base.SwbbVillagerEntity;
import com.norbeno.item.SwbbItems;
import com.norbeno.quest.FactionQuestDataManager;
import com.norbeno.quest.FactionQuestDefinition;
import com.norbeno.quest.FactionQuestGivers;
import com.norbeno.quest.FactionQuestManager;
import com.norbeno.quest.FactionQuestReward;
import com.norbeno.reputation.ReputationFaction;
import com.norbeno.reputation.ReputationGameplay;
import com.norbeno.world.settlement.LocalSettlementQuestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/** Server-owned right-click dialogue flow, including data-driven branches and trade integration. */
public final class DialogueSessions {
	/**
	 * Checks compare against RANGE * RANGE, which is 49.0 here; interact hardcodes that 49.0.
	 */
	public static final double RANGE = 7.0;
	private static final class_2960 EMPTY_ID = class_2960.method_60656("air");
	/**
	 * Maps a player id to the open session. isEngaged and hold read only PLAYER_BY_ENTITY, so
	 * every change here must be mirrored there.
	 */
	private static final Map<UUID, Session> BY_PLAYER = new HashMap<>();

	/**
	 * The player currently talking to each entity; an entity holds at most one conversation.
	 */
	private static final Map<UUID, UUID> PLAYER_BY_ENTITY = new HashMap<>();

	private DialogueSessions() {
	}

	/**
	 * Gates a click in order: a DialogueEntity and hand class_1268.field_5808, the client side, a
	 * server player, reputation access, then quest delivery. A completed delivery ends the click
	 * before any dialogue. A missing definition, a dead entity or a distance over 49.0 opens
	 * nothing.
	 */
	public static class_1269 interact(class_1308 entity, class_1657 player, class_1268 hand) {
		if (!(entity instanceof DialogueEntity) || hand != class_1268.field_5808) {
			return class_1269.field_5811;
		}
		if (entity.method_37908().field_9236) {
			return class_1269.field_5812;
		}
		if (!(player instanceof class_3222 serverPlayer)) {
			return class_1269.field_5811;
		}
		if (!ReputationGameplay.canEnterDialogue(entity, serverPlayer)) {
			return class_1269.field_5814;
		}
		FactionQuestManager.DeliveryResult delivery = FactionQuestManager.tryDeliver(serverPlayer, entity);
		if (delivery == FactionQuestManager.DeliveryResult.COMPLETED) {
			return class_1269.field_21466;
		}
		DialogueDefinition definition = DialogueDataManager.forEntity(entity).orElse(null);
		if (definition == null || !entity.method_5805() || entity.method_5858(player) > 49.0) {
			return class_1269.field_5811;
		}
		begin(serverPlayer, entity, definition);
		return class_1269.field_21466;
	}

	private static void begin(class_3222 player, class_1308 entity, DialogueDefinition definition) {
		// Replace this player's active prompt and take the entity over from any other player
		// still talking to it.
		close(player, false);
		// A different player holding this entity is closed with a client notice. If that player is
		// no longer in the player list, only the stale entity entry is dropped.
		UUID previousPlayer = PLAYER_BY_ENTITY.get(entity.method_5667());
		if (previousPlayer != null && !previousPlayer.equals(player.method_5667())) {
			class_3222 previous = player.field_13995.method_3760().method_14602(previousPlayer);
			if (previous != null) {
				close(previous, true);
			} else {
				PLAYER_BY_ENTITY.remove(entity.method_5667());
			}
		}
		// The line is fixed once per session from the entity's random source and the line count,
		// so returning to the root page repeats it. It needs the non-empty line list that validate
		// demands.
		int lineIndex = class_3532.method_15387(entity.method_59922().method_43054(), definition.lines().size());
		Session session = new Session(entity.method_5667(), entity.method_5628(), definition, lineIndex);
		BY_PLAYER.put(player.method_5667(), session);
		PLAYER_BY_ENTITY.put(entity.method_5667(), player.method_5667());
		entity.method_5980(null);
		// Stop pathing so the entity stays put while the conversation opens.
		entity.method_5942().method_6340();
		((DialogueEntity) entity).startGreetingAnimation();
		showRoot(player, entity, session);
	}

	/**
	 * Builds the main page, and the order here is the button order choose indexes into. The
	 * faction quest comes first, disabled and labelled LOCKED until unlocked. A local quest
	 * follows, then the data options minus trade-only ones when trading is off. A trade button is
	 * added if trading is possible and none exists, and Return if nothing closes.
	 */
	private static void showRoot(class_3222 player, class_1308 entity, Session session) {
		DialogueTrader trader = entity instanceof DialogueTrader candidate ? candidate : null;
		boolean canTrade = trader != null && trader.hasDialogueTrade(player);
		String tradeLabel = trader == null ? "Trade" : trader.dialogueTradeLabel();
		List<SessionOption> options = new ArrayList<>();
		var questFaction = FactionQuestGivers.faction(entity);
		questFaction.ifPresent(faction -> {
			boolean unlocked = FactionQuestManager.isUnlocked(player, faction);
			options.add(new SessionOption(unlocked ? "Quest." : "LOCKED", SessionAction.OPEN_QUEST, unlocked));
		});
		if (entity instanceof SwbbVillagerEntity villager
				&& LocalSettlementQuestManager.offer(player, villager).isPresent()) {
			options.add(new SessionOption("Quest", SessionAction.OPEN_LOCAL_QUEST, true));
		}
		for (DialogueDefinition.Option option : session.definition.options()) {
			if (option.requiresTrade() && !canTrade) {
				continue;
			}
			// A data TRADE option shows the trader's label, or "Trade" for a non-trader. Every
			// other action becomes CLOSE with its own label.
			options.add(new SessionOption(
				option.action() == DialogueDefinition.Action.TRADE ? tradeLabel : option.label(),
				option.action() == DialogueDefinition.Action.TRADE ? SessionAction.TRADE : SessionAction.CLOSE,
				true
			));
		}
		if (canTrade && options.stream().noneMatch(option -> option.action == SessionAction.TRADE)) {
			options.add(new SessionOption(tradeLabel, SessionAction.TRADE, true));
		}
		if (options.stream().noneMatch(option -> option.action == SessionAction.CLOSE)) {
			options.add(new SessionOption("Return", SessionAction.CLOSE, true));
		}
		session.options = List.copyOf(options);
		session.offer = null;
		session.localOffer = null;
		send(player, entity, session.definition.lines().get(session.lineIndex), session.options, Optional.empty());
	}

	/**
	 * Falls back to the root page when there is no villager or no offer. Otherwise it stores the
	 * offer and shows a DELIVER quest whose target and icon are the requested item, lasting 48_000
	 * ticks with reputation reward 1.
	 */
	private static void showLocalQuest(class_3222 player, class_1308 entity, Session session) {
		if (!(entity instanceof SwbbVillagerEntity villager)) {
			showRoot(player, entity, session);
			return;
		}
		var offer = LocalSettlementQuestManager.offer(player, villager).orElse(null);
		if (offer == null) {
			showRoot(player, entity, session);
			return;
		}
		session.localOffer = offer;
		session.options = List.of(
			new SessionOption("Accept", SessionAction.ACCEPT_LOCAL_QUEST, true),
			new SessionOption("Deny", SessionAction.DENY_LOCAL_QUEST, true)
		);
		var rewards = List.of(new FactionQuestReward(
			class_7923.field_41178.method_10221(SwbbItems.BRONZE_CREDIT.get()),
			offer.rewardCredits(), offer.rewardCredits()));
		DialoguePresentation.QuestDetails details = new DialoguePresentation.QuestDetails(
			FactionQuestDefinition.Type.DELIVER, offer.itemId(), offer.rewardFaction(),
			player.method_37908().method_27983().method_29177(), offer.settlement().kind().serializedName(),
			offer.count(), 48_000, offer.itemId(), rewards, offer.rewardFaction(), 1);
		send(player, entity, "Bring me " + offer.count() + " " + offer.itemName()
				+ ". The settlement will make it worth your time.", session.options, Optional.of(details));
	}

	/**
	 * Checks unlock, then an active quest for the faction, then an available offer. The last two
	 * cases show a message with only Return.
	 */
	private static void showQuest(class_3222 player, class_1308 entity, Session session, ReputationFaction faction) {
		if (!FactionQuestManager.isUnlocked(player, faction)) {
			showRoot(player, entity, session);
			return;
		}
		if (FactionQuestManager.hasActiveQuest(player, faction)) {
			session.options = List.of(new SessionOption("Return", SessionAction.RETURN_ROOT, true));
			session.offer = null;
			send(player, entity, "You already have an active assignment for this faction.", session.options, Optional.empty());
			return;
		}
		FactionQuestDataManager.Offer offer = FactionQuestManager.offer(player, entity, faction).orElse(null);
		if (offer == null) {
			session.options = List.of(new SessionOption("Return", SessionAction.RETURN_ROOT, true));
			session.offer = null;
			send(player, entity, "No assignments are available right now.", session.options, Optional.empty());
			return;
		}
		session.offer = offer;
		session.options = List.of(
			new SessionOption("Accept", SessionAction.ACCEPT_QUEST, true),
			new SessionOption("Reject", SessionAction.REJECT_QUEST, true),
			new SessionOption("Return", SessionAction.RETURN_ROOT, true)
		);
		FactionQuestDefinition definition = offer.definition();
		// Missing values fall back: target to EMPTY_ID and target faction to the giver's faction.
		// The icon falls back to the target for DELIVER quests, else to EMPTY_ID.
		DialoguePresentation.QuestDetails details = new DialoguePresentation.QuestDetails(
			definition.type(), definition.target().orElse(EMPTY_ID),
			definition.targetFaction().orElse(faction), definition.targetDimension(),
			definition.settlementKind(), definition.amount(), definition.durationTicks(),
			definition.objectiveIcon().orElse(definition.type() == FactionQuestDefinition.Type.DELIVER
				? definition.target().orElse(EMPTY_ID) : EMPTY_ID),
			definition.rewards(), faction, definition.reputationReward());
		send(player, entity, definition.briefing(), session.options, Optional.of(details));
	}

	/**
	 * Labels and enabled flags keep the session order, which lets choose map a client index back
	 * to an action.
	 */
	private static void send(class_3222 player, class_1308 entity, String line, List<SessionOption> options,
			Optional<DialoguePresentation.QuestDetails> details) {
		DialogueSync.open(player, entity.method_5628(), new DialoguePresentation(
			entity.method_5476().getString(), line, options.stream()
				.map(option -> new DialoguePresentation.Option(option.label, option.enabled)).toList(), details));
	}

	/**
	 * A stale session, an index outside 0..size-1 or a missing entity ends the conversation with a
	 * close notice. A disabled option is ignored, and the page stays open.
	 */
	public static void choose(class_3222 player, int entityId, int optionIndex) {
		Session session = validSession(player, entityId);
		if (session == null || optionIndex < 0 || optionIndex >= session.options.size()) {
			close(player, true);
			return;
		}
		class_1297 found = player.method_51469().method_14190(session.entityUuid);
		if (!(found instanceof class_1308 entity)) {
			close(player, true);
			return;
		}
		SessionOption option = session.options.get(optionIndex);
		if (!option.enabled) {
			return;
		}
		switch (option.action) {
			case CLOSE -> close(player, true);
			// The session ends first, and trade availability is checked again because it may have
			// changed since the page was built.
			case TRADE -> {
				close(player, true);
				if (entity instanceof DialogueTrader trader && trader.hasDialogueTrade(player)) {
					trader.openDialogueTrade(player);
				}
			}
			case OPEN_QUEST -> FactionQuestGivers.faction(entity)
				.ifPresentOrElse(faction -> showQuest(player, entity, session, faction), () -> close(player, true));
			// The offer is read, the dialogue is closed, then the quest is accepted; a null offer
			// only closes.
			case ACCEPT_QUEST -> {
				var offer = session.offer;
				close(player, true);
				if (offer != null) {
					FactionQuestManager.accept(player, entity, offer);
				}
			}
			case REJECT_QUEST -> close(player, true);
			case RETURN_ROOT -> showRoot(player, entity, session);
			case OPEN_LOCAL_QUEST -> showLocalQuest(player, entity, session);
			case ACCEPT_LOCAL_QUEST -> {
				var offer = session.localOffer;
				close(player, true);
				if (offer != null && entity instanceof SwbbVillagerEntity villager) {
					LocalSettlementQuestManager.accept(player, villager, offer);
				}
			}
			case DENY_LOCAL_QUEST -> close(player, true);
		}
	}

	/**
	 * Closes silently, and only on a matching entity id, so a late leave for an earlier entity
	 * cannot end a newer conversation.
	 */
	public static void leave(class_3222 player, int entityId) {
		Session session = BY_PLAYER.get(player.method_5667());
		if (session != null && session.entityId == entityId) {
			close(player, false);
		}
	}

	/**
	 * Whether a player is currently in dialogue with the entity.
	 */
	public static boolean isEngaged(class_1308 entity) {
		return PLAYER_BY_ENTITY.containsKey(entity.method_5667());
	}

	/**
	 * Iterates over a copy of the keys because close removes entries from BY_PLAYER. An offline
	 * player loses the session silently. Everyone else is closed with a notice when the mob is
	 * gone, dead, out of range or barred by reputation.
	 */
	public static void tick(MinecraftServer server) {
		for (UUID playerId : List.copyOf(BY_PLAYER.keySet())) {
			class_3222 player = server.method_3760().method_14602(playerId);
			if (player == null) {
				Session removed = BY_PLAYER.remove(playerId);
				// Removing by key and value keeps the entry if another player has already taken
				// the entity over.
				if (removed != null) PLAYER_BY_ENTITY.remove(removed.entityUuid, playerId);
				continue;
			}
			Session session = BY_PLAYER.get(playerId);
			class_1297 target = player.method_51469().method_14190(session.entityUuid);
			if (!(target instanceof class_1308 mob) || !mob.method_5805()
					|| player.method_5858(mob) > RANGE * RANGE
					|| !ReputationGameplay.canEnterDialogue(mob, player)) {
				close(player, true);
			}
		}
	}

	/** Keeps an engaged entity still and looking at the player it is talking to. */
	public static void hold(class_1308 entity) {
		// Acts only on the server, and only while the engaged player is online in the same world.
		// It passes 0.0 for the outer arguments of method_18800 and keeps the middle value from
		// method_18798.
		if (entity.method_37908().field_9236) return;
		UUID playerId = PLAYER_BY_ENTITY.get(entity.method_5667());
		MinecraftServer server = entity.method_37908().method_8503();
		if (playerId == null || server == null) return;
		class_3222 player = server.method_3760().method_14602(playerId);
		if (player == null || player.method_37908() != entity.method_37908()) return;

		entity.method_5980(null);
		entity.method_5942().method_6340();
		entity.method_18800(0.0, entity.method_18798().field_1351, 0.0);
		entity.method_5988().method_6226(player, 30.0F, 30.0F);
	}

	public static void forget(class_3222 player) {
		close(player, false);
	}

	public static void shutdown(MinecraftServer server) {
		BY_PLAYER.clear();
		PLAYER_BY_ENTITY.clear();
	}

	/**
	 * Returns the session only when it matches entityId and its entity is found, alive, in range
	 * and allowed by reputation. Otherwise it returns null, which choose treats as a reason to
	 * close.
	 */
	private static Session validSession(class_3222 player, int entityId) {
		Session session = BY_PLAYER.get(player.method_5667());
		if (session == null || session.entityId != entityId) {
			return null;
		}
		class_1297 entity = player.method_51469().method_14190(session.entityUuid);
		if (!(entity instanceof class_1308 mob) || !mob.method_5805()
				|| player.method_5858(mob) > RANGE * RANGE
				|| !ReputationGameplay.canEnterDialogue(mob, player)) {
			return null;
		}
		return session;
	}

	/**
	 * Removes the player entry, then the entity entry only if it still points at this player. The
	 * close payload is sent only when notifyClient is true, and with no session nothing happens.
	 */
	private static void close(class_3222 player, boolean notifyClient) {
		Session removed = BY_PLAYER.remove(player.method_5667());
		if (removed == null) return;
		PLAYER_BY_ENTITY.remove(removed.entityUuid, player.method_5667());
		if (notifyClient) DialogueSync.close(player, removed.entityId);
	}

	private enum SessionAction {
		CLOSE,
		TRADE,
		OPEN_QUEST,
		ACCEPT_QUEST,
		REJECT_QUEST,
		RETURN_ROOT,
		OPEN_LOCAL_QUEST,
		ACCEPT_LOCAL_QUEST,
		DENY_LOCAL_QUEST
	}

	private record SessionOption(String label, SessionAction action, boolean enabled) {
	}

	/**
	 * The entity is kept by UUID for world lookups and by int id to match client messages. Each
	 * page replaces options, and offer or localOffer holds the quest on the current page until
	 * showRoot clears it.
	 */
	private static final class Session {
		private final UUID entityUuid;
		private final int entityId;
		private final DialogueDefinition definition;
		private final int lineIndex;
		private List<SessionOption> options = List.of();
		private com.norbeno.quest.FactionQuestDataManager.Offer offer;
		private LocalSettlementQuestManager.Offer localOffer;

		private Session(UUID entityUuid, int entityId, DialogueDefinition definition, int lineIndex) {
			this.entityUuid = entityUuid;
			this.entityId = entityId;
			this.definition = definition;
			this.lineIndex = lineIndex;
		}
	}
}
