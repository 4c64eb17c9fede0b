package com.norbeno.clientplay;

import static com.norbeno.clientplay.ControlsTest.drawHud;
import static com.norbeno.clientplay.ControlsTest.join;
import static com.norbeno.clientplay.ControlsTest.keyDown;
import static com.norbeno.clientplay.ControlsTest.keyUp;
import static com.norbeno.clientplay.ControlsTest.press;
import static com.norbeno.clientplay.ControlsTest.receive;
import static com.norbeno.clientplay.ControlsTest.sent;
import static com.norbeno.clientplay.ControlsTest.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbeno.client.force.ForceClient;
import com.norbeno.client.screen.ForcePowerScreen;
import com.norbeno.client.screen.ForceSkillTreeScreen;
import com.norbeno.client.vehicle.VehicleEngineSound;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.vehicle.JediStarfighterEntity;
import com.norbeno.entity.vehicle.SpeederBikeEntity;
import com.norbeno.entity.vehicle.TieFighterEntity;
import com.norbeno.force.ForcePowers;
import com.norbeno.force.ForceProgression;
import com.norbeno.network.ForceLightningChargePayload;
import com.norbeno.network.ForceLightningVisualPayload;
import com.norbeno.network.ForcePowerInputPayload;
import com.norbeno.network.SelectForcePowerPayload;
import com.norbeno.network.SyncForcePowersPayload;
import com.norbeno.network.SyncForceProfilePayload;
import com.norbeno.network.UpgradeForcePowerPayload;
import com.norbeno.network.VehicleControlPayload;
import com.norbeno.sound.SwbbSounds;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import swbb.host.Host;

/** Client controls K13, K14 and K20: the Force keys, wheel, lightning and screens; flight controls, camera, engine sound and ship HUD. */
class ForceAndFlightControlsTest {
    private static final class_2960 PUSH = ForcePowers.FORCE_PUSH;
    private static final class_2960 LIGHTNING = ForcePowers.FORCE_LIGHTNING;
    private static final class_2960 MIND_TRICK = ForcePowers.FORCE_MIND_TRICK;
    private static final int C = 67;
    private static final int P = 80;
    private static final int LEFT_BRACKET = 91;
    private static final int RIGHT_BRACKET = 93;

    @TempDir
    Path world;

    @BeforeAll
    static void startClient() throws IOException {
        Host.startMod(true);
    }

    @AfterEach
    void leave() {
        ControlsTest.reset();
    }

    /** The Force power table a joining player gets from the server (its data read from the mod's files). */
    private void syncForcePowers() {
        Host host = Host.startServer(world);
        SyncForcePowersPayload powers = ServerPlayNetworking.sent().stream()
                .filter(sent -> sent.player() == host.player).map(ServerPlayNetworking.Sent::payload)
                .filter(SyncForcePowersPayload.class::isInstance).map(SyncForcePowersPayload.class::cast)
                .findFirst().orElseThrow();
        host.stop();
        receive(SyncForcePowersPayload.TYPE, SyncForcePowersPayload.STREAM_CODEC, powers);
    }

    private static void profile(ForceProgression progression) {
        receive(SyncForceProfilePayload.TYPE, SyncForceProfilePayload.STREAM_CODEC,
                new SyncForceProfilePayload(progression));
    }

    private static ForceProgression sensitive(int fte, Map<class_2960, Integer> learned, class_2960 selected) {
        return new ForceProgression(true, fte, learned, Optional.of(selected));
    }

    /** Draws the world's debug pass as the host does; answers the vertices drawn (relative to a camera at the origin). */
    private static List<Vector3f> drawWorld() {
        List<Vector3f> vertices = new ArrayList<>();
        class_4588 recorder = new class_4588() {
            @Override
            public class_4588 method_22912(float x, float y, float z) {
                vertices.add(new Vector3f(x, y, z));
                return this;
            }

            @Override
            public class_4588 method_1336(int red, int green, int blue, int alpha) {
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
                type -> recorder, new class_4184(), ControlsTest.client.method_60646(), new Matrix4f(), new Matrix4f(),
                ControlsTest.level));
        return vertices;
    }

    /** A left click at the GUI position, through the mouse handler (the GUI is drawn at scale 2). */
    private static void click(int x, int y) {
        long window = ControlsTest.client.method_22683().method_4490();
        ControlsTest.client.field_1729.onMove(window, x * 2.0, y * 2.0);
        ControlsTest.client.field_1729.onPress(window, 0, 1, 0);
        ControlsTest.client.field_1729.onPress(window, 0, 0, 0);
    }

    @Test
    void k13ForceSyncCastCycleWheelAndLightning() {
        join();
        tick(1);
        syncForcePowers();
        profile(sensitive(2, Map.of(PUSH, 1, LIGHTNING, 1, MIND_TRICK, 1), PUSH));
        assertEquals(List.of(LIGHTNING, MIND_TRICK, PUSH), ForceClient.learnedOrder());

        // C held charges the selected power; letting go releases it under the same sequence.
        keyDown(C);
        tick(1);
        keyUp(C);
        tick(1);
        List<ForcePowerInputPayload> inputs = sent(ForcePowerInputPayload.class);
        int sequence = inputs.getFirst().sequence();
        assertEquals(List.of(new ForcePowerInputPayload(PUSH, ForcePowerInputPayload.Action.PRESS, sequence),
                new ForcePowerInputPayload(PUSH, ForcePowerInputPayload.Action.RELEASE, sequence)), inputs);

        // [ and ] turn the wheel through the learned powers (in id order, wrapping round).
        press(LEFT_BRACKET);
        tick(1);
        press(RIGHT_BRACKET);
        tick(1);
        press(LEFT_BRACKET);
        tick(11);
        assertEquals(List.of(new SelectForcePowerPayload(LIGHTNING), new SelectForcePowerPayload(PUSH),
                new SelectForcePowerPayload(LIGHTNING)), sent(SelectForcePowerPayload.class));

        // Once the turn has played (10 ticks), the wheel sits on the bottom-right corner and the
        // lightning icon in the middle slot shows the synced charge: its drained upper half shaded.
        receive(ForceLightningChargePayload.TYPE, ForceLightningChargePayload.STREAM_CODEC,
                new ForceLightningChargePayload(0.5F));
        List<String> hud = drawHud();
        assertTrue(hud.contains("blit swbb:textures/gui/force/power_wheel.png 379 192"), hud::toString);
        assertTrue(hud.contains("fill 389 202 411 213 A010151C"), hud::toString);

        // A lightning visual from the server draws bolts from the hand to the target until it expires.
        class_243 target = ControlsTest.player.method_33571().method_1031(0.0, 0.0, 5.0);
        receive(ForceLightningVisualPayload.TYPE, ForceLightningVisualPayload.STREAM_CODEC,
                new ForceLightningVisualPayload(ControlsTest.player.method_5628(), 1, List.of(target)));
        Vector3f end = new Vector3f((float) target.field_1352, (float) target.field_1351, (float) target.field_1350);
        assertTrue(drawWorld().stream().anyMatch(vertex -> vertex.distance(end) <= 0.071F));
        tick(4);
        assertTrue(drawWorld().isEmpty());
    }

    @Test
    void k13ForceKeysRefusedOutsideTheirRules() {
        join();
        tick(1);
        syncForcePowers();
        // Not Force-sensitive: P shows the message instead of the screen.
        press(P);
        tick(1);
        assertNull(ControlsTest.client.field_1755);
        assertEquals("You are not sensitive to the Force",
                ControlsTest.player.messages().getLast().getString());

        // While charging, the wheel does not turn; opening the Force screen cancels the charge, so
        // letting go afterwards releases nothing.
        profile(sensitive(0, Map.of(PUSH, 1, LIGHTNING, 1), PUSH));
        keyDown(C);
        tick(1);
        press(LEFT_BRACKET);
        tick(1);
        assertTrue(sent(SelectForcePowerPayload.class).isEmpty());
        press(P);
        tick(1);
        assertInstanceOf(ForcePowerScreen.class, ControlsTest.client.field_1755);
        ControlsTest.client.method_1507(null);
        keyUp(C);
        tick(1);
        int sequence = sent(ForcePowerInputPayload.class).getFirst().sequence();
        assertEquals(List.of(new ForcePowerInputPayload(PUSH, ForcePowerInputPayload.Action.PRESS, sequence),
                new ForcePowerInputPayload(PUSH, ForcePowerInputPayload.Action.CANCEL, sequence)),
                sent(ForcePowerInputPayload.class));

        // Lightning with its reserve drained does not start.
        press(LEFT_BRACKET);
        tick(1);
        receive(ForceLightningChargePayload.TYPE, ForceLightningChargePayload.STREAM_CODEC,
                new ForceLightningChargePayload(0.0F));
        keyDown(C);
        tick(1);
        assertEquals(2, sent(ForcePowerInputPayload.class).size());
    }

    @Test
    void k14PathScreenOpensTheTreeWhereClicksSelectAndUpgrade() {
        join();
        tick(1);
        syncForcePowers();
        profile(sensitive(2, Map.of(PUSH, 1, MIND_TRICK, 1), MIND_TRICK));
        press(P);
        tick(1);
        assertInstanceOf(ForcePowerScreen.class, ControlsTest.client.field_1755);

        // The middle column (of three) is the Core path; its tree lists the six Core powers by id.
        click(213, 120);
        assertInstanceOf(ForceSkillTreeScreen.class, ControlsTest.client.field_1755);
        // Force Push, the sixth node (centre x 334): selected; the upgrade button buys rank II for 2 FTE.
        click(334, 80);
        String shown = String.join("\n", ControlsTest.draw(g -> ControlsTest.client.field_1755.method_25394(g, 0, 0, 0.0F)));
        assertTrue(shown.contains("centred Force Push") && shown.contains("Upgrade: 2 FTE"), shown);
        click(340, 200);
        // Force Choke, the first node (centre x 92), is not learned: neither selected nor upgradable.
        click(92, 80);
        click(340, 200);
        assertEquals(List.of(new SelectForcePowerPayload(PUSH)), sent(SelectForcePowerPayload.class));
        assertEquals(List.of(new UpgradeForcePowerPayload(PUSH)), sent(UpgradeForcePowerPayload.class));
        assertEquals(Optional.of(PUSH), ForceClient.progression().selectedPower());

        // Back returns to the path list.
        click(40, 20);
        assertInstanceOf(ForcePowerScreen.class, ControlsTest.client.field_1755);
    }

    @Test
    void k20FlightControlsCameraEngineSoundAndShipHud() {
        join();
        JediStarfighterEntity jedi = place(SwbbEntities.JEDI_STARFIGHTER.get().method_5883(ControlsTest.level));
        assertTrue(ControlsTest.player.method_5804(jedi));

        // W and the sprint key held (bits 1 and 0x10): the pilot's controls go out every tick, numbered in turn.
        keyDown(87);
        keyDown(341);
        tick(5);
        List<VehicleControlPayload> controls = sent(VehicleControlPayload.class);
        assertEquals(5, controls.size());
        for (int i = 0; i < 5; i++) {
            assertEquals(0x11, controls.get(i).controls());
            assertEquals(controls.getFirst().sequence() + i, controls.get(i).sequence());
        }
        assertEquals(ControlsTest.player.method_36454(), controls.getLast().yaw());
        // The ridden fighter's engine loop started at the scan (every 5 ticks).
        assertTrue(engineSounds().contains(SwbbSounds.STARFIGHTER_ENGINE.get()));

        // Third-person camera: raised and pulled back 4 blocks more for a Jedi fighter, 2 for others.
        assertCameraBackAndUp(8.0, 4.0);
        jedi.method_5772();
        TieFighterEntity tie = place(SwbbEntities.TIE_FIGHTER.get().method_5883(ControlsTest.level));
        ControlsTest.player.method_5804(tie);
        assertCameraBackAndUp(6.0, 2.0);

        // N turns the ship HUD on for the pilot: looking along +x from the overworld, Tatooine's
        // label and distance sit at the centre of the screen.
        press(78);
        tick(1);
        assertEquals("Ship HUD enabled", ControlsTest.client.field_1705.overlayMessage().getString());
        ControlsTest.player.method_5808(ControlsTest.player.method_23317(), ControlsTest.player.method_23318(),
                ControlsTest.player.method_23321(), -90.0F, 0.0F);
        List<String> hud = drawHud();
        assertTrue(hud.contains("text Tatooine 115 FF55CCFF"), hud::toString);
        assertTrue(hud.contains("text 24000 blocks 125 FF55CCFF"), hud::toString);
        press(78);
        tick(1);
        assertEquals("Ship HUD disabled", ControlsTest.client.field_1705.overlayMessage().getString());

        // On a speeder bike: forward and left (no pitch, no sequence); on foot nothing is sent.
        tie.method_5772();
        SpeederBikeEntity bike = place(SwbbEntities.SPEEDER_BIKE.get().method_5883(ControlsTest.level));
        ControlsTest.player.method_5804(bike);
        keyUp(341);
        keyDown(65);
        ClientPlayNetworking.sent().clear();
        tick(5);
        assertEquals(new VehicleControlPayload(5, ControlsTest.player.method_36454(), 0.0F, 0),
                sent(VehicleControlPayload.class).getLast());
        assertTrue(engineSounds().contains(SwbbSounds.SPEEDER_ENGINE.get()));
        bike.method_5772();
        assertCameraBackAndUp(4.0, 0.0);
        ClientPlayNetworking.sent().clear();
        tick(1);
        assertTrue(sent(VehicleControlPayload.class).isEmpty());
    }

    private static <T extends class_1297> T place(T vehicle) {
        vehicle.method_5808(0.5, 64.0, 0.5, 0.0F, 0.0F);
        ControlsTest.level.method_8649(vehicle);
        return vehicle;
    }

    private static List<Object> engineSounds() {
        return ControlsTest.client.method_1483().playing().stream().filter(VehicleEngineSound.class::isInstance)
                .map(sound -> (Object) ((VehicleEngineSound) sound).soundEvent()).toList();
    }

    /** A detached camera set up on the player: raised by up, then backed off by back along its look. */
    private static void assertCameraBackAndUp(double back, double up) {
        class_4184 camera = ControlsTest.client.field_1773.method_19418();
        class_243 eye = ControlsTest.player.method_5836(0.0F);
        camera.setup(ControlsTest.level, ControlsTest.player, true, false, 0.0F);
        Vector3f look = camera.method_19335();
        class_243 expected = eye.method_1031(-look.x() * back, up - look.y() * back, -look.z() * back);
        assertTrue(camera.method_19326().method_1022(expected) < 1.0E-6, () -> camera.method_19326() + " vs " + expected);
    }
}
