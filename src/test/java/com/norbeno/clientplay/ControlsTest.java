package com.norbeno.clientplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.JsonOps;
import com.norbeno.client.blaster.BlasterInspectClient;
import com.norbeno.client.combat.CombatAnimationTracker;
import com.norbeno.client.lightsaber.LightsaberHum;
import com.norbeno.combat.CombatMoveSets;
import com.norbeno.combat.animation.SwbbCombatAnimations;
import com.norbeno.component.SwbbDataComponents;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.mob.RodianEntity;
import com.norbeno.item.blaster.BlasterData;
import com.norbeno.item.blaster.BlasterItem;
import com.norbeno.item.blaster.BlasterMagazine;
import com.norbeno.item.blaster.BlasterPart;
import com.norbeno.item.blaster.BlasterState;
import com.norbeno.item.blaster.SwbbBlasters;
import com.norbeno.item.lightsaber.LightsaberSounds;
import com.norbeno.item.lightsaber.LightsaberState;
import com.norbeno.item.lightsaber.SwbbLightsabers;
import com.norbeno.network.BlasterRecoilPayload;
import com.norbeno.network.CombatAnimationPayload;
import com.norbeno.network.CombatHitPayload;
import com.norbeno.network.FireBlasterPayload;
import com.norbeno.network.ModifyBlasterPayload;
import com.norbeno.network.ReloadBlasterPayload;
import com.norbeno.network.StartCombatAnimationPayload;
import com.norbeno.network.SyncBlasterDataPayload;
import com.norbeno.network.ToggleLightsaberPayload;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_3966;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5455;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_759;
import net.minecraft.class_7699;
import net.minecraft.class_7923;
import net.minecraft.class_811;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import swbb.host.Host;

/** Client controls K10-K12: blaster fire, reload, recoil, aim, HUD and inspect; lightsaber key, hum and clash; melee swings. */
class ControlsTest {
    static final class_1268 MAIN = class_1268.field_5808;
    static final class_1268 OFF = class_1268.field_5810;
    /** Level times grow from test to test, so cooldowns the client remembers from earlier tests have long run out. */
    private static long clock = 1_000_000L;

    static class_310 client;
    static class_638 level;
    static class_746 player;

    @BeforeAll
    static void startClient() throws IOException {
        Host.startMod(true);
    }

    /** The client joins a fresh overworld level; the local player stands on a dirt floor at (0.5, 64, 0.5) looking along +z. */
    static void join() {
        client = class_310.method_1551();
        clock += 100_000L;
        level = new class_638(class_1937.field_25179, class_5455.of(class_7923.field_41167), 0L);
        level.setTime(clock);
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 8; z++) {
                level.method_8652(new class_2338(x, 63, z), class_2246.field_10566.method_9564(), 3);
            }
        }
        player = new class_746(level, new GameProfile(UUID.nameUUIDFromBytes("local".getBytes()), "Local"),
                new class_634(new class_7699(Set.of())));
        player.method_5808(0.5, 64.0, 0.5, 0.0F, 0.0F);
        level.method_8649(player);
        client.field_1687 = level;
        client.field_1724 = player;
        client.method_1507(null);
        ClientPlayNetworking.sent().clear();
    }

    @AfterEach
    void leave() {
        reset();
    }

    /** Keys and mouse up, no screen, the client out of the level (the mod's tick handlers see it leave). */
    static void reset() {
        for (int key : new int[] {67, 71, 78, 80, 82, 86, 87, 65, 341, 91, 93}) {
            keyUp(key);
        }
        mouse(false);
        client.method_1507(null);
        client.field_1724 = null;
        client.field_1687 = null;
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /** One client tick: the clock advances, the level ticks its entities, the mod's end-of-tick handlers and the sounds run. */
    static void tick(int count) {
        for (int i = 0; i < count; i++) {
            level.setTime(level.method_8510() + 1);
            level.tickEntities();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            client.method_1483().tick();
        }
    }

    /** A key on the keyboard goes down and comes up again (one press for the mappings bound to it). */
    static void press(int key) {
        keyDown(key);
        keyUp(key);
    }

    /** A keyboard key (GLFW code) goes down, as the host's key input delivers it. */
    static void keyDown(int key) {
        class_304.setKey(class_3675.class_307.field_1668, key, true);
    }

    static void keyUp(int key) {
        class_304.setKey(class_3675.class_307.field_1668, key, false);
    }

    /** The left mouse button goes down or up, through the mouse handler. */
    static void mouse(boolean down) {
        client.field_1729.onPress(client.method_22683().method_4490(), 0, down ? 1 : 0, 0);
    }

    static <T> List<T> sent(Class<T> type) {
        return ClientPlayNetworking.sent().stream().filter(type::isInstance).map(type::cast).toList();
    }

    static <T extends class_8710> void receive(class_8710.class_9154<T> type, class_9139<? super class_9129, T> codec,
            T payload) {
        class_9129 buffer = new class_9129(Unpooled.buffer());
        codec.encode(buffer, payload);
        ClientPlayNetworking.receiver(type).receive(codec.decode(buffer), new ClientPlayNetworking.Context(client));
    }

    static class_1799 hold(class_1268 hand, class_1792 item) {
        class_1799 stack = new class_1799(item);
        player.method_6122(hand, stack);
        return stack;
    }

    /** The HUD as the host draws it: every registered callback, recording the fills, textures and texts drawn. */
    static List<String> drawHud() {
        return draw(graphics -> HudRenderCallback.EVENT.invoker().onHudRender(graphics, client.method_60646()));
    }

    /** What the painter draws: the fills, textures and texts, recorded. */
    static List<String> draw(Consumer<class_332> painter) {
        List<String> drawn = new ArrayList<>();
        class_332 graphics = new class_332(client.method_22683().method_4486(), client.method_22683().method_4502()) {
            @Override
            public void method_25294(int x1, int y1, int x2, int y2, int color) {
                drawn.add(String.format("fill %d %d %d %d %08X", x1, y1, x2, y2, color));
            }

            @Override
            public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
                    int textureWidth, int textureHeight) {
                drawn.add(String.format("blit %s %d %d", texture, x, y));
            }

            @Override
            public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
                drawn.add(String.format("text %s %d %08X", text, y, color));
                return 0;
            }

            @Override
            public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
                drawn.add(String.format("text %s %d %08X", text.getString(), y, color));
                return 0;
            }

            @Override
            public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
                drawn.add(String.format("centred %s %d %d", text.getString(), centerX, y));
            }
        };
        painter.accept(graphics);
        return drawn;
    }

    private static BlasterData blasterData(String json) {
        return BlasterData.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
    }

    /** The server's blaster table as a joining player gets it: the E-11 fires on held auto, the DL-44 once per click. */
    private static void syncBlasters() {
        receive(SyncBlasterDataPayload.TYPE, SyncBlasterDataPayload.STREAM_CODEC, new SyncBlasterDataPayload(Map.of(
                BlasterItem.idOf(new class_1799(SwbbBlasters.E11.get())),
                blasterData("{\"damage\": 6, \"fire_mode\": \"auto\", \"heat\": {}}"),
                BlasterItem.idOf(new class_1799(SwbbBlasters.DL44.get())),
                blasterData("{\"damage\": 8, \"magazine_capacity\": 12, \"heat\": {}}"))));
    }

    @Test
    void k10BlasterFiresPerHandReloadsKicksZoomsAndShowsHeatAndAmmo() {
        join();
        syncBlasters();
        player.method_5808(0.5, 64.0, 0.5, 30.0F, -10.0F);
        class_1799 e11 = hold(MAIN, SwbbBlasters.E11.get());

        // One click fires the main hand; a second in the same tick waits for the fire delay.
        assertFalse(client.startAttack());
        client.startAttack();
        assertEquals(List.of(new FireBlasterPayload(true, 30.0F, -10.0F, false)), sent(FireBlasterPayload.class));
        // Dual wield: the other hand is ready and takes the next click; then neither is.
        hold(OFF, SwbbBlasters.DL44.get());
        client.startAttack();
        client.startAttack();
        // Four ticks later (the synced delay) the hands take turns again, main first.
        tick(4);
        client.startAttack();
        client.startAttack();
        assertEquals(List.of(true, false, true, false),
                sent(FireBlasterPayload.class).stream().map(FireBlasterPayload::mainHand).toList());

        // R reloads the hand whose magazine is not full.
        BlasterItem.setMagazine(e11, new BlasterMagazine(8, BlasterMagazine.NOT_RELOADING, false));
        press(82);
        tick(1);
        assertEquals(List.of(new ReloadBlasterPayload(true)), sent(ReloadBlasterPayload.class));

        // The server's recoil kick is eased in: 60% of what remains each tick.
        receive(BlasterRecoilPayload.TYPE, BlasterRecoilPayload.STREAM_CODEC, new BlasterRecoilPayload(-5.0F, 2.0F));
        tick(1);
        assertEquals(-13.0F, player.method_36455(), 1.0E-4F);
        assertEquals(31.2F, player.method_36454(), 1.0E-4F);
        tick(1);
        assertEquals(-14.2F, player.method_36455(), 1.0E-4F);

        // Aiming (the item's use) without a scope narrows the view to 78%.
        e11.method_7909().method_7836(level, player, MAIN);
        assertEquals(70.0 * 0.78F, client.field_1773.getFov(client.field_1773.method_19418(), 0.0F, true), 1.0E-6);
        assertEquals(70.0, client.field_1773.getFov(client.field_1773.method_19418(), 0.0F, false));

        // HUD: the heat bar half full (yellow) under the crosshair, and each hand's magazine at the
        // right edge, the low one in red.
        BlasterItem.setState(e11, new BlasterState(50.0F, level.method_8510(), false, 0, true, level.method_8510()));
        List<String> hud = drawHud();
        int x0 = 427 / 2 - 20;
        assertTrue(hud.contains(String.format("fill %d 130 %d 133 60FFD93B", x0, x0 + 21)), hud::toString);
        assertTrue(hud.containsAll(List.of("text 8 212 FFFF5555", "text  / 30 212 FFFFFFFF",
                "text 12 223 FFFFFFFF", "text  / 12 223 FFFFFFFF")), hud::toString);
    }

    @Test
    void k10HeldFireStopsWhileAScreenIsOpenAndInspectTakesTheClicks() {
        join();
        syncBlasters();
        hold(MAIN, SwbbBlasters.E11.get());
        mouse(true);
        tick(1);
        assertEquals(List.of(new FireBlasterPayload(true, 0.0F, 0.0F, true)), sent(FireBlasterPayload.class));

        client.method_1507(new class_437(class_2561.method_43470("open")) {
        });
        tick(8);
        assertEquals(1, sent(FireBlasterPayload.class).size());
        client.method_1507(null);
        mouse(true);
        tick(1);
        assertEquals(2, sent(FireBlasterPayload.class).size());
        mouse(false);

        // V opens the inspect view: clicks are claimed (no shot, the attack key stays up) and the hint shows.
        tick(4);
        press(86);
        tick(1);
        assertTrue(BlasterInspectClient.capturesInput());
        assertFalse(client.field_1729.method_1613());
        client.startAttack();
        mouse(true);
        assertFalse(client.field_1690.field_1886.method_1434());
        assertEquals(2, sent(FireBlasterPayload.class).size());
        assertTrue(drawHud().contains("centred Click a part to toggle it; press V to close 213 192"));
        // Drawn in the right hand (the inspect pose not yet eased in), the DL-44's blank scope sits at
        // the screen centre: a click there sends one toggle of the scope.
        hold(MAIN, SwbbBlasters.DL44.get());
        client.field_1729.onMove(0L, client.method_22683().method_4480() / 2.0, client.method_22683().method_4507() / 2.0);
        new class_759().method_3233(player, player.method_6047(), class_811.field_4322, false, new class_4587(),
                new class_4597.class_4598(), 0);
        mouse(true);
        assertEquals(List.of(new ModifyBlasterPayload(true, BlasterPart.SCOPE)), sent(ModifyBlasterPayload.class));
        // V again closes it; once the view has eased back, clicks fire again.
        press(86);
        tick(12);
        assertFalse(BlasterInspectClient.capturesInput());
        assertTrue(client.field_1729.method_1613());
        client.startAttack();
        assertEquals(3, sent(FireBlasterPayload.class).size());
    }

    @Test
    void k11LightsaberKeyHumAndClash() {
        join();
        // G toggles only while a saber is in hand.
        press(71);
        tick(1);
        class_1799 saber = hold(MAIN, SwbbLightsabers.item().get());
        press(71);
        tick(1);
        assertEquals(List.of(ToggleLightsaberPayload.INSTANCE), sent(ToggleLightsaberPayload.class));

        // The server ignites it: within the next scan (every 5 ticks) a hum starts at the saber's
        // pitch and fades in over 8 ticks.
        saber.method_57379(SwbbDataComponents.LIGHTSABER.get(), new LightsaberState(true, level.method_8510()));
        tick(5);
        LightsaberHum hum = client.method_1483().playing().stream().filter(LightsaberHum.class::isInstance)
                .map(LightsaberHum.class::cast).findFirst().orElseThrow();
        assertSame(LightsaberSounds.of(saber).hum().get(), hum.soundEvent());
        assertEquals(LightsaberSounds.pitch(saber), hum.pitch());
        float volume = hum.volume();
        tick(2);
        assertEquals(volume + 2 * 0.55F / 8, hum.volume(), 1.0E-5F);

        // A blocked hit (entity event 29) rings the clash only while the blade is raised.
        player.handleEntityEvent((byte) 29);
        assertTrue(level.playedSounds.isEmpty());
        player.method_6019(MAIN);
        player.handleEntityEvent((byte) 29);
        class_1937.PlayedSound clash = level.playedSounds.getFirst();
        assertSame(LightsaberSounds.of(saber).clash().get(), clash.sound());
        assertTrue(Math.abs(clash.pitch() / LightsaberSounds.pitch(saber) - 1.0F) <= 0.04F);

        // Retracted, the hum fades out and stops.
        player.method_6021();
        saber.method_57379(SwbbDataComponents.LIGHTSABER.get(), new LightsaberState(false, level.method_8510()));
        tick(12);
        assertTrue(hum.method_4793());
        assertFalse(client.method_1483().playing().contains(hum));
    }

    @Test
    void k12StrikeSendsItsStartThenOneHitAndOthersSwingsPlay() {
        join();
        class_1799 saber = hold(MAIN, SwbbLightsabers.item().get());
        saber.method_57379(SwbbDataComponents.LIGHTSABER.get(), new LightsaberState(true, level.method_8510()));
        RodianEntity rodian = SwbbEntities.RODIAN.get().method_5883(level);
        rodian.method_5808(0.5, 64.0, 2.5, 0.0F, 0.0F);
        level.method_8649(rodian);
        client.field_1765 = new class_3966(rodian);
        tick(20);

        client.startAttack();
        List<StartCombatAnimationPayload> starts = sent(StartCombatAnimationPayload.class);
        assertEquals(1, starts.size());
        assertTrue(CombatMoveSets.LIGHTSABER.groundStrikes().stream()
                .anyMatch(strike -> strike.id().equals(starts.getFirst().animation())));
        // While the swing plays, a second click starts nothing and the server's relay of the local
        // player's own swing does not restart it.
        var own = CombatAnimationTracker.active(player);
        assertNotNull(own);
        client.startAttack();
        receive(CombatAnimationPayload.TYPE, CombatAnimationPayload.STREAM_CODEC,
                new CombatAnimationPayload(player.method_5628(), SwbbCombatAnimations.STRIKE_3.id()));
        assertSame(own, CombatAnimationTracker.active(player));
        // The hit goes out once, on the hit tick, at the entity under the crosshair.
        tick(own.animation().hitTick() - 1);
        assertTrue(sent(CombatHitPayload.class).isEmpty());
        tick(3);
        assertEquals(List.of(new CombatHitPayload(rodian.method_5628())), sent(CombatHitPayload.class));
        assertEquals(1, sent(StartCombatAnimationPayload.class).size());

        // Another entity's swing, relayed by the server, plays here.
        receive(CombatAnimationPayload.TYPE, CombatAnimationPayload.STREAM_CODEC,
                new CombatAnimationPayload(rodian.method_5628(), SwbbCombatAnimations.STRIKE_2.id()));
        assertSame(SwbbCombatAnimations.STRIKE_2, CombatAnimationTracker.active(rodian).animation());
    }
}
