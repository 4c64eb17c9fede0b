package com.norbeno.clientplay;

import static com.norbeno.clientplay.ScreensTest.client;
import static com.norbeno.clientplay.ScreensTest.receive;
import static com.norbeno.clientplay.ScreensTest.render;
import static com.norbeno.clientplay.ScreensTest.sent;
import static com.norbeno.clientplay.ScreensTest.spawn;
import static com.norbeno.clientplay.ScreensTest.tick;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.serialization.JsonOps;
import com.norbeno.client.screen.HyperdriveScreen;
import com.norbeno.client.screen.HyperdriveTransitionScreen;
import com.norbeno.client.vehicle.HyperdriveSequenceClient;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.network.HyperdriveArrivalReadyPayload;
import com.norbeno.network.HyperdriveJumpPayload;
import com.norbeno.network.HyperdrivePhasePayload;
import com.norbeno.network.RequestSettlementBoundsPayload;
import com.norbeno.network.SyncHyperdriveSystemsPayload;
import com.norbeno.network.SyncSettlementBoundsPayload;
import com.norbeno.space.SpaceDimensions;
import com.norbeno.space.hyperdrive.HyperdrivePhase;
import com.norbeno.space.hyperdrive.HyperdriveSystemDefinition;
import com.norbeno.util.SwbbIds;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.fabric.api.client.rendering.v1.DimensionRenderingRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_3286;
import net.minecraft.class_3298;
import net.minecraft.class_4184;
import net.minecraft.class_434;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5294;
import net.minecraft.class_5455;
import net.minecraft.class_638;
import net.minecraft.class_6861;
import net.minecraft.class_746;
import net.minecraft.class_758;
import net.minecraft.class_7654;
import net.minecraft.class_7923;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import swbb.host.Host;

/**
 * The client's side of space travel and the world view, jobs K21 to K23: the hyperdrive map and
 * the jump's playback, the space sky and atmosphere fog, and the settlement debug outlines.
 */
class SpaceAndDebugTest {
    @BeforeAll
    static void startClient() throws IOException {
        Host.startMod(true);
    }

    @Test
    void k21_hyperdriveMapSendsTheJumpThenThePhasesPlayAndArrivalIsAcknowledgedOnce() throws IOException {
        class_310 client = client(SpaceDimensions.SPACE);
        class_1297 ship = spawn(client.field_1687, SwbbEntities.TIE_FIGHTER.get(), 0.5, 64.0, 0.5);
        assertTrue(client.field_1724.method_5804(ship));
        receive(SyncHyperdriveSystemsPayload.TYPE, SyncHyperdriveSystemsPayload.STREAM_CODEC,
                new SyncHyperdriveSystemsPayload(systems()));
        client.method_1507(new HyperdriveScreen());
        HyperdriveScreen map = assertInstanceOf(HyperdriveScreen.class, client.field_1755);

        // The map opens on the system the ship is in; its sun picks it, the list then offers its
        // orbit and its surface.
        ScreensTest.Frame opened = render(map, 0, 0);
        ScreensTest.Blit sun = opened.blits("hyperdrive/ui.png").stream()
                .filter(blit -> blit.u() == 181 && blit.v() == 5 && inside(opened.clip, blit)).findFirst().orElseThrow();
        click(map, sun);
        List<ScreensTest.Blit> options = render(map, 0, 0).blits("hyperdrive/tab.png").stream()
                .filter(blit -> blit.v() == 22).toList();
        assertEquals(2, options.size());
        click(map, options.get(1));
        ScreensTest.Blit jump = render(map, 0, 0).blits("hyperdrive/ui.png").stream()
                .filter(blit -> blit.u() == 176 && blit.v() == 76).findFirst().orElseThrow();

        // The button sends the jump four ticks after the press; picking a destination meanwhile
        // cancels it.
        click(map, jump);
        click(map, options.get(1));
        for (int tick = 0; tick < 4; tick++) {
            map.method_25393();
        }
        assertEquals(List.of(), sent());
        click(map, jump);
        for (int tick = 0; tick < 3; tick++) {
            map.method_25393();
        }
        assertSame(map, client.field_1755);
        map.method_25393();
        assertEquals(List.of(new HyperdriveJumpPayload(SwbbIds.id("overworld"), SwbbIds.id("overworld_surface"))),
                sent());
        assertNull(client.field_1755);

        // The server's phases play on the client: the warm-up counts down, then the ship aligns.
        phase(HyperdrivePhase.WARMUP);
        tick(client);
        assertEquals("Hyperdrive in 3", client.field_1705.overlayMessage().getString());
        assertTrue(HyperdriveSequenceClient.isLocked());
        phase(HyperdrivePhase.ALIGNING);
        assertEquals("Aligning", client.field_1705.overlayMessage().getString());
        phase(HyperdrivePhase.JUMP);

        // The destination's receiving-level screen shows behind the jump's own screen; the exit
        // waits until the level is ready, and only then is the arrival acknowledged, once.
        AtomicBoolean levelReady = new AtomicBoolean();
        client.method_1507(new class_434(levelReady::get));
        assertInstanceOf(HyperdriveTransitionScreen.class, client.field_1755);
        // It shows hyperspace: black, under the jump's white flash, half strong as the jump begins.
        ScreensTest.Frame hyperspace = render(client.field_1755, 0, 0);
        assertEquals(List.of(List.of(0, 0, 0xFF000000), List.of(0, 0, 0x7FFFFFFF)), hyperspace.fills);
        assertTrue(hyperspace.texts.contains("Jumping"));
        client.field_1687 = new class_638(class_1937.field_25179, class_5455.of(class_7923.field_41167), 0L);
        phase(HyperdrivePhase.EXIT);
        assertEquals(HyperdrivePhase.JUMP, HyperdriveSequenceClient.phase());
        client.field_1755.method_25393();
        tick(client);
        assertTrue(sentOf(HyperdriveArrivalReadyPayload.class).isEmpty());
        levelReady.set(true);
        client.field_1755.method_25393();
        assertNull(client.field_1755);
        assertEquals(List.of(new HyperdriveArrivalReadyPayload(class_1937.field_25179.method_29177(), ship.method_5667())),
                sentOf(HyperdriveArrivalReadyPayload.class));
        assertEquals(HyperdrivePhase.EXIT, HyperdriveSequenceClient.phase());
        for (int tick = 0; tick < HyperdrivePhase.EXIT.durationTicks(); tick++) {
            tick(client);
        }
        assertTrue(sentOf(HyperdriveArrivalReadyPayload.class).isEmpty());
        assertFalse(HyperdriveSequenceClient.isActive());
    }

    @Test
    void k22_spaceFogIsBlackAndAtmosphereFogThinsWithHeight() {
        // Space: black fog whatever the sky, and no foggy columns.
        class_5294 space = DimensionRenderingRegistry.dimensionEffects().get(SpaceDimensions.SPACE_ID);
        assertEquals(class_243.field_1353, space.method_28112(new class_243(0.5, 0.7, 1.0), 0.8F));
        assertFalse(space.method_28110(0, 0));

        // Tatooine's low haze draws the fog in; up the atmosphere it moves out, halfway at the
        // midpoint from 256 to 448, where the fog colour is the sky's, half darkened.
        class_310 client = client(SpaceDimensions.TATOOINE);
        client.field_1687.setSkyColor(new class_243(0.4, 0.6, 1.0));
        assertArrayEquals(new float[] {140.8F, 250.88F}, fogAt(client, 100.0), 1.0E-3F);
        class_4184 camera = camera(client, 352.0);
        assertArrayEquals(new float[] {371.2F, 1152.0F}, fog(camera), 1.0E-3F);
        class_758.setupColor(camera, 0.0F, client.field_1687, 16, 0.0F);
        assertArrayEquals(new float[] {0.2F, 0.3F, 0.5F}, java.util.Arrays.copyOf(RenderSystem.getShaderFogColor(), 3),
                1.0E-6F);
        // Naboo's band starts lower and only pulls the start in; the overworld keeps its fog.
        assertArrayEquals(new float[] {89.6F, 256.0F}, fogAt(client(SpaceDimensions.NABOO), 45.0), 1.0E-3F);
        assertArrayEquals(new float[] {230.4F, 256.0F}, fogAt(client(class_1937.field_25179), 100.0), 1.0E-3F);
    }

    @Test
    void k23_settlementOutlinesAreRequestedWhileDebugShowsAndDrawnNearTheCamera() {
        class_310 client = client(SpaceDimensions.TATOOINE);
        class_746 player = client.field_1724;
        player.method_5814(40.5, 70.0, 8.5);
        tick(client);
        assertTrue(sentOf(RequestSettlementBoundsPayload.class).isEmpty());

        // With the debug screen shown: one request, none again in place, one after a chunk change.
        client.method_53526().setShown(true);
        tick(client);
        tick(client);
        assertEquals(1, sentOf(RequestSettlementBoundsPayload.class).size());
        player.method_5814(56.5, 70.0, 8.5);
        tick(client);
        assertEquals(1, sentOf(RequestSettlementBoundsPayload.class).size());
        player.method_5814(40.5, 70.0, 8.5);
        tick(client);
        sent();

        // The reply's settlement is outlined white and the near building green, each corner
        // relative to the camera (the maxima are whole blocks); a building out of range is not drawn.
        receive(SyncSettlementBoundsPayload.TYPE, SyncSettlementBoundsPayload.STREAM_CODEC,
                new SyncSettlementBoundsPayload(List.of(new SyncSettlementBoundsPayload.Box(0, 60, 0, 47, 90, 31)),
                        List.of(new SyncSettlementBoundsPayload.Box(36, 64, 4, 44, 72, 12),
                                new SyncSettlementBoundsPayload.Box(400, 64, 400, 410, 70, 410))));
        class_4184 camera = camera(client, 72.0);
        List<float[]> lines = drawDebug(client, camera);
        assertEquals(48, lines.size());
        class_243 eye = camera.method_19326();
        assertArrayEquals(new float[] {(float) (0 - eye.field_1352), (float) (60 - eye.field_1351), (float) (0 - eye.field_1350),
                (float) (48 - eye.field_1352), (float) (91 - eye.field_1351), (float) (32 - eye.field_1350)},
                extent(lines, 255, 255, 255), 1.0E-4F);
        assertArrayEquals(new float[] {(float) (36 - eye.field_1352), (float) (64 - eye.field_1351), (float) (4 - eye.field_1350),
                (float) (45 - eye.field_1352), (float) (73 - eye.field_1351), (float) (13 - eye.field_1350)},
                extent(lines, 0, 255, 0), 1.0E-4F);

        // Hiding the debug screen drops the outlines.
        client.method_53526().setShown(false);
        tick(client);
        client.method_53526().setShown(true);
        assertEquals(List.of(), drawDebug(client, camera));
    }

    // ---- helpers ----

    /** The hyperdrive systems the server syncs: the data's system files through their codec. */
    private static Map<class_2960, HyperdriveSystemDefinition> systems() throws IOException {
        class_7654 finder = class_7654.method_45114("system");
        Map<class_2960, HyperdriveSystemDefinition> systems = new HashMap<>();
        for (Map.Entry<class_2960, class_3298> file : finder.method_45113(
                new class_6861(class_3264.field_14190, List.of(class_3286.method_45287()))).entrySet()) {
            try (Reader reader = file.getValue().method_43039()) {
                systems.put(finder.method_45115(file.getKey()),
                        HyperdriveSystemDefinition.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(reader)).getOrThrow());
            }
        }
        return systems;
    }

    private static void phase(HyperdrivePhase phase) {
        receive(HyperdrivePhasePayload.TYPE, HyperdrivePhasePayload.STREAM_CODEC,
                new HyperdrivePhasePayload(phase.ordinal(), 0, 7));
    }

    /** The hyperdrive screen draws at one and a half times its layout units. */
    private static void click(HyperdriveScreen screen, ScreensTest.Blit target) {
        screen.method_25402(target.centreX() * 1.5, target.centreY() * 1.5, 0);
    }

    private static boolean inside(int[] clip, ScreensTest.Blit blit) {
        double x = blit.centreX() * 1.5;
        double y = blit.centreY() * 1.5;
        return x >= clip[0] && x < clip[2] && y >= clip[1] && y < clip[3];
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> sentOf(Class<T> type) {
        return (List<T>) sent().stream().filter(type::isInstance).toList();
    }

    /** The camera at the player's eyes, the player standing so its eyes are at the height. */
    private static class_4184 camera(class_310 client, double eyeY) {
        class_746 player = client.field_1724;
        player.method_5814(player.method_23317(), eyeY - player.method_5751(), player.method_23321());
        class_4184 camera = new class_4184();
        camera.setup(client.field_1687, player, false, false, 1.0F);
        return camera;
    }

    /** Fog start and end the frame sets up for terrain 256 blocks away. */
    private static float[] fog(class_4184 camera) {
        class_758.setupFog(camera, class_758.class_4596.field_20946, 256.0F, false, 0.0F);
        return new float[] {RenderSystem.getShaderFogStart(), RenderSystem.getShaderFogEnd()};
    }

    private static float[] fogAt(class_310 client, double eyeY) {
        return fog(camera(client, eyeY));
    }

    /** The line vertices the debug render pass draws: x, y, z, red, green, blue. */
    private static List<float[]> drawDebug(class_310 client, class_4184 camera) {
        List<float[]> vertices = new ArrayList<>();
        class_4588 lines = new class_4588() {
            @Override
            public class_4588 method_22912(float x, float y, float z) {
                vertices.add(new float[] {x, y, z, 0, 0, 0});
                return this;
            }

            @Override
            public class_4588 method_1336(int red, int green, int blue, int alpha) {
                float[] vertex = vertices.getLast();
                vertex[3] = red;
                vertex[4] = green;
                vertex[5] = blue;
                return this;
            }

            @Override
            public class_4588 method_22913(float u, float v) {
                return this;
            }

            @Override
            public class_4588 method_22922(int packedOverlay) {
                return this;
            }

            @Override
            public class_4588 method_60803(int packedLight) {
                return this;
            }

            @Override
            public class_4588 method_22914(float x, float y, float z) {
                return this;
            }
        };
        WorldRenderEvents.BEFORE_DEBUG_RENDER.invoker().beforeDebugRender(new WorldRenderContext(new class_4587(),
                renderType -> lines, camera, runsNormally -> 0.0F, new Matrix4f(), new Matrix4f(), client.field_1687));
        return vertices;
    }

    /** Min x, y, z then max x, y, z of the vertices in the colour. */
    private static float[] extent(List<float[]> vertices, int red, int green, int blue) {
        float[] extent = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE,
            -Float.MAX_VALUE};
        for (float[] vertex : vertices) {
            if (vertex[3] == red && vertex[4] == green && vertex[5] == blue) {
                for (int axis = 0; axis < 3; axis++) {
                    extent[axis] = Math.min(extent[axis], vertex[axis]);
                    extent[axis + 3] = Math.max(extent[axis + 3], vertex[axis]);
                }
            }
        }
        return extent;
    }
}
