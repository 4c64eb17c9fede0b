/*
 * Offers, accepts and settles daily delivery orders from resident and worker villagers on
 * Tatooine. offer builds an order from the giver's UUID, the current day and the settlement's
 * lowest stock, and stores nothing. accept calls offer again and goes ahead only when the result
 * equals the offer the player saw; it then stores an ActiveFactionQuest in the player's profile
 * and marks the giver's day as claimed. onDelivered later adds the delivered count back to the
 * stock that the order's item belongs to. No offer is made while the player holds an unexpired
 * local quest.
 */
package com.norbeno.world.settlement;

import com.norbeno.entity.base.SwbbVillagerEntity;
import com.norbeno.entity.mob.JawaEntity;
import com.norbeno.entity.npc.NpcRole;
import com.norbeno.item.SwbbItems;
import com.norbeno.item.bounty.BountyQuestSync;
import com.norbeno.profile.PlayerProfile;
import com.norbeno.profile.PlayerProfileService;
import com.norbeno.profile.SwbbPlayerProfiles;
import com.norbeno.quest.ActiveFactionQuest;
import com.norbeno.quest.FactionQuestDefinition;
import com.norbeno.quest.FactionQuestReward;
import com.norbeno.reputation.ReputationFaction;
import com.norbeno.space.SpaceDimensions;
import com.norbeno.util.SwbbIds;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/// Server-side controller for the lightweight, civilian-only procedural market order.
public final class LocalSettlementQuestManager {
    /**
     * Quest lifetime, added to the game time read at acceptance: 2 × 24,000 = 48,000 ticks.
     */
    public static final int DURATION_TICKS = 24_000 * 2;

    /**
     * Order pool; each entry gives the item, the required count, the bronze-credit reward and the
     * stock it refills. For example, tato_bulb asks for 4 items, pays 2 credits and refills FOOD.
     * onDelivered finds a template by item id and takes the first match.
     */
    private static final List<QuestTemplate> QUESTS = List.of(
            quest("tato_bulb", 4, 2, SettlementLifeData.Stock.FOOD),
            quest("desert_plum", 6, 2, SettlementLifeData.Stock.FOOD),
            quest("sidi_gourd", 3, 2, SettlementLifeData.Stock.FOOD),
            quest("threeberry", 8, 1, SettlementLifeData.Stock.FOOD),
            quest("cacta_fruit", 5, 2, SettlementLifeData.Stock.FOOD),
            quest("sage_leaves", 6, 2, SettlementLifeData.Stock.FOOD),
            quest("poonten_fiber", 8, 2, SettlementLifeData.Stock.MATERIALS),
            quest("dune_fiber", 8, 2, SettlementLifeData.Stock.MATERIALS),
            quest("dry_twig", 12, 1, SettlementLifeData.Stock.MATERIALS),
            quest("rocky_branch", 8, 2, SettlementLifeData.Stock.MATERIALS),
            quest("scrap_metal", 4, 3, SettlementLifeData.Stock.MATERIALS),
            quest("durasteel_nugget", 6, 2, SettlementLifeData.Stock.MATERIALS),
            quest("tatooine_water_bottle", 2, 3, SettlementLifeData.Stock.WATER)
    );

    private LocalSettlementQuestManager() {
    }

    /**
     * Builds the offer only from world state and the giver, so two calls on the same day with
     * unchanged stock give equal results, and accept depends on that.
     */
    public static Optional<Offer> offer(class_3222 player, SwbbVillagerEntity giver) {
        if (!(giver.method_37908() instanceof class_3218 level)
                || !SpaceDimensions.TATOOINE.equals(level.method_27983())
                || !isCivilianRole(giver.npcRole())
                || !isSelectedGiver(giver.method_5667())
                || hasActiveQuest(player)) return Optional.empty();
        SettlementRef settlement = giver.settlementState().center()
                .flatMap(center -> Settlements.find(level, center))
                .orElse(null);
        // A giver whose settlement center cannot be resolved offers nothing.
        if (settlement == null) return Optional.empty();
        // Day index is level time divided by 24,000; for example, time 50,000 gives day 2.
        long day = level.method_8532() / 24_000L;
        // One order per giver per day; accept records the day through claimLocalQuest.
        if (giver.settlementState().lastLocalQuestDay() == day) return Optional.empty();
        SettlementLifeData.Snapshot life = SettlementLifeData.getOrCreate(level, settlement);
        // Picks the stock with the smallest current value, so orders aim at what the settlement
        // lacks most.
        SettlementLifeData.Stock need = Arrays.stream(SettlementLifeData.Stock.values())
                .min(java.util.Comparator.comparingInt(life::stock))
                .orElse(SettlementLifeData.Stock.FOOD);
        List<QuestTemplate> candidates = QUESTS.stream().filter(candidate -> candidate.stock == need).toList();
        // Seeds the choice from both UUID halves and the day, so a giver keeps the same template
        // all day and may switch on the next.
        long mixed = giver.method_5667().getMostSignificantBits()
                ^ Long.rotateLeft(giver.method_5667().getLeastSignificantBits(), 17)
                ^ day * -7046029254386353131L;
        // Folds the 64-bit mix to an int and maps it into the candidate list with floorMod, which
        // stays non-negative for negative values; for example, a folded -1 with 6 FOOD candidates
        // picks index 5.
        QuestTemplate template = candidates.get(Math.floorMod((int) (mixed ^ (mixed >>> 32)), candidates.size()));
        // Jawas pay reputation to JAWA_MERCHANTS. Other givers pay the settlement's controlling
        // faction, which getOrCreate assigns on first lookup.
        ReputationFaction rewardFaction = giver instanceof JawaEntity
                ? ReputationFaction.JAWA_MERCHANTS
                : SettlementControlData.getOrCreate(level, settlement).reputationFaction();
        return Optional.of(new Offer(day, settlement, template.itemId, template.count, template.rewardCredits, template.stock, rewardFaction));
    }

    public static boolean accept(class_3222 player, SwbbVillagerEntity giver, Offer offer) {
        // Recomputes the offer and requires equality. This rejects an offer from an earlier day,
        // after a stock shift, after the giver's daily claim or while the player already has a
        // local quest. It also requires a living giver within the 49.0 squared-distance limit.
        Offer liveOffer = offer(player, giver).orElse(null);
        if (liveOffer == null || !liveOffer.equals(offer) || !giver.method_5805()
                || giver.method_5858(player) > 49.0d) return false;
        long gameTime = player.field_13995.method_30002().method_8510();
        // A deliver quest with zero progress toward offer.count of the item. It pays bronze
        // credits with equal minimum and maximum, and records the giver's UUID, dimension and
        // block position for onDelivered.
        ActiveFactionQuest quest = new ActiveFactionQuest(UUID.randomUUID(), ActiveFactionQuest.LOCAL_SETTLEMENT_DEFINITION,
                FactionQuestDefinition.Type.DELIVER, offer.rewardFaction,
                gameTime + DURATION_TICKS, new ActiveFactionQuest.Objective(offer.itemId,
                offer.rewardFaction, SpaceDimensions.TATOOINE_ID, offer.settlement.kind().serializedName(), offer.count, 0, offer.itemId),
                List.of(new FactionQuestReward(class_7923.field_41178.method_10221(SwbbItems.BRONZE_CREDIT.get()),
                offer.rewardCredits, offer.rewardCredits)), 1,
                new ActiveFactionQuest.Giver(giver.method_5667(), giver.method_37908().method_27983().method_29177(), giver.method_24515()));
        PlayerProfileService service = SwbbPlayerProfiles.service(player.field_13995);
        // The quest is stored in the profile first; claimLocalQuest then marks the day, so later
        // offer calls for this giver return empty until the next day.
        service.save(service.getOrCreate(player.method_5667()).withFactionQuest(quest));
        giver.settlementState().claimLocalQuest(offer.day);
        giver.method_5971();
        // Pushes the updated profile to the client, then sends the translated acceptance message.
        BountyQuestSync.profile(player);
        player.method_7353(class_2561.method_43471("message.swbb.local_quest_accepted"), true);
        return true;
    }

    /**
     * Expired local quests do not count, so an overdue order stops blocking new offers even while
     * it remains in the profile.
     */
    public static boolean hasActiveQuest(class_3222 player) {
        long gameTime = player.field_13995.method_30002().method_8510();
        PlayerProfile profile = SwbbPlayerProfiles.service(player.field_13995).getOrCreate(player.method_5667());
        return profile.factionQuests().values().stream()
                .anyMatch(quest -> quest.isLocalSettlementQuest() && !quest.isExpired(gameTime));
    }

    /**
     * Ignores non-local quests, and does nothing when the Tatooine level is not loaded.
     */
    public static void onDelivered(class_3222 player, ActiveFactionQuest quest) {
        if (!quest.isLocalSettlementQuest()) return;
        class_3218 level = player.field_13995.method_3847(SpaceDimensions.TATOOINE);
        if (level == null) return;
        // A loaded villager giver supplies its current settlement center; otherwise the settlement
        // is looked up from the giver position stored at acceptance.
        class_1297 giver = level.method_14190(quest.giver().entityId());
        SettlementRef settlement = giver instanceof SwbbVillagerEntity villager
                ? villager.settlementState().center().flatMap(center -> Settlements.find(level, center)).orElse(null)
                : Settlements.find(level, quest.giver().position()).orElse(null);
        // Maps the delivered item back to its template to learn which stock to credit, then adds
        // the objective's required count; for example, a finished tato_bulb order adds 4 to FOOD.
        QuestTemplate template = QUESTS.stream()
                .filter(candidate -> candidate.itemId.equals(quest.objective().target()))
                .findFirst().orElse(null);
        if (settlement != null && template != null) {
            SettlementLifeData.changeStock(level, settlement, template.stock, quest.objective().required());
        }
    }

    /**
     * Folds the UUID to an int and excludes residue 0 mod 3; for example, folded 7 gives 1 and
     * qualifies, folded 9 gives 0 and does not. The result for a given UUID never changes.
     */
    public static boolean isSelectedGiver(UUID entityId) {
        long mixed = entityId.getMostSignificantBits() ^ entityId.getLeastSignificantBits();
        return Math.floorMod((int) (mixed ^ (mixed >>> 32)), 3) != 0;
    }

    /**
     * Only RESIDENT and WORKER villagers give local orders.
     */
    private static boolean isCivilianRole(NpcRole role) {
        return role == NpcRole.RESIDENT || role == NpcRole.WORKER;
    }

    private static QuestTemplate quest(String item, int count, int credits, SettlementLifeData.Stock stock) {
        return new QuestTemplate(SwbbIds.id(item), count, credits, stock);
    }

    private record QuestTemplate(class_2960 itemId, int count, int rewardCredits, SettlementLifeData.Stock stock) {
    }

    /**
     * accept compares this with record equality, so every field, day included, must match the
     * recomputed offer.
     */
    public record Offer(long day, SettlementRef settlement, class_2960 itemId, int count,
                        int rewardCredits, SettlementLifeData.Stock stock,
                        ReputationFaction rewardFaction) {
        /**
         * Resolves the item from the item registry by id on each call.
         */
        public class_1792 item() { return class_7923.field_41178.method_10223(itemId); }
        public String itemName() { return item().method_7848().getString(); }
    }
}
