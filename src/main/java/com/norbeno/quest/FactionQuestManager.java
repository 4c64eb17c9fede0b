/*
 * Runs faction quests for players: it offers and accepts them from giver mobs once reputation
 * reaches the threshold, tracks deliver, kill and discover objectives, and pays item and
 * reputation rewards. All quest state lives in the player profile's factionQuests map. Each change
 * builds a new profile, saves it through the profile service, then syncs the client with
 * BountyQuestSync. tick is meant to be called every server tick and does work only every
 * UPDATE_INTERVAL_TICKS. onLivingDeath drives kill progress and cancels delivery quests whose
 * giver died, and tryDeliver finishes a delivery for a given giver.
 */
package com.norbeno.quest;

import com.norbeno.item.bounty.BountyQuestSync;
import com.norbeno.profile.PlayerProfile;
import com.norbeno.profile.PlayerProfileService;
import com.norbeno.profile.SwbbPlayerProfiles;
import com.norbeno.reputation.ReputationFaction;
import com.norbeno.reputation.ReputationGameplay;
import com.norbeno.world.settlement.LocalSettlementQuestManager;
import com.norbeno.world.settlement.SettlementControlData;
import com.norbeno.world.settlement.SettlementRef;
import com.norbeno.world.settlement.Settlements;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class FactionQuestManager {
    /**
     * Inclusive threshold for isUnlocked, so a reputation of exactly 25 unlocks quests.
     */
    public static final int REQUIRED_REPUTATION = 25;
    /**
     * tick skips every server tick whose count is not divisible by this, so it runs once per 20
     * ticks.
     */
    private static final int UPDATE_INTERVAL_TICKS = 20;
    /**
     * Giver positions are stored only on ticks divisible by 100; since tick already passes only
     * multiples of 20, this is every fifth pass.
     */
    private static final int GIVER_POSITION_INTERVAL_TICKS = 100;
    private static final int GIVER_GLOW_DURATION_TICKS = 30;
    /**
     * Compared against squared distance, so the real limit is 96 * 96 = 9216.
     */
    private static final double GIVER_GLOW_DISTANCE = 96.0;
    /**
     * Placeholder id used when a definition has no target or icon.
     */
    private static final class_2960 EMPTY_ID = class_2960.method_60656("air");

    private FactionQuestManager() {
    }

    public static boolean isUnlocked(class_3222 player, ReputationFaction faction) {
        return ReputationGameplay.value(player, faction) >= REQUIRED_REPUTATION;
    }

    /**
     * Local settlement quests don't count here, and an expired quest still in the map until the
     * next tick pass doesn't block a new one.
     */
    public static boolean hasActiveQuest(class_3222 player, ReputationFaction faction) {
        long now = gameTime(player.field_13995);
        return profile(player).factionQuests().values().stream()
            .anyMatch(quest -> !quest.isLocalSettlementQuest()
                && quest.faction() == faction
                && !quest.isExpired(now));
    }

    /**
     * Empty when the faction is locked or a quest is already running; otherwise the pick uses the
     * giver's random source.
     */
    public static Optional<FactionQuestDataManager.Offer> offer(class_3222 player, class_1308 giver, ReputationFaction faction) {
        return isUnlocked(player, faction) && !hasActiveQuest(player, faction)
            ? FactionQuestDataManager.randomOffer(faction, giver.method_59922())
            : Optional.empty();
    }

    /**
     * Every condition is checked again at accept time because an offer may be stale: the giver
     * must still belong to the offer's faction, be alive and be within squared distance 49 (7
     * blocks).
     */
    public static boolean accept(class_3222 player, class_1308 giver, FactionQuestDataManager.Offer offer) {
        Optional<ReputationFaction> faction = FactionQuestGivers.faction(giver);
        if (faction.isEmpty() || faction.get() != offer.faction()
            || !isUnlocked(player, offer.faction())
            || hasActiveQuest(player, offer.faction())
            || !giver.method_5805()
            || giver.method_5858(player) > 49) {
            return false;
        }
        FactionQuestDefinition definition = offer.definition();
        class_2960 target = definition.target().orElse(EMPTY_ID);
        ReputationFaction targetFaction = definition.targetFaction().orElse(offer.faction());
        // Uses the explicit icon if one is given, else the target item for deliver quests, else
        // the placeholder id.
        class_2960 display = definition.objectiveIcon()
            .orElse(definition.type() == FactionQuestDefinition.Type.DELIVER ? target : EMPTY_ID);
        // The new quest starts at progress 0, expires at the current game time plus the duration,
        // and records the giver's UUID, dimension and block position.
        ActiveFactionQuest active = new ActiveFactionQuest(UUID.randomUUID(), offer.definitionId(),
            definition.type(), offer.faction(), gameTime(player.field_13995) + definition.durationTicks(),
            new ActiveFactionQuest.Objective(target, targetFaction, definition.targetDimension(), definition.settlementKind(), definition.amount(), 0, display),
            definition.rewards(), definition.reputationReward(),
            new ActiveFactionQuest.Giver(giver.method_5667(), giver.method_37908().method_27983().method_29177(), giver.method_24515()));
        PlayerProfileService profiles = SwbbPlayerProfiles.service(player.field_13995);
        PlayerProfile profile = profiles.getOrCreate(player.method_5667());
        profiles.save(profile.withFactionQuest(active));
        giver.method_5971();
        BountyQuestSync.profile(player);
        player.method_7353(class_2561.method_43471("message.swbb.faction_quest_accepted"), true);
        return true;
    }

    /**
     * Picks the first unexpired deliver quest whose stored giver UUID matches this mob;
     * NOT_APPLICABLE lets callers fall through to other handling.
     */
    public static DeliveryResult tryDeliver(class_3222 player, class_1308 giver) {
        long now = gameTime(player.field_13995);
        ActiveFactionQuest quest = profile(player).factionQuests().values().stream()
            .filter(value -> value.type() == FactionQuestDefinition.Type.DELIVER)
            .filter(value -> value.giver().entityId().equals(giver.method_5667()))
            .filter(value -> !value.isExpired(now))
            .findFirst().orElse(null);
        if (quest == null) {
            return DeliveryResult.NOT_APPLICABLE;
        }
        class_1792 item = class_7923.field_41178.method_10223(quest.objective().target());
        int required = quest.objective().required();
        int available = count(player, item);
        // Nothing is taken unless the full amount is present; for example, holding 3 of 5 only
        // shows "3/5" progress.
        if (available < required) {
            player.method_7353(class_2561.method_43469("message.swbb.faction_quest_delivery_progress",
                new Object[]{available, required}), true);
            return DeliveryResult.INCOMPLETE;
        }
        // Items are removed before complete, which reads the profile again and does nothing if the
        // quest is already gone.
        remove(player, item, required);
        LocalSettlementQuestManager.onDelivered(player, quest);
        complete(player, quest);
        return DeliveryResult.COMPLETED;
    }

    public static void tick(MinecraftServer server) {
        if (server.method_3780() % UPDATE_INTERVAL_TICKS != 0) {
            return;
        }
        long now = gameTime(server);
        // Each player's changes go into one updated profile and are saved once, and messages and
        // rewards come only after that save.
        for (class_3222 player : server.method_3760().method_14571()) {
            PlayerProfileService profiles = SwbbPlayerProfiles.service(server);
            PlayerProfile profile = profiles.getOrCreate(player.method_5667());
            List<ActiveFactionQuest> expired = new ArrayList<>();
            List<ActiveFactionQuest> completed = new ArrayList<>();
            PlayerProfile updated = profile;
            for (ActiveFactionQuest quest : profile.factionQuests().values()) {
                if (quest.isExpired(now)) {
                    expired.add(quest);
                    updated = updated.withoutFactionQuest(quest.id());
                } else if (quest.type() == FactionQuestDefinition.Type.DISCOVER && discovered(player, quest)) {
                    completed.add(quest);
                    updated = updated.withoutFactionQuest(quest.id());
                } else if (quest.type() == FactionQuestDefinition.Type.DELIVER) {
                    // updateDeliveryGiver returns the same instance unless the position changed,
                    // so an identity check is enough to detect a change.
                    ActiveFactionQuest moved = updateDeliveryGiver(player, quest, server.method_3780());
                    if (moved != quest) {
                        updated = updated.withFactionQuest(moved);
                    }
                }
            }
            if (!updated.equals(profile)) {
                profiles.save(updated);
                BountyQuestSync.profile(player);
            }
            for (ActiveFactionQuest quest : expired) {
                player.method_7353(class_2561.method_43471("message.swbb.faction_quest_expired"), true);
            }
            for (ActiveFactionQuest quest : completed) {
                grantRewards(player, quest);
                player.method_7353(class_2561.method_43471("message.swbb.faction_quest_complete"), true);
            }
        }
    }

    /**
     * Delivery quests tied to the dying entity are cancelled before the killer is checked, so they
     * fail even when no player killed it.
     */
    public static void onLivingDeath(class_1309 target, class_1282 source) {
        if (!(target.method_37908() instanceof class_3218 level)) {
            return;
        }
        failDeadGiver(level.method_8503(), target.method_5667());
        class_3222 killer = playerKiller(target, source);
        // Killing yourself never counts.
        if (killer == null || killer == target) {
            return;
        }
        class_2960 id = class_7923.field_41177.method_10221(target.method_5864());
        long now = gameTime(killer.field_13995);
        PlayerProfileService profiles = SwbbPlayerProfiles.service(killer.field_13995);
        PlayerProfile profile = profiles.getOrCreate(killer.method_5667());
        List<ActiveFactionQuest> completed = new ArrayList<>();
        PlayerProfile updated = profile;
        for (ActiveFactionQuest quest : profile.factionQuests().values()) {
            if (quest.type() != FactionQuestDefinition.Type.KILL || quest.isExpired(now)
                || !quest.objective().target().equals(id)) {
                continue;
            }
            // Each matching kill adds one; with required 3 and progress 2, this kill makes 3 and
            // completes the quest.
            int progress = quest.objective().progress() + 1;
            if (progress >= quest.objective().required()) {
                completed.add(quest);
                updated = updated.withoutFactionQuest(quest.id());
            } else {
                updated = updated.withFactionQuest(quest.withProgress(progress));
            }
        }
        // Equal profiles mean no kill quest matched, so nothing is saved or synced.
        if (updated.equals(profile)) {
            return;
        }
        profiles.save(updated);
        BountyQuestSync.profile(killer);
        for (ActiveFactionQuest quest : completed) {
            grantRewards(killer, quest);
            killer.method_7353(class_2561.method_43471("message.swbb.faction_quest_complete"), true);
        }
    }

    /**
     * The player must be in the quest's dimension, inside a settlement of the required kind, and
     * that settlement must be controlled by the target faction.
     */
    private static boolean discovered(class_3222 player, ActiveFactionQuest quest) {
        if (!player.method_37908().method_27983().method_29177().equals(quest.objective().targetDimension())) {
            return false;
        }
        Optional<SettlementRef> ref = Settlements.find(player.method_51469(), player.method_24515());
        return ref.filter(value -> value.kind().serializedName().equals(quest.objective().settlementKind()))
            .map(value -> SettlementControlData.getOrCreate(player.method_51469(), value).reputationFaction()
                == quest.objective().targetFaction())
            .orElse(false);
    }

    /**
     * Returns the quest unchanged if the giver's dimension isn't loaded or the entity is missing
     * or dead.
     */
    private static ActiveFactionQuest updateDeliveryGiver(class_3222 player, ActiveFactionQuest quest, int tick) {
        class_3218 level = level(player.field_13995, quest.giver().dimension());
        if (level == null) {
            return quest;
        }
        class_1297 entity = level.method_14190(quest.giver().entityId());
        if (!(entity instanceof class_1308 giver) || !giver.method_5805()) {
            return quest;
        }
        // The 30-tick glow is longer than the 20-tick pass interval, so the glow stays unbroken
        // while the player remains within range in the same level.
        if (player.method_37908() == level && player.method_5858(giver) <= GIVER_GLOW_DISTANCE * GIVER_GLOW_DISTANCE) {
            giver.method_6092(new class_1293(class_1294.field_5912, GIVER_GLOW_DURATION_TICKS, 0, false, false, false));
        }
        if (tick % GIVER_POSITION_INTERVAL_TICKS == 0 && !quest.giver().position().equals(giver.method_24515())) {
            return quest.withGiverPosition(giver.method_24515());
        }
        return quest;
    }

    /**
     * Scans every stored profile, including offline players, but only notifies players who are
     * online.
     */
    private static void failDeadGiver(MinecraftServer server, UUID giverId) {
        PlayerProfileService profiles = SwbbPlayerProfiles.service(server);
        // Loops over a copy so that saving profiles during the loop doesn't change the collection
        // being walked.
        for (PlayerProfile profile : new ArrayList<>(profiles.all())) {
            PlayerProfile updated = profile;
            boolean removed = false;
            for (ActiveFactionQuest quest : profile.factionQuests().values()) {
                if (quest.type() == FactionQuestDefinition.Type.DELIVER && quest.giver().entityId().equals(giverId)) {
                    updated = updated.withoutFactionQuest(quest.id());
                    removed = true;
                }
            }
            if (!removed) {
                continue;
            }
            profiles.save(updated);
            class_3222 player = server.method_3760().method_14602(profile.playerId());
            if (player != null) {
                BountyQuestSync.profile(player);
                player.method_7353(class_2561.method_43471("message.swbb.faction_quest_giver_lost"), true);
            }
        }
    }

    /**
     * Returns early if the quest is no longer in the profile, so rewards can't be granted twice
     * for one quest.
     */
    private static void complete(class_3222 player, ActiveFactionQuest quest) {
        PlayerProfileService profiles = SwbbPlayerProfiles.service(player.field_13995);
        PlayerProfile profile = profiles.getOrCreate(player.method_5667());
        if (!profile.factionQuests().containsKey(quest.id())) {
            return;
        }
        profiles.save(profile.withoutFactionQuest(quest.id()));
        BountyQuestSync.profile(player);
        grantRewards(player, quest);
        player.method_7353(class_2561.method_43471("message.swbb.faction_quest_complete"), true);
    }

    /**
     * Item ids that resolve to air are skipped.
     */
    private static void grantRewards(class_3222 player, ActiveFactionQuest quest) {
        for (FactionQuestReward reward : quest.rewards()) {
            class_1792 item = class_7923.field_41178.method_10223(reward.item());
            if (item == class_1802.field_8162) {
                continue;
            }
            // Inclusive random count; with minimum 2 and maximum 5 the bound is 4, giving 2 to 5.
            int remaining = reward.minimum() + player.method_59922().method_43048(reward.maximum() - reward.minimum() + 1);
            while (remaining > 0) {
                // Splits the count into stacks of at most the item's max size; 70 of a 64-stack
                // item gives 64 and 6, and anything that doesn't fit in the inventory is dropped.
                class_1799 stack = new class_1799(item, Math.min(remaining, item.method_7882()));
                remaining -= stack.method_7947();
                if (!player.method_31548().method_7394(stack)) {
                    player.method_7328(stack, false);
                }
            }
        }
        if (quest.reputationReward() != 0) {
            ReputationGameplay.adjust(player, quest.faction(), quest.reputationReward());
        }
    }

    /**
     * Sums matching stacks across every inventory slot.
     */
    private static int count(class_3222 player, class_1792 item) {
        int total = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_31574(item)) {
                total += stack.method_7947();
            }
        }
        return total;
    }

    /**
     * Takes from slots in index order until the amount is met, then marks the inventory as
     * changed.
     */
    private static void remove(class_3222 player, class_1792 item, int amount) {
        int remaining = amount;
        for (int i = 0; i < player.method_31548().method_5439() && remaining > 0; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_31574(item)) {
                int taken = Math.min(remaining, stack.method_7947());
                stack.method_7934(taken);
                remaining -= taken;
            }
        }
        player.method_31548().method_5431();
    }

    private static PlayerProfile profile(class_3222 player) {
        return SwbbPlayerProfiles.service(player.field_13995).getOrCreate(player.method_5667());
    }

    /**
     * Uses overworld time, so quest deadlines mean the same in every dimension.
     */
    private static long gameTime(MinecraftServer server) {
        return server.method_30002().method_8510();
    }

    /**
     * Null when that dimension isn't loaded.
     */
    private static class_3218 level(MinecraftServer server, class_2960 id) {
        return server.method_3847(class_5321.method_29179(class_7924.field_41223, id));
    }

    /**
     * Uses the damage source's attacker if it is a player, otherwise the target's own attacker
     * reference, otherwise null.
     */
    private static class_3222 playerKiller(class_1309 target, class_1282 source) {
        if (source.method_5529() instanceof class_3222 direct) {
            return direct;
        }
        return target.method_6124() instanceof class_3222 player ? player : null;
    }

    public enum DeliveryResult {
        NOT_APPLICABLE,
        INCOMPLETE,
        COMPLETED
    }
}
