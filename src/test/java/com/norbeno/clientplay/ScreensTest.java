package com.norbeno.clientplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.norbeno.client.SwbbKeyMappings;
import com.norbeno.client.dialogue.DialogueScreen;
import com.norbeno.client.reputation.ReputationScreenState;
import com.norbeno.client.screen.PlayerQuestScreen;
import com.norbeno.client.screen.ReputationScreen;
import com.norbeno.dialogue.DialoguePresentation;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.item.SwbbItems;
import com.norbeno.item.blaster.SwbbBlasters;
import com.norbeno.item.bounty.BountyData;
import com.norbeno.item.bounty.MandalorianBountyContracts;
import com.norbeno.menu.MandalorianBountyMenu;
import com.norbeno.menu.RefineryMenu;
import com.norbeno.menu.ShipInventoryMenu;
import com.norbeno.menu.ShopMenu;
import com.norbeno.menu.StarcrafterMenu;
import com.norbeno.menu.SwbbMenus;
import com.norbeno.network.ChooseDialogueOptionPayload;
import com.norbeno.network.CloseDialoguePayload;
import com.norbeno.network.LeaveDialoguePayload;
import com.norbeno.network.OpenDialoguePayload;
import com.norbeno.network.ShopPurchasePayload;
import com.norbeno.network.SyncReputationPayload;
import com.norbeno.network.SyncTrackedBountiesPayload;
import com.norbeno.quest.ActiveFactionQuest;
import com.norbeno.quest.FactionQuestDefinition;
import com.norbeno.quest.FactionQuestReward;
import com.norbeno.reputation.Reputation;
import com.norbeno.reputation.ReputationFaction;
import com.norbeno.space.SpaceDimensions;
import com.norbeno.util.SwbbIds;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_1915;
import net.minecraft.class_1916;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_327;
import net.minecraft.class_3286;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_3917;
import net.minecraft.class_3929;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_5481;
import net.minecraft.class_634;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_6861;
import net.minecraft.class_746;
import net.minecraft.class_7699;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.class_9306;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import swbb.host.Host;

/**
 * The client screens of jobs K15 to K19, opened for real on the stand-in client, driven through
 * their own input handlers and ticks; the checks read what the screens drew and sent.
 */
class ScreensTest {
    @BeforeAll
    static void startClient() throws IOException {
        Host.startMod(true);
    }

    @AfterEach
    void releaseShift() {
        class_3675.setKeyHeld(340, false);
    }

    @Test
    void k15_reputationScreenPutsEachStandingOnItsBarAndTurnsPages() {
        class_310 client = client(class_1937.field_25179);
        receive(SyncReputationPayload.TYPE, SyncReputationPayload.STREAM_CODEC, new SyncReputationPayload(
                Reputation.neutral().withValue(ReputationFaction.EMPIRE, -100)
                        .withValue(ReputationFaction.REBEL_ALLIANCE, 0)
                        .withValue(ReputationFaction.MANDALORIAN, 100)));
        SwbbKeyMappings.OPEN_REPUTATION.setDown(true);
        SwbbKeyMappings.OPEN_REPUTATION.setDown(false);
        tick(client);
        ReputationScreen screen = assertInstanceOf(ReputationScreen.class, client.field_1755);

        // The indicator rides its bar: at -100 the left end, at 0 the middle, at 100 the right end.
        Frame first = render(screen, 0, 0);
        List<Blit> bars = first.blits("experience_bar_background.png");
        List<Blit> indicators = first.blits("indicator.png");
        assertEquals(List.of(0, 34, 67), List.of(indicators.get(0).x() - bars.get(0).x(),
                indicators.get(1).x() - bars.get(1).x(), indicators.get(2).x() - bars.get(2).x()));
        assertTrue(first.texts.containsAll(List.of("Galactic Empire", "Hostile", "-100", "Neutral", "+100",
                "Friendly", "Page 1 / 3")), () -> first.texts.toString());

        // The left arrow wraps to the last page; no other turn is taken while one is under way.
        int arrowY = (48 + screen.field_22790 - 29) / 2;
        assertTrue(screen.method_25402(20, arrowY, 0));
        assertFalse(screen.method_25402(screen.field_22789 - 20, arrowY, 0));
        for (int tick = 0; tick < ReputationScreenState.HIDE_TICKS + ReputationScreenState.SHOW_TICKS; tick++) {
            screen.method_25393();
        }
        // The last page holds one faction, centred.
        Frame last = render(screen, 0, 0);
        assertEquals(1, last.blits("experience_bar_background.png").size());
        assertEquals(screen.field_22789 / 2, last.blits("experience_bar_background.png").getFirst().x() + 36);
        assertTrue(last.texts.containsAll(List.of("Separatists", "Page 3 / 3")), () -> last.texts.toString());
    }

    @Test
    void k16_questTabListsTrackedQuestsAndTheDeliveryGiverGlowsGreen() {
        class_310 client = client(SpaceDimensions.TATOOINE);
        class_1297 giver = spawn(client.field_1687, SwbbEntities.JAWA.get(), 3.5, 64.0, 0.5);
        class_1297 bystander = spawn(client.field_1687, SwbbEntities.JAWA.get(), -3.5, 64.0, 0.5);
        class_1297 elsewhere = SwbbEntities.JAWA.get().method_5883(client.field_1687);
        // A minute-long delivery (ends at tick 1200), an expired one and a contract not yet taken.
        receive(SyncTrackedBountiesPayload.TYPE, SyncTrackedBountiesPayload.STREAM_CODEC,
                new SyncTrackedBountiesPayload(List.of(BountyData.pending(MandalorianBountyContracts.STANDARD_ID)),
                        List.of(delivery(giver, 1200L), delivery(elsewhere, 0L))));
        assertEquals(0x55FF55, giver.getTeamColor());
        assertEquals(0xFFFFFF, bystander.getTeamColor());

        // The quest tab above the inventory opens the quest list.
        client.method_1507(new class_490(client.field_1724));
        class_437 inventory = client.field_1755;
        int left = (inventory.field_22789 - 176) / 2;
        int top = (inventory.field_22790 - 166) / 2;
        assertTrue(inventory.method_25402(left + 46, top - 12, 0));
        PlayerQuestScreen quests = assertInstanceOf(PlayerQuestScreen.class, client.field_1755);

        // Only the running delivery is listed, its name cut to the row; hovering the row shows what
        // to bring, where, and the time left.
        Frame hovered = render(quests, left + 20, top + 20);
        assertEquals(List.of(184), rowFrames(hovered));
        assertTrue(hovered.texts.containsAll(List.of("Deliver Durasteel ", "Potential rewards",
                "Time remaining: 1:00", "Bring 4 Durasteel Ingot", "To 3, 64, 0 in Tatooine")),
                () -> hovered.texts.toString());
        assertTrue(quests.method_25402(left + 20, top + 20, 0));
        assertEquals(List.of(202), rowFrames(render(quests, left + 20, top + 20)));
        assertTrue(quests.method_25406(left + 20, top + 20, 0));

        // The inventory tab goes back; once the quest is gone the giver's glow goes too.
        assertTrue(quests.method_25402(left + 14, top - 12, 0));
        assertInstanceOf(class_490.class, client.field_1755);
        receive(SyncTrackedBountiesPayload.TYPE, SyncTrackedBountiesPayload.STREAM_CODEC,
                new SyncTrackedBountiesPayload(List.of(), List.of()));
        assertEquals(0xFFFFFF, giver.getTeamColor());
    }

    @Test
    void k17_shopAndBountyBoardEntriesSendPurchasesOnlyWhenTheyCanBeTaken() {
        class_310 client = client(SpaceDimensions.TATOOINE);
        class_1661 inventory = client.field_1724.method_31548();
        inventory.method_5447(0, new class_1799(SwbbItems.SILVER_CREDIT.get(), 6));
        inventory.method_5447(1, new class_1799(SwbbItems.DURASTEEL_INGOT.get()));
        class_1916 offers = new class_1916();
        offers.add(new class_1914(new class_9306(SwbbItems.SILVER_CREDIT.get(), 4),
                Optional.of(new class_9306(SwbbItems.DURASTEEL_INGOT.get())), new class_1799(SwbbBlasters.E11.get()),
                12, 5, 0.05F));
        offers.add(new class_1914(new class_9306(SwbbItems.SILVER_CREDIT.get(), 9),
                new class_1799(SwbbBlasters.DL18.get()), 12, 5, 0.05F));
        class_437 shop = openMenu(client, SwbbMenus.SHOP.get(), 3, ShopMenu.TITLE,
                menu -> menu.method_17437(offers));

        // The offer the player can pay for is drawn available, the other not; only the first buys,
        // once plainly and in bulk with shift held.
        List<Blit> entries = entries(render(shop, 0, 0));
        assertEquals(List.of(166, 184), entries.stream().map(Blit::v).toList());
        click(shop, entries.get(0));
        class_3675.setKeyHeld(340, true);
        click(shop, entries.get(0));
        click(shop, entries.get(1));
        class_3675.setKeyHeld(340, false);
        assertEquals(List.of(new ShopPurchasePayload(3, 0, false), new ShopPurchasePayload(3, 0, true)), sent());
        assertEquals("Not enough to pay", render(shop, entries.get(1).centreX(), entries.get(1).centreY())
                .tooltip.getLast());

        // The Mandalorian's board: a contract above the player's standing is locked until the
        // standing the server sends reaches it.
        class_1915 mandalorian = (class_1915) spawn(client.field_1687, SwbbEntities.MANDALORIAN.get(), 2.5, 64.0, 0.5);
        receive(SyncReputationPayload.TYPE, SyncReputationPayload.STREAM_CODEC,
                new SyncReputationPayload(Reputation.neutral().withValue(ReputationFaction.MANDALORIAN, 10)));
        class_437 board = openMenu(client, SwbbMenus.MANDALORIAN_BOUNTIES.get(), 4, MandalorianBountyMenu.TITLE,
                menu -> menu.method_17437(mandalorian.method_8264()));
        List<Blit> contracts = entries(render(board, 0, 0));
        assertEquals(List.of(166, 166, 184), contracts.stream().map(Blit::v).toList());
        click(board, contracts.get(2));
        assertEquals(List.of(), sent());
        receive(SyncReputationPayload.TYPE, SyncReputationPayload.STREAM_CODEC,
                new SyncReputationPayload(Reputation.neutral().withValue(ReputationFaction.MANDALORIAN, 25)));
        click(board, contracts.get(2));
        assertEquals(List.of(new ShopPurchasePayload(4, 2, false)), sent());
    }

    @Test
    void k18_dialogueTypesItsLineFadesInOptionsAndSendsOneChoice() throws InterruptedException {
        class_310 client = client(SpaceDimensions.TATOOINE);
        class_1297 jawa = spawn(client.field_1687, SwbbEntities.JAWA.get(), 2.5, 64.0, 0.5);
        String line = "Utinni! Droids and parts, the finest parts this side of the Dune Sea.";
        OpenDialoguePayload talk = new OpenDialoguePayload(jawa.method_5628(), new DialoguePresentation("Jawa", line,
                List.of(new DialoguePresentation.Option("Trade", true),
                        new DialoguePresentation.Option("Bargain", false),
                        new DialoguePresentation.Option("Leave", true)),
                Optional.empty()));
        receive(OpenDialoguePayload.TYPE, OpenDialoguePayload.STREAM_CODEC, talk);
        DialogueScreen screen = assertInstanceOf(DialogueScreen.class, client.field_1755);

        // The line types itself out over time.
        int shown = render(screen, 0, 0).lineWidth;
        Thread.sleep(120);
        Frame later = render(screen, 0, 0);
        assertTrue(shown < later.lineWidth && later.lineWidth < new class_327().method_1727(line),
                () -> shown + " then " + later.lineWidth);

        // Options take nine ticks to fade in; a click before that sends nothing.
        click(screen, later.blits("dialogue_option").getFirst());
        for (int tick = 0; tick < 9; tick++) {
            screen.method_25393();
        }
        List<Blit> options = render(screen, 0, 0).blits("dialogue_option");
        assertEquals(List.of("dialogue_option.png", "dialogue_option_locked.png", "dialogue_option.png"),
                options.stream().map(blit -> blit.texture().substring(blit.texture().lastIndexOf('/') + 1)).toList());
        // Outside every option, on the locked one, then the first: one choice goes out, and no other.
        assertTrue(screen.method_25402(10, 10, 0));
        click(screen, options.get(1));
        click(screen, options.get(0));
        click(screen, options.get(2));
        assertEquals(List.of(new ChooseDialogueOptionPayload(jawa.method_5628(), 0)), sent());
        // The server closes the dialogue it answered: no leave goes back.
        receive(CloseDialoguePayload.TYPE, CloseDialoguePayload.STREAM_CODEC, new CloseDialoguePayload(jawa.method_5628()));
        assertNull(client.field_1755);
        assertEquals(List.of(), sent());

        // Walking away from a second talk closes it with one leave.
        receive(OpenDialoguePayload.TYPE, OpenDialoguePayload.STREAM_CODEC, talk);
        jawa.method_5814(9.5, 64.0, 0.5);
        client.field_1755.method_25393();
        assertNull(client.field_1755);
        assertEquals(List.of(new LeaveDialoguePayload(jawa.method_5628())), sent());
    }

    @Test
    void k19_starcrafterRefineryAndShipScreensShowTheirMenus() {
        class_310 client = client(class_1937.field_25179);
        // The recipes the server sends on joining.
        client.field_1687.method_8433().reload(new class_6861(class_3264.field_14190, List.of(class_3286.method_45287())));
        class_1661 inventory = client.field_1724.method_31548();
        inventory.method_5447(9, new class_1799(SwbbItems.DURASTEEL_INGOT.get(), 3));
        class_437 crafter = openMenu(client, SwbbMenus.STARCRAFTER.get(), 5,
                class_2561.method_43471("container.swbb.starcrafter"), menu -> { });
        StarcrafterMenu menu = (StarcrafterMenu) client.field_1724.field_7512;

        // Without a nugget the hull plate is dimmed and a click on it sends nothing; the
        // craftable-only filter hides it.
        Frame frame = render(crafter, 0, 0);
        Drawn plate = drawn(frame, SwbbItems.DURASTEEL_HULL_PLATE.get());
        assertTrue(frame.fills.contains(List.of(plate.x(), plate.y() - 1, 0x99101010)));
        assertTrue(crafter.method_25402(plate.x() + 8, plate.y() + 8, 0));
        assertEquals(List.of(), client.field_1761.sentButtonClicks());
        Drawn filter = drawn(frame, class_1802.field_8465);
        assertTrue(crafter.method_25402(filter.x() + 8, filter.y() + 8, 0));
        assertTrue(render(crafter, 0, 0).items.stream().noneMatch(item -> item.is(SwbbItems.DURASTEEL_HULL_PLATE.get())));

        // With a nugget it shows on the next tick. Hovering it ghosts its inputs over the free
        // input slots and marks the one holding something else; a click selects it on the server.
        inventory.method_5447(10, new class_1799(SwbbItems.DURASTEEL_NUGGET.get()));
        menu.field_7761.get(0).method_53512(new class_1799(class_1802.field_8229));
        crafter.method_25393();
        Frame ready = render(crafter, plate.x() + 8, plate.y() + 8);
        int left = (crafter.field_22789 - 176) / 2;
        int top = (crafter.field_22790 - 166) / 2;
        assertTrue(ready.fills.contains(List.of(left + 7, top + 14, 0x80FF3232)));
        assertEquals(List.of(new Drawn(SwbbItems.DURASTEEL_INGOT.get(), left + 31, top + 14),
                new Drawn(SwbbItems.DURASTEEL_INGOT.get(), left + 19, top + 34),
                new Drawn(SwbbItems.DURASTEEL_NUGGET.get(), left + 7, top + 54)), ready.ghosts);
        assertTrue(crafter.method_25402(plate.x() + 8, plate.y() + 8, 0));
        assertEquals(List.of(new class_636.ButtonClick(5, 0)), client.field_1761.sentButtonClicks());
        assertEquals(0, menu.getSelectedRecipeIndex());

        // The refinery's arrow grows with the progress the server sends: half way is 13 of 26 rows.
        class_437 refinery = openMenu(client, SwbbMenus.REFINERY.get(), 6,
                class_2561.method_43471("container.swbb.refinery"), refineryMenu -> {
                    refineryMenu.method_7606(RefineryMenu.DATA_PROGRESS, 50);
                    refineryMenu.method_7606(RefineryMenu.DATA_TOTAL, 100);
                });
        Blit arrow = render(refinery, 0, 0).blits("refinery.png").getLast();
        assertEquals(List.of(176, 8, 13), List.of(arrow.u(), arrow.width(), arrow.height()));

        // The ship's fuel gauge fills from the bottom; hovering it names the fuel.
        class_437 ship = openMenu(client, SwbbMenus.SHIP_INVENTORY.get(), 7,
                class_2561.method_43471("container.swbb.ship_inventory"),
                shipMenu -> shipMenu.method_7606(ShipInventoryMenu.DATA_FUEL, 250));
        int shipLeft = (ship.field_22789 - 176) / 2;
        int shipTop = (ship.field_22790 - 168) / 2;
        Frame gauge = render(ship, shipLeft + 18, shipTop + 25);
        Blit fuel = gauge.blits("ship/inventory.png").getLast();
        assertEquals(List.of(shipTop + 26, 178, 7, 7), List.of(fuel.y(), fuel.u(), fuel.v(), fuel.height()));
        assertEquals(List.of("Fuel: 250 / 500"), gauge.tooltip);
    }

    // ---- the client, as the host sets it up ----

    /**
     * A fresh client joined to a server: its level of the dimension, its local player at
     * (0.5, 64, 0.5), survival mode, nothing sent yet and no state left from an earlier server.
     */
    static class_310 client(class_5321<class_1937> dimension) {
        class_310 client = new class_310();
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(new class_7699(Set.of())), client);
        class_638 level = new class_638(dimension, class_5455.of(class_7923.field_41167), 0L);
        class_746 player = new class_746(level, new GameProfile(
                UUID.nameUUIDFromBytes("swbb-client".getBytes(StandardCharsets.UTF_8)), "Player"),
                new class_634(new class_7699(Set.of())));
        player.method_5814(0.5, 64.0, 0.5);
        level.method_8649(player);
        client.field_1687 = level;
        client.field_1724 = player;
        client.field_1761 = new class_636(class_1934.field_9215);
        ClientPlayNetworking.sent().clear();
        return client;
    }

    /** One client tick: the end-of-tick handlers the mod registered. */
    static void tick(class_310 client) {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    static class_1297 spawn(class_638 level, class_1299<?> type, double x, double y, double z) {
        class_1297 entity = type.method_5883(level);
        entity.method_5814(x, y, z);
        level.method_8649(entity);
        return entity;
    }

    /** A payload from the server, through its stream codec, to the receiver the mod registered. */
    static <T extends class_8710> void receive(class_8710.class_9154<T> type, class_9139<? super class_9129, T> codec,
            T payload) {
        class_9129 buffer = new class_9129(Unpooled.buffer());
        codec.encode(buffer, payload);
        ClientPlayNetworking.receiver(type).receive(codec.decode(buffer),
                new ClientPlayNetworking.Context(class_310.method_1551()));
    }

    /** What the client sent since the last call. */
    static List<class_8710> sent() {
        List<class_8710> sent = List.copyOf(ClientPlayNetworking.sent());
        ClientPlayNetworking.sent().clear();
        return sent;
    }

    /**
     * Opens a menu screen as the client does when the server opens a menu: the menu of the type,
     * what the server sends for it, then the screen registered for the type.
     */
    private static <M extends class_1703> class_437 openMenu(class_310 client, class_3917<M> type, int containerId,
            class_2561 title, Consumer<M> fromServer) {
        M menu = type.method_17390(containerId, client.field_1724.method_31548());
        fromServer.accept(menu);
        client.field_1724.field_7512 = menu;
        client.method_1507(class_3929.constructor(type).create(menu, client.field_1724.method_31548(), title));
        return client.field_1755;
    }

    // ---- frames ----

    static Frame render(class_437 screen, double mouseX, double mouseY) {
        Frame frame = new Frame(screen);
        screen.method_25394(frame, (int) mouseX, (int) mouseY, 0.0F);
        return frame;
    }

    static void click(class_437 screen, Blit target) {
        screen.method_25402(target.centreX(), target.centreY(), 0);
    }

    /** The shop list's entry frames, top to bottom. */
    private static List<Blit> entries(Frame frame) {
        return frame.blits("shop/shop_ui.png").stream().filter(blit -> blit.width() == 64 && blit.height() == 18).toList();
    }

    /** The v of each quest row's frame (normal, hovered or pressed). */
    private static List<Integer> rowFrames(Frame frame) {
        return frame.blits("quests/quest_ui.png").stream().filter(blit -> blit.width() == 135).map(Blit::v).toList();
    }

    private static Drawn drawn(Frame frame, class_1792 item) {
        return frame.items.stream().filter(drawn -> drawn.is(item)).findFirst()
                .orElseThrow(() -> new AssertionError("Not drawn: " + item));
    }

    private static ActiveFactionQuest delivery(class_1297 giver, long expiresAt) {
        class_2960 ingot = SwbbIds.id("durasteel_ingot");
        return new ActiveFactionQuest(UUID.nameUUIDFromBytes(("quest " + expiresAt).getBytes(StandardCharsets.UTF_8)),
                SwbbIds.id("jawa_merchants/deliver"), FactionQuestDefinition.Type.DELIVER,
                ReputationFaction.JAWA_MERCHANTS, expiresAt,
                new ActiveFactionQuest.Objective(ingot, ReputationFaction.JAWA_MERCHANTS, SpaceDimensions.TATOOINE_ID,
                        "village", 4, 0, ingot),
                List.of(new FactionQuestReward(SwbbIds.id("silver_credit"), 2, 3)), 5,
                new ActiveFactionQuest.Giver(giver.method_5667(), SpaceDimensions.TATOOINE_ID,
                        class_2338.method_49637(giver.method_23317(), giver.method_23318(), giver.method_23321())));
    }

    /** A texture drawn: its path, where, from where in the texture and how large (GUI units). */
    record Blit(String texture, int x, int y, int u, int v, int width, int height) {
        double centreX() {
            return x + width / 2.0;
        }

        double centreY() {
            return y + height / 2.0;
        }
    }

    /** An item drawn at (x, y). */
    record Drawn(class_1792 item, int x, int y) {
        boolean is(class_1792 other) {
            return item == other;
        }
    }

    /**
     * The draw calls of one frame: textures, texts, items, ghosted items, plain fills (x, y,
     * colour), the width of split lines and the tooltip shown; the first clip rectangle set.
     */
    static final class Frame extends class_332 {
        final List<Blit> blits = new ArrayList<>();
        final List<String> texts = new ArrayList<>();
        final List<Drawn> items = new ArrayList<>();
        final List<Drawn> ghosts = new ArrayList<>();
        final List<List<Integer>> fills = new ArrayList<>();
        final List<String> tooltip = new ArrayList<>();
        int[] clip;
        int lineWidth;

        Frame(class_437 screen) {
            super(screen.field_22789, screen.field_22790);
        }

        List<Blit> blits(String path) {
            return blits.stream().filter(blit -> blit.texture().contains(path)).toList();
        }

        @Override
        public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
                int textureWidth, int textureHeight) {
            blits.add(new Blit(texture.method_12832(), x, y, (int) u, (int) v, width, height));
        }

        @Override
        public void method_25294(int x1, int y1, int x2, int y2, int color) {
            fills.add(List.of(x1, y1, color));
        }

        @Override
        public void method_44379(int x1, int y1, int x2, int y2) {
            if (clip == null) {
                clip = new int[] {x1, y1, x2, y2};
            }
            super.method_44379(x1, y1, x2, y2);
        }

        @Override
        public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
            texts.add(text.getString());
            return super.method_51439(font, text, x, y, color, shadow);
        }

        @Override
        public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
            texts.add(text);
            return super.method_51433(font, text, x, y, color, shadow);
        }

        @Override
        public int method_51430(class_327 font, class_5481 line, int x, int y, int color, boolean shadow) {
            lineWidth += font.method_30880(line);
            return super.method_51430(font, line, x, y, color, shadow);
        }

        @Override
        public void method_51427(class_1799 stack, int x, int y) {
            items.add(new Drawn(stack.method_7909(), x, y));
        }

        @Override
        public void method_51445(class_1799 stack, int x, int y) {
            ghosts.add(new Drawn(stack.method_7909(), x, y));
        }

        @Override
        public void method_51438(class_327 font, class_2561 text, int mouseX, int mouseY) {
            tooltip.add(text.getString());
        }

        @Override
        public void method_51434(class_327 font, List<class_2561> lines, int mouseX, int mouseY) {
            lines.forEach(line -> tooltip.add(line.getString()));
        }

        @Override
        public void method_51446(class_327 font, class_1799 stack, int mouseX, int mouseY) {
            tooltip.add(stack.method_7964().getString());
        }
    }
}
