/*
 * Checks that kills move faction standing and that captains and settlers offer, track, pay and
 * drop quests, using a fresh host server for each test. Each action goes in the way a client or
 * the game would cause it: mobs are spawned and killed through NpcWorld, dialogues are opened with
 * method_5688, and options are picked by sending ChooseDialogueOptionPayload. Results are read
 * both from what the server sent to the player and from the server-side profile and inventory. The
 * sent-payload log is shared, and every NpcWorld.sent read empties it. So each read, frame()
 * included, sees only what happened since the previous read, whatever kind that read filtered for.
 */
package com.norbeno.npc;

import static com.norbeno.npc.NpcWorld.kill;
import static com.norbeno.npc.NpcWorld.receive;
import static com.norbeno.npc.NpcWorld.sent;
import static com.norbeno.npc.NpcWorld.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbeno.dialogue.DialoguePresentation;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.mob.RebelTrooperEntity;
import com.norbeno.entity.mob.RodianEntity;
import com.norbeno.entity.mob.TrooperEntity;
import com.norbeno.item.SwbbItems;
import com.norbeno.network.ChooseDialogueOptionPayload;
import com.norbeno.network.OpenDialoguePayload;
import com.norbeno.network.SyncTrackedBountiesPayload;
import com.norbeno.profile.SwbbPlayerProfiles;
import com.norbeno.quest.ActiveFactionQuest;
import com.norbeno.quest.FactionQuestDefinition;
import com.norbeno.space.SpaceDimensions;
import com.norbeno.util.SwbbIds;
import com.norbeno.world.settlement.LocalSettlementQuestManager;
import com.norbeno.world.settlement.SettlementControlData;
import com.norbeno.world.settlement.SettlementFaction;
import com.norbeno.world.settlement.SettlementLifeData;
import com.norbeno.world.settlement.SettlementRef;
import com.norbeno.world.settlement.Settlements;
import com.norbeno.network.SyncReputationPayload;
import com.norbeno.reputation.Reputation;
import com.norbeno.reputation.ReputationFaction;
import com.norbeno.reputation.ReputationGameplay;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1308;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2470;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3341;
import net.minecraft.class_3449;
import net.minecraft.class_3485;
import net.minecraft.class_3784;
import net.minecraft.class_3785;
import net.minecraft.class_3790;
import net.minecraft.class_5434;
import net.minecraft.class_5454;
import net.minecraft.class_7924;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import swbb.host.Host;

class ReputationQuestsTest {
    /**
     * JUnit gives each test a new empty directory, which startServer uses as the world folder, so
     * no test starts from a world another test left behind.
     */
    @TempDir
    Path world;

    /**
     * Set anew by startServer before each test; level is the server's method_30002 level, where
     * most of these tests spawn their mobs.
     */
    private Host host;
    private class_3222 player;
    private class_3218 level;

    /**
     * Static, so the mod is started once for the whole class, before any test's server.
     */
    @BeforeAll
    static void startMod() throws IOException {
        Host.startMod(false);
    }

    @BeforeEach
    void startServer() {
        host = Host.startServer(world);
        player = host.player;
        level = host.server.method_30002();
        // The sent-payload log is reached through ServerPlayNetworking rather than the host, so it
        // is emptied here; otherwise the first read in a test could pick up payloads from startup
        // or from an earlier test.
        ServerPlayNetworking.sent().clear();
    }

    @AfterEach
    void stopServer() {
        // Pairs with startServer so each test's server is stopped even when its assertions fail.
        host.stop();
    }

    private int standing(ReputationFaction faction) {
        // Reads the server's own value, which the tests check beside the synced payloads to show
        // that both agree.
        return ReputationGameplay.value(player, faction);
    }

    @Test
    void n3KillingAStormtrooperCaptainMovesEmpireAndRebelStandingAndSyncsIt() {
        // Only the captain's kill happens here, so the last SyncReputationPayload holds every
        // change it caused; getLast would throw if no sync had been sent.
        kill(player, spawn(level, SwbbEntities.STORMTROOPER_CAPTAIN.get(), 3.0, 0.0, 0.0));
        Reputation synced = sent(player, SyncReputationPayload.class).getLast().reputation();
        assertEquals(-2, synced.value(ReputationFaction.EMPIRE));
        assertEquals(2, synced.value(ReputationFaction.REBEL_ALLIANCE));
        // Every player starts at the bottom with the Tuskens.
        assertEquals(-100, synced.value(ReputationFaction.TUSKENS));
        assertEquals(-2, standing(ReputationFaction.EMPIRE));
    }

    @Test
    void killRulesFollowTheVictimsSideStayInRangeAndCountOnlyPlayerKills() {
        // A Tusken elder costs two, but standing never drops below -100, so nothing changes or syncs.
        kill(player, spawn(level, SwbbEntities.TUSKEN_ELDER.get(), 3.0, 0.0, 0.0));
        assertEquals(-100, standing(ReputationFaction.TUSKENS));
        // This read filters for SyncReputationPayload only, and it also empties the log, so any
        // other payloads the elder's kill caused are discarded with it.
        assertEquals(List.of(), sent(player, SyncReputationPayload.class));
        // A separatist droid (by its faction tag) swings Separatists down and Mandalorians up.
        kill(player, spawn(level, SwbbEntities.B1_DROID.get(), 3.0, 0.0, 0.0));
        assertEquals(-1, standing(ReputationFaction.SEPARATISTS));
        assertEquals(1, standing(ReputationFaction.MANDALORIAN));
        kill(player, spawn(level, SwbbEntities.JAWA.get(), 3.0, 0.0, 0.0));
        assertEquals(-1, standing(ReputationFaction.JAWA_MERCHANTS));
        // A rebel killed by a mob costs the player nothing.
        kill(spawn(level, SwbbEntities.STORMTROOPER.get(), 5.0, 0.0, 0.0),
                spawn(level, SwbbEntities.REBEL_TROOPER.get(), 3.0, 0.0, 0.0));
        // No other kill in this test touches the Rebel Alliance, so any charge for the
        // stormtrooper's kill would show as a change from 0.
        assertEquals(0, standing(ReputationFaction.REBEL_ALLIANCE));
    }

    private List<String> labels(OpenDialoguePayload open) {
        // Keeps the options in order, and that order is the index that choose sends: Accept,
        // Reject, Return means 0, 1 and 2.
        return open.presentation().options().stream().map(DialoguePresentation.Option::label).toList();
    }

    /** The last dialogue frame sent to the player. */
    private OpenDialoguePayload frame() {
        // Reading empties the log, and getLast throws if no dialogue frame came since the previous
        // read, so each call must follow an action that opens or updates a dialogue.
        return sent(player, OpenDialoguePayload.class).getLast();
    }

    private void choose(class_1308 entity, int option) {
        // The entity is named by its method_5628 value and the option by its index; receive passes
        // the payload through its registered codec before the mod's receiver sees it.
        receive(player, new ChooseDialogueOptionPayload(entity.method_5628(), option));
    }

    /**
     * Talks to the captain and accepts the quest with the briefing, going back for another offer
     * until that one comes up; the options are chosen by payload.
     */
    private void acceptQuest(class_1308 captain, String briefing) {
        captain.method_5688(player, class_1268.field_5808);
        // Option 0 on the root opens an offer.
        choose(captain, 0);
        // Each pass that finds another briefing takes option 2, Return, and then option 0 again
        // for a new offer. offers runs from 1, so the assertion fails at the twentieth unmatched
        // offer.
        for (int offers = 1; !frame().presentation().line().equals(briefing); offers++) {
            assertTrue(offers < 20, () -> "never offered: " + briefing);
            choose(captain, 2);
            choose(captain, 0);
        }
        // Option 0 on the matching offer is Accept.
        choose(captain, 0);
    }

    @Test
    void n5ACaptainOffersAQuestFromStanding25AndAcceptingTracksIt() {
        TrooperEntity captain = spawn(level, SwbbEntities.STORMTROOPER_CAPTAIN.get(), 2.0, 0.0, 0.0);
        // Below 25 the quest shows locked, and choosing it does nothing.
        ReputationGameplay.adjust(player, ReputationFaction.EMPIRE, 24);
        // Even the locked root opens a dialogue frame, which frame() reads next.
        assertEquals(class_1269.field_21466, captain.method_5688(player, class_1268.field_5808));
        OpenDialoguePayload root = frame();
        assertEquals(List.of("LOCKED", "Return"), labels(root));
        assertFalse(root.presentation().options().getFirst().enabled());
        choose(captain, 0);
        // Checked with the unfiltered sent, so the disabled option caused no payload of any kind.
        assertEquals(List.of(), sent(player));

        // 24 plus 1 reaches 25, the level named in the test, and the same root now offers the
        // quest.
        ReputationGameplay.adjust(player, ReputationFaction.EMPIRE, 1);
        captain.method_5688(player, class_1268.field_5808);
        assertEquals(List.of("Quest.", "Return"), labels(frame()));
        choose(captain, 0);
        OpenDialoguePayload offer = frame();
        assertEquals("Eliminate a rebel trooper.", offer.presentation().line());
        assertEquals(List.of("Accept", "Reject", "Return"), labels(offer));
        // orElseThrow fails the test if the offer carries no quest details.
        DialoguePresentation.QuestDetails details = offer.presentation().quest().orElseThrow();
        assertEquals(FactionQuestDefinition.Type.KILL, details.type());
        assertEquals(class_2960.method_60655("swbb", "rebel_trooper"), details.target());
        choose(captain, 0);
        // Accepting sends a SyncTrackedBountiesPayload; the new quest is the first of its
        // factionQuests and is tied to this captain by method_5667.
        ActiveFactionQuest quest = sent(player, SyncTrackedBountiesPayload.class).getLast().factionQuests().getFirst();
        assertEquals(ReputationFaction.EMPIRE, quest.faction());
        assertEquals(captain.method_5667(), quest.giver().entityId());
        // The quest lasts 24000 past the level's method_8510 value at acceptance, the same span
        // the expiry test adds with setTime.
        assertEquals(level.method_8510() + 24000, quest.expiresAt());

        // One quest per faction: the captain has nothing more to offer.
        captain.method_5688(player, class_1268.field_5808);
        // Option 0 on the root now answers with a refusal line instead of an offer.
        choose(captain, 0);
        assertEquals("You already have an active assignment for this faction.", frame().presentation().line());
    }

    @Test
    void n6AKillQuestCompletesOnItsTargetAndAnotherExpires() {
        // 30 clears the 25 a captain needs, so acceptQuest can reach the offer.
        ReputationGameplay.adjust(player, ReputationFaction.EMPIRE, 30);
        TrooperEntity captain = spawn(level, SwbbEntities.STORMTROOPER_CAPTAIN.get(), 2.0, 0.0, 0.0);
        // acceptQuest keeps asking until the rebel-trooper briefing comes up, since the captain
        // may offer another quest first.
        acceptQuest(captain, "Eliminate a rebel trooper.");
        // A kill of another type does not count; the target completes it and pays the reward.
        kill(player, spawn(level, SwbbEntities.STORMTROOPER.get(), 3.0, 0.0, 0.0));
        // profileQuests reads the server-side profile, so the wrong kill is shown to leave the
        // quest open without relying on a sync.
        assertEquals(1, profileQuests());
        kill(player, spawn(level, SwbbEntities.REBEL_TROOPER.get(), 3.0, 0.0, 0.0));
        assertEquals(0, profileQuests());
        // The reward is one bronze credit, summed over every inventory slot by count.
        assertEquals(1, count(SwbbItems.BRONZE_CREDIT.get()));

        // Once its time is up, the next quest pass drops the quest.
        acceptQuest(captain, "Eliminate a rebel trooper.");
        assertEquals(1, profileQuests());
        // Setting the time straight to the expiry value and then running 20 ticks gives the
        // server's quest pass a chance to see the quest's time is up.
        level.setTime(level.method_8510() + 24000);
        host.tick(20);
        assertEquals(0, profileQuests());
        // The last tracked-bounties sync since acceptQuest's final frame read carries an empty
        // list, so the client is told of the drop too.
        assertEquals(List.of(), sent(player, SyncTrackedBountiesPayload.class).getLast().factionQuests());
    }

    @Test
    void n6ADeliveryIsHandedInAtItsGiverAndADiscoveryCountsInAVillageTheTargetHolds() {
        // Rebel standing of 30 unlocks the rebel captain's offers, as 30 does for the Empire in
        // the kill-quest test.
        ReputationGameplay.adjust(player, ReputationFaction.REBEL_ALLIANCE, 30);
        RebelTrooperEntity captain = spawn(level, SwbbEntities.REBEL_CAPTAIN.get(), 2.0, 0.0, 0.0);
        acceptQuest(captain, "Bring me a durasteel ingot.");
        // Talking without the ingot leaves the quest open; with it, the ingot is handed in and paid for.
        captain.method_5688(player, class_1268.field_5808);
        assertEquals(1, profileQuests());
        player.method_31548().method_7394(new class_1799(SwbbItems.DURASTEEL_INGOT.get()));
        assertEquals(class_1269.field_21466, captain.method_5688(player, class_1268.field_5808));
        assertEquals(0, profileQuests());
        // The ingot is taken and one bronze credit is paid, as for the kill quest.
        assertEquals(0, count(SwbbItems.DURASTEEL_INGOT.get()));
        assertEquals(1, count(SwbbItems.BRONZE_CREDIT.get()));

        // Standing in a Tatooine village counts only while the Empire holds it.
        acceptQuest(captain, "Scout a village held by the Empire.");
        // Tatooine is added to the server here; tatooineVillage then builds a village in it and
        // moves the player there.
        class_3218 tatooine = host.server.addLevel(SpaceDimensions.TATOOINE);
        SettlementRef village = tatooineVillage(tatooine);
        // The Rebel Alliance holds the village first, so the player standing in it does not count;
        // the 20 ticks give the server's check a chance to run.
        SettlementControlData.setController(tatooine, village, SettlementFaction.REBEL_ALLIANCE);
        host.tick(20);
        assertEquals(1, profileQuests());
        // Handing control to the Empire, with the player unmoved, is what completes the discovery.
        SettlementControlData.setController(tatooine, village, SettlementFaction.EMPIRE);
        host.tick(20);
        assertEquals(0, profileQuests());
        // Two credits in all: one for the delivery and one for the discovery.
        assertEquals(2, count(SwbbItems.BRONZE_CREDIT.get()));
    }

    private int profileQuests() {
        // Counts the quests in the server-side profile kept under the player's method_5667 value,
        // without touching the sent log.
        return SwbbPlayerProfiles.service(host.server).getOrCreate(player.method_5667()).factionQuests().size();
    }

    private int count(class_1792 item) {
        int total = 0;
        // Sums stack sizes over every slot up to method_5439, so an item spread over several
        // stacks is counted in full.
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            total += stack.method_31574(item) ? stack.method_7947() : 0;
        }
        return total;
    }

    /**
     * A Tatooine village (a start of the loaded village structure with its centre piece) on dirt,
     * with the player standing in it; returns the village.
     */
    private SettlementRef tatooineVillage(class_3218 tatooine) {
        // The block box runs from (0, 64, 0) to (16, 70, 16). Its method_22874 point is used both
        // for the structure start's chunk and for the Settlements.find lookup, so the two agree.
        class_3341 centre = new class_3341(0, 64, 0, 16, 70, 16);
        // The village structure is looked up in the level's registry by its swbb id.
        class_3195 structure = tatooine.method_30349().method_30530(class_7924.field_41246)
                .method_10223(SwbbIds.id("tatooine_village"));
        // The single piece uses the center pool element at (0, 64, 0), with the box above as its
        // bounds.
        class_3790 piece = new class_3790(new class_3485(),
                class_3784.method_30434("swbb:tatooine_village/center").apply(class_3785.class_3786.field_16687),
                new class_2338(0, 64, 0), 1, class_2470.field_11467, centre, class_5434.field_52235);
        tatooine.addStructureStart(new class_3449(structure, new class_1923(centre.method_22874()), 0, List.of(piece)));
        // A dirt layer at y 64 over x and z from -4 to 20: 25 by 25 blocks, which is the 17-wide
        // box plus four blocks on each side.
        for (int x = -4; x <= 20; x++) {
            for (int z = -4; z <= 20; z++) {
                tatooine.method_8501(new class_2338(x, 64, z), class_2246.field_10566.method_9564());
            }
        }
        // The player goes to (8.5, 65.0, 6.5), inside the box and one block above the dirt layer,
        // with a callback that does nothing.
        player.method_5731(new class_5454(tatooine, new class_243(8.5, 65.0, 6.5), class_243.field_1353, 0.0F, 0.0F,
                entity -> {
                }));
        // orElseThrow fails the test if the built start is not found as a settlement.
        return Settlements.find(tatooine, centre.method_22874()).orElseThrow();
    }

    /** A resident of the village whom the settlement picks to hand out deliveries. */
    private RodianEntity giver(class_3218 tatooine, SettlementRef village) {
        // Spawned two blocks along z from where tatooineVillage puts the player.
        RodianEntity giver = spawn(tatooine, SwbbEntities.RODIAN.get(), 8.5, 65.0, 8.5);
        // isSelectedGiver is decided from the mob's method_5667 value. So each rejected mob gets
        // method_31472, and a new one is spawned at the same point until one is selected.
        while (!LocalSettlementQuestManager.isSelectedGiver(giver.method_5667())) {
            giver.method_31472();
            giver = spawn(tatooine, SwbbEntities.RODIAN.get(), 8.5, 65.0, 8.5);
        }
        // assignResident ties the giver to the village, passing the village's center for both
        // position arguments and null between them.
        giver.assignResident(tatooine, village.center(), null, village.center());
        return giver;
    }

    @Test
    void n7ASettlerAsksForWhatTheVillageLacksMostAndDeliveryPaysAndRefillsIt() {
        class_3218 tatooine = host.server.addLevel(SpaceDimensions.TATOOINE);
        SettlementRef village = tatooineVillage(tatooine);
        SettlementLifeData.Snapshot life = SettlementLifeData.getOrCreate(tatooine, village);
        // The change is -1 - water + min(food, materials), which sets water one below the lower of
        // the other two stocks, making it what the village lacks most. With water 10, food 8 and
        // materials 12, the change is -3, giving 7. The value read from the returned snapshot is
        // the baseline for the refill check.
        int water = SettlementLifeData.changeStock(tatooine, village, SettlementLifeData.Stock.WATER,
                -1 - life.stock(SettlementLifeData.Stock.WATER)
                        + Math.min(life.stock(SettlementLifeData.Stock.FOOD), life.stock(SettlementLifeData.Stock.MATERIALS)))
                .stock(SettlementLifeData.Stock.WATER);
        RodianEntity giver = giver(tatooine, village);
        giver.method_5688(player, class_1268.field_5808);
        // A settler's label is "Quest" with no period, unlike a captain's.
        assertEquals(List.of("Quest", "Return"), labels(frame()));
        choose(giver, 0);
        OpenDialoguePayload offer = frame();
        DialoguePresentation.QuestDetails details = offer.presentation().quest().orElseThrow();
        assertEquals(SwbbIds.id("tatooine_water_bottle"), details.target());
        // Two bottles are asked for, and the line starts with that amount and the item's name.
        assertEquals(2, details.amount());
        assertTrue(offer.presentation().line().startsWith("Bring me 2 Tatooine Water Bottle."));
        choose(giver, 0);
        assertEquals(1, profileQuests());

        // Too few bottles only shows the progress; the full delivery pays and refills the water.
        player.method_31548().method_7394(new class_1799(SwbbItems.TATOOINE_WATER_BOTTLE.get()));
        // One bottle is short of 2, so this talk keeps the quest open.
        giver.method_5688(player, class_1268.field_5808);
        assertEquals(1, profileQuests());
        player.method_31548().method_7394(new class_1799(SwbbItems.TATOOINE_WATER_BOTTLE.get()));
        assertEquals(class_1269.field_21466, giver.method_5688(player, class_1268.field_5808));
        assertEquals(0, profileQuests());
        assertEquals(0, count(SwbbItems.TATOOINE_WATER_BOTTLE.get()));
        // This delivery pays three bronze credits, against one for each captain quest.
        assertEquals(3, count(SwbbItems.BRONZE_CREDIT.get()));
        // The water stock rises by the 2 delivered bottles over the baseline set above.
        assertEquals(water + 2, SettlementLifeData.getOrCreate(tatooine, village).stock(SettlementLifeData.Stock.WATER));
    }

    @Test
    void aDeliveryEndsWhenItsGiverDies() {
        class_3218 tatooine = host.server.addLevel(SpaceDimensions.TATOOINE);
        RodianEntity giver = giver(tatooine, tatooineVillage(tatooine));
        // The first option 0 opens the offer and the second accepts it, whatever the settler asks
        // for.
        giver.method_5688(player, class_1268.field_5808);
        choose(giver, 0);
        choose(giver, 0);
        assertEquals(1, profileQuests());
        // The Tusken spawns one block from the giver, so the giver dies to a mob, not to the
        // player.
        kill(spawn(tatooine, SwbbEntities.TUSKEN.get(), 9.5, 65.0, 8.5), giver);
        assertEquals(0, profileQuests());
        // The player's last message tells them why the quest went.
        assertEquals("The quest giver is gone", player.messages().getLast().getString());
    }
}
