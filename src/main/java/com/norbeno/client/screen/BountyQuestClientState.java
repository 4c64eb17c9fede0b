/*
 * Holds the client's latest copy of bounties and active faction quests in static lists. replace
 * swaps in both lists together and clear empties both. Readers get unmodifiable lists, so they
 * cannot change the shared state through them.
 */
package com.norbeno.client.screen;

import com.norbeno.item.bounty.BountyData;
import com.norbeno.quest.ActiveFactionQuest;
import com.norbeno.quest.FactionQuestDefinition;

import java.util.List;
import java.util.UUID;

public final class BountyQuestClientState {
	private static List<BountyData> bounties = List.of();
	private static List<ActiveFactionQuest> factionQuests = List.of();

	private BountyQuestClientState() {
	}

	public static List<BountyData> all() {
		return bounties;
	}

	public static List<ActiveFactionQuest> factionQuests() {
		return factionQuests;
	}

	/**
	 * True when any active delivery quest names this entity as its giver; other quest types are
	 * ignored.
	 */
	public static boolean isDeliveryGiver(UUID entityId) {
		return factionQuests.stream().anyMatch(quest -> quest.type() == FactionQuestDefinition.Type.DELIVER
				&& quest.giver().entityId().equals(entityId));
	}

	public static void replace(List<BountyData> updatedBounties, List<ActiveFactionQuest> updatedFactionQuests) {
		bounties = List.copyOf(updatedBounties);
		factionQuests = List.copyOf(updatedFactionQuests);
	}

	public static void clear() {
		bounties = List.of();
		factionQuests = List.of();
	}
}
