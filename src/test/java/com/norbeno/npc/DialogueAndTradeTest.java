/*
 * Drives dialogue and shop trading through a running server host. Each test spawns NPCs with
 * NpcWorld.spawn, feeds client payloads in with receive, and reads what the server sent back with
 * sent; the tests rely on sent draining what it returns, so a bare sent(player) call discards
 * earlier traffic. startMod runs once for the class. Each test then gets a fresh server over a
 * temporary world and an empty outgoing-payload log, and the server is stopped afterwards.
 * openShop chains the dialogue into the shop and yields the container id that later purchase
 * payloads must name.
 */
package com.norbeno.npc;

import static com.norbeno.npc.NpcWorld.receive;
import static com.norbeno.npc.NpcWorld.sent;
import static com.norbeno.npc.NpcWorld.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbeno.dialogue.DialoguePresentation;
import com.norbeno.dialogue.DialogueSessions;
import com.norbeno.effect.SwbbEffects;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.mob.JawaEntity;
import com.norbeno.entity.mob.RodianEntity;
import com.norbeno.entity.mob.TrooperEntity;
import com.norbeno.menu.ShopMenu;
import com.norbeno.network.ChooseDialogueOptionPayload;
import com.norbeno.network.CloseDialoguePayload;
import com.norbeno.network.LeaveDialoguePayload;
import com.norbeno.network.OpenDialoguePayload;
import com.norbeno.network.ShopOpenPayload;
import com.norbeno.network.ShopPurchasePayload;
import com.norbeno.network.SyncReputationPayload;
import com.norbeno.reputation.ReputationFaction;
import com.norbeno.reputation.ReputationGameplay;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1914;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3852;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import swbb.host.Host;

class DialogueAndTradeTest {
    /**
     * JUnit injects a new temporary directory for each test, and startServer builds the server's
     * world there, so no world state carries between tests.
     */
    @TempDir
    Path world;

    private Host host;
    private class_3222 player;
    private class_3218 level;

    @BeforeAll
    static void startMod() throws IOException {
        Host.startMod(false);
    }

    @BeforeEach
    void startServer() {
        host = Host.startServer(world);
        player = host.player;
        level = host.server.method_30002();
        // Setup can already have queued payloads; clearing them means every later assertion on
        // sent sees only what the test itself caused.
        ServerPlayNetworking.sent().clear();
    }

    @AfterEach
    void stopServer() {
        host.stop();
    }

    private static List<String> labels(OpenDialoguePayload open) {
        // Keeps the options' order, so an index into this list is the option index a
        // ChooseDialogueOptionPayload must carry.
        return open.presentation().options().stream().map(DialoguePresentation.Option::label).toList();
    }

    @Test
    void n1InteractionOpensTheDialogueAndAChosenOptionRunsItsAction() {
        RodianEntity rodian = spawn(level, SwbbEntities.RODIAN.get(), 2.0, 0.0, 0.0);
        // A taken interaction returns field_21466. The other tests compare against field_5811 for
        // the cases where no dialogue opens.
        assertEquals(class_1269.field_21466, rodian.method_5688(player, class_1268.field_5808));
        OpenDialoguePayload open = sent(player, OpenDialoguePayload.class).getFirst();
        assertEquals(rodian.method_5628(), open.entityId());
        assertEquals("What do you want?", open.presentation().line());
        // Return is the Rodian's only option, so index 0 in the choice below selects it.
        assertEquals(List.of("Return"), labels(open));
        assertTrue(DialogueSessions.isEngaged(rodian));

        receive(player, new ChooseDialogueOptionPayload(rodian.method_5628(), 0));
        // Choosing Return produces exactly one payload, a close for the same entity id, and frees
        // the speaker.
        assertEquals(List.of(new CloseDialoguePayload(rodian.method_5628())), sent(player));
        assertFalse(DialogueSessions.isEngaged(rodian));
    }

    @Test
    void dialogueEndsOnLeaveOutOfRangeOrDeathAndOpensOnlyInRangeWithADefinition() {
        RodianEntity rodian = spawn(level, SwbbEntities.RODIAN.get(), 2.0, 0.0, 0.0);
        int id = rodian.method_5628();
        // Leaving by payload ends the session without a reply.
        rodian.method_5688(player, class_1268.field_5808);
        sent(player);
        receive(player, new LeaveDialoguePayload(id));
        assertFalse(DialogueSessions.isEngaged(rodian));
        assertEquals(List.of(), sent(player));
        // A choice that names no option closes the dialogue on both sides.
        rodian.method_5688(player, class_1268.field_5808);
        sent(player);
        // Index 5 lies past the single-option list, so it matches no option.
        receive(player, new ChooseDialogueOptionPayload(id, 5));
        assertEquals(List.of(new CloseDialoguePayload(id)), sent(player));

        // Past 7 blocks the next server tick closes it, and no new one opens from there.
        rodian.method_5688(player, class_1268.field_5808);
        sent(player);
        // The Rodian stands at x 2.0, so x 9.5 puts the player 7.5 blocks away, beyond the 7-block
        // range.
        player.method_5814(9.5, 0.0, 0.0);
        host.tick(1);
        assertEquals(List.of(new CloseDialoguePayload(id)), sent(player, CloseDialoguePayload.class));
        // field_5811 here means the interaction was refused at that distance, which is why no open
        // payload follows.
        assertEquals(class_1269.field_5811, rodian.method_5688(player, class_1268.field_5808));
        assertEquals(List.of(), sent(player, OpenDialoguePayload.class));

        // The speaker's death closes it at the next tick.
        player.method_5814(0.0, 0.0, 0.0);
        rodian.method_5688(player, class_1268.field_5808);
        sent(player);
        NpcWorld.kill(player, rodian);
        host.tick(1);
        assertEquals(List.of(new CloseDialoguePayload(id)), sent(player, CloseDialoguePayload.class));

        // A talking entity whose type has no dialogue definition does not take the interaction.
        TrooperEntity trooper = spawn(level, SwbbEntities.STORMTROOPER.get(), 2.0, 0.0, 0.0);
        assertEquals(class_1269.field_5811, trooper.method_5688(player, class_1268.field_5808));
        assertEquals(List.of(), sent(player));
    }

    /** A Jawa salvage trader next to the player. */
    private JawaEntity jawa() {
        JawaEntity jawa = spawn(level, SwbbEntities.JAWA.get(), 2.0, 0.0, 0.0);
        // Gives the Jawa the profession field_17057. n2 shows that a Jawa without it has no
        // offers, so every shop test needs this step.
        jawa.method_7195(jawa.method_7231().method_16921(class_3852.field_17057));
        return jawa;
    }

    /** Talks to the trader and picks its Trade option; returns the shop's container id. */
    private int openShop(JawaEntity jawa) {
        jawa.method_5688(player, class_1268.field_5808);
        OpenDialoguePayload open = sent(player, OpenDialoguePayload.class).getFirst();
        // Selects the option by its label instead of a fixed index, so the helper keeps working if
        // the Jawa's option order changes.
        receive(player, new ChooseDialogueOptionPayload(jawa.method_5628(), labels(open).indexOf("Trade")));
        ShopOpenPayload shop = sent(player, ShopOpenPayload.class).getFirst();
        assertEquals(jawa.method_5628(), shop.sellerId());
        // Purchases must quote this id; n2 shows that a payload naming containerId + 1 changes
        // nothing.
        return shop.containerId();
    }

    private int count(class_1792 item) {
        int total = 0;
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            // Adds the size of every stack of the item across all inventory slots. A payment split
            // over several slots is therefore still counted in full.
            total += stack.method_31574(item) ? stack.method_7947() : 0;
        }
        return total;
    }

    @Test
    void n2ShopPurchaseBuysOnceOrInBulkWithTheInventorysPayment() {
        // Jobless it has no offers; once it takes its job they are rebuilt.
        JawaEntity jawa = spawn(level, SwbbEntities.JAWA.get(), 2.0, 0.0, 0.0);
        assertTrue(jawa.method_8264().isEmpty());
        jawa.method_7195(jawa.method_7231().method_16921(class_3852.field_17057));
        int containerId = openShop(jawa);
        assertInstanceOf(ShopMenu.class, player.field_7512);
        class_1914 offer = jawa.method_8264().getFirst();
        class_1799 cost = offer.method_19272();
        class_1799 result = offer.method_8250();
        // Supplies exactly three payments. For example, a cost of 4 gives 12 items; one purchase
        // leaves 8, which is cost × 2.
        player.method_31548().method_7394(cost.method_46651(cost.method_7947() * 3));

        // false requests a single trade of offer 0, so exactly one result stack's worth arrives.
        receive(player, new ShopPurchasePayload(containerId, 0, false));
        assertEquals(result.method_7947(), count(result.method_7909()));
        assertEquals(cost.method_7947() * 2, count(cost.method_7909()));

        // Shift-buying repeats the trade while the payment lasts.
        receive(player, new ShopPurchasePayload(containerId, 0, true));
        assertEquals(result.method_7947() * 3, count(result.method_7909()));
        assertEquals(0, count(cost.method_7909()));
        // Nothing left to pay with, and a request for another container, change nothing.
        receive(player, new ShopPurchasePayload(containerId, 0, true));
        receive(player, new ShopPurchasePayload(containerId + 1, 1, false));
        assertEquals(result.method_7947() * 3, count(result.method_7909()));
    }

    @Test
    void n4EveryThirdJawaTradeRaisesJawaStandingAndSyncsIt() {
        JawaEntity jawa = jawa();
        int containerId = openShop(jawa);
        class_1799 cost = jawa.method_8264().getFirst().method_19272();
        // Four payments allow four shift-bought trades. At one point per three trades, that gives
        // 1 point with one trade carried over.
        player.method_31548().method_7394(cost.method_46651(cost.method_7947() * 4));
        receive(player, new ShopPurchasePayload(containerId, 0, true));
        // Reads the standing from the most recent sync payload, which shows the raise was also
        // sent to the client.
        assertEquals(1, sent(player, SyncReputationPayload.class).getLast().reputation()
                .value(ReputationFaction.JAWA_MERCHANTS));
        // The fourth trade is carried over: two more make the next point.
        player.method_31548().method_7394(cost.method_46651(cost.method_7947() * 2));
        // Two more trades plus the one carried over make three, so the server-side value reaches
        // 2.
        receive(player, new ShopPurchasePayload(containerId, 0, true));
        assertEquals(2, ReputationGameplay.value(player, ReputationFaction.JAWA_MERCHANTS));
    }

    @Test
    void badJawaStandingRaisesPricesAndALocalHeroGetsADiscount() {
        ReputationGameplay.adjust(player, ReputationFaction.JAWA_MERCHANTS, -31);
        JawaEntity jawa = jawa();
        openShop(jawa);
        for (class_1914 offer : jawa.method_8264()) {
            int listed = offer.method_8246().method_7947();
            // The markup is half the listed price rounded up: listed 3 costs 3 + 2 = 5, and listed
            // 4 costs 4 + 2 = 6.
            assertEquals(listed + (listed + 1) / 2, offer.method_19272().method_7947());
        }

        // Adding 31 cancels the earlier −31, so only the localHero effect should change the second
        // Jawa's prices.
        ReputationGameplay.adjust(player, ReputationFaction.JAWA_MERCHANTS, 31);
        player.method_6092(new class_1293(SwbbEffects.localHero(player.method_56673()), 600, 1, false, true, true));
        // A new Jawa is opened and checked; the first Jawa's offers are not reused.
        JawaEntity other = jawa();
        openShop(other);
        for (class_1914 offer : other.method_8264()) {
            int listed = offer.method_8246().method_7947();
            // The discount takes at least one item, but a price never falls below one.
            assertEquals(Math.max(1, listed - Math.max(1, (int) Math.floor(0.3625 * listed))),
                    offer.method_19272().method_7947());
        }
    }
}
