/*
 * Drives the hyperdrive through a host server. Jumps are asked for either by a
 * HyperdriveJumpPayload sent to the mod's receiver or by the /swbb space jump command. The server
 * is then ticked a set number of times, and progress is read from the HyperdrivePhasePayloads sent
 * to the player. The tick counts pin when each phase begins and how long the arrival hold lasts.
 * phasePayloads never empties the shared sent log, so phases() returns every phase since the last
 * clear, and the assertions list earlier phases too.
 */
package com.norbeno.space;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbeno.advancement.SwbbAdvancements;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.vehicle.TieFighterEntity;
import com.norbeno.network.HyperdriveArrivalReadyPayload;
import com.norbeno.network.HyperdriveJumpPayload;
import com.norbeno.network.HyperdrivePhasePayload;
import com.norbeno.space.hyperdrive.HyperdrivePhase;
import com.norbeno.space.hyperdrive.HyperdriveSystemDefinition;
import com.norbeno.util.SwbbIds;

import io.netty.buffer.Unpooled;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import swbb.host.Host;

/**
 * The hyperdrive: a jump asked for by the client's payload runs its phases on the server tick,
 * moves the vessel and holds it until the client reports the destination ready; the diagnostics
 * log traces a jump.
 */
class HyperdriveJobsTest {
    /** Where a vessel stands in the overworld system's orbit, 80 above its planet. */
    private static final class_243 OVERWORLD_ORBIT = new class_243(1600.0, 144.0, 0.0);

    @TempDir
    Path world;

    private Host host;
    private class_3222 player;
    /**
     * Both levels are looked up at setup with method_3847, so they exist from server start.
     */
    private class_3218 space;
    private class_3218 tatooine;

    @BeforeAll
    static void startMod() throws IOException {
        Host.startMod(false);
    }

    @BeforeEach
    void startServer() {
        host = Host.startServer(world);
        player = host.player;
        space = host.server.method_3847(SpaceDimensions.SPACE);
        tatooine = host.server.method_3847(SpaceDimensions.TATOOINE);
        // Cleared before each test; phasePayloads never clears the log, so this is what keeps one
        // test's phases out of the next.
        ServerPlayNetworking.sent().clear();
    }

    @AfterEach
    void stopServer() {
        host.stop();
    }

    @Test
    void jumpToTatooineRunsItsPhasesAndHoldsTheVesselUntilTheClientIsReady() {
        TieFighterEntity fighter = pilotedFighter(OVERWORLD_ORBIT);
        receive(HyperdriveJumpPayload.TYPE, HyperdriveJumpPayload.STREAM_CODEC,
                new HyperdriveJumpPayload(SwbbIds.id("tatooine"), SwbbIds.id("tatooine_surface")));
        // WARMUP is sent at once on receipt, before any tick.
        assertEquals(List.of(HyperdrivePhase.WARMUP), phases());
        host.tick(60);
        assertEquals(List.of(HyperdrivePhase.WARMUP, HyperdrivePhase.JUMP), phases());
        // After 60 ticks the phase has turned to JUMP, but the fighter is still in space.
        assertSame(space, fighter.method_37908());

        // Ten ticks into JUMP the vessel moves to the destination's arrival and is held there
        // with the destination's view distance lowered to 2.
        host.tick(11);
        assertSame(tatooine, fighter.method_37908());
        assertEquals(new class_243(0.0, 400.0, 0.0), fighter.method_19538());
        // The player stays in the fighter across the move between levels, and the jump earns
        // PUNCH_IT.
        assertSame(fighter, player.method_5854());
        assertTrue(SwbbAdvancements.isDone(player, SwbbAdvancements.PUNCH_IT));
        assertEquals(2, tatooine.method_14178().viewDistance());
        // Thirty more ticks with no report leave the phase at JUMP and the fighter at the same
        // point.
        host.tick(30);
        assertEquals(HyperdrivePhase.JUMP, phases().getLast());
        assertEquals(new class_243(0.0, 400.0, 0.0), fighter.method_19538());

        // The client reports the destination ready, as HyperdriveSequenceClient does.
        receive(HyperdriveArrivalReadyPayload.TYPE, HyperdriveArrivalReadyPayload.STREAM_CODEC,
                new HyperdriveArrivalReadyPayload(tatooine.method_27983().method_29177(),
                        player.method_5668().method_5667()));
        // One tick after the report the phase is EXIT.
        host.tick(1);
        assertEquals(HyperdrivePhase.EXIT, phases().getLast());
        host.tick(20);
        // distinct turns repeated phase entries into the order in which they first came.
        assertEquals(List.of(HyperdrivePhase.WARMUP, HyperdrivePhase.JUMP, HyperdrivePhase.EXIT, HyperdrivePhase.IDLE),
                phases().stream().distinct().toList());
        assertEquals(HyperdrivePhase.IDLE, phases().getLast());
        // The view distance climbs back one step every 10 ticks.
        host.tick(60);
        // Climbing from 2 to 10 is eight steps of 10 ticks, 80 ticks, which fits within the 81
        // ticks run since the report.
        assertEquals(10, tatooine.method_14178().viewDistance());
    }

    @Test
    void jumpsAreRefusedForUnknownTargetsOrWhileRunningAndEndWhenTheVesselLeavesSpace() {
        TieFighterEntity fighter = pilotedFighter(OVERWORLD_ORBIT);
        receive(HyperdriveJumpPayload.TYPE, HyperdriveJumpPayload.STREAM_CODEC,
                new HyperdriveJumpPayload(SwbbIds.id("hoth"), HyperdriveSystemDefinition.SYSTEM_ORBIT_DESTINATION));
        receive(HyperdriveJumpPayload.TYPE, HyperdriveJumpPayload.STREAM_CODEC,
                new HyperdriveJumpPayload(SwbbIds.id("tatooine"), SwbbIds.id("echo_base")));
        // Neither refused request, the unknown system nor the unknown destination, sends a phase
        // payload.
        assertEquals(List.of(), phases());

        receive(HyperdriveJumpPayload.TYPE, HyperdriveJumpPayload.STREAM_CODEC,
                new HyperdriveJumpPayload(SwbbIds.id("tatooine"), HyperdriveSystemDefinition.SYSTEM_ORBIT_DESTINATION));
        // A second request while the first is running is refused, and no new phase is sent.
        assertEquals(List.of("Hyperdrive jump to swbb:nevarro/swbb:system_orbit refused."),
                host.run("/swbb space jump swbb:nevarro swbb:system_orbit"));
        assertEquals(List.of(HyperdrivePhase.WARMUP), phases());

        // The pilot is held in the seat while the sequence runs: sneaking does not get them off.
        player.method_5660(true);
        host.tick(2);
        assertSame(fighter, player.method_5854());
        // Taken out of space during the warmup, the vessel is no longer eligible: the sequence
        // ends without a jump.
        player.method_5660(false);
        assertEquals(List.of("Left space."), host.run("/swbb space exit"));
        // One tick after the exit, the sequence reports IDLE without ever sending JUMP.
        host.tick(1);
        assertEquals(List.of(HyperdrivePhase.WARMUP, HyperdrivePhase.IDLE), phases());
        // Eighty more ticks, well past the 60 after which the first test saw JUMP, add no phase.
        host.tick(80);
        assertEquals(List.of(HyperdrivePhase.WARMUP, HyperdrivePhase.IDLE), phases());
        // The fighter stays in the server's method_30002 level, where the exit put it.
        assertSame(host.server.method_30002(), fighter.method_37908());
        assertFalse(SwbbAdvancements.isDone(player, SwbbAdvancements.PUNCH_IT));
    }

    @Test
    void hyperspaceLogTracesAJumpWhileOn() {
        // The diagnostics are read from System.err, so it is swapped for an autoflushing buffer
        // and restored in finally.
        PrintStream original = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            assertEquals(List.of("Hyperspace diagnostics enabled. Run a jump, then search logs/latest.log for [hyperspace-debug]."),
                    host.run("/swbb dev hyperspace-log on"));
            TieFighterEntity fighter = pilotedFighter(OVERWORLD_ORBIT);
            assertEquals(List.of("Hyperdrive jump to swbb:nevarro/swbb:system_orbit started."),
                    host.run("/swbb space jump swbb:nevarro swbb:system_orbit"));
            // 110 ticks is the whole sequence, as the last traced line states.
            host.tick(110);
            // Within shared space the vessel moves straight to Nevarro's orbit, with no arrival hold.
            assertSame(space, fighter.method_37908());
            // Nevarro's orbit lies 24000 along z from the overworld's.
            assertEquals(new class_243(1600.0, 144.0, 24000.0), fighter.method_19538());
            // Every phase payload of the jump carries the same trace id, which is above 0 while
            // diagnostics are on.
            List<Integer> traces = phasePayloads().stream().map(HyperdrivePhasePayload::traceId).distinct().toList();
            assertEquals(1, traces.size());
            assertTrue(traces.getFirst() > 0);
            // Only lines with this trace's prefix are checked, so other stderr output does not
            // matter.
            String prefix = "[hyperspace-debug][server][trace " + traces.getFirst() + "]";
            List<String> lines = log.toString(StandardCharsets.UTF_8).lines()
                    .filter(line -> line.contains(prefix)).toList();
            // The first traced line names the pilot, vessel, target and source level.
            assertTrue(lines.getFirst().contains("jump requested pilot=Player vessel=" + fighter.method_5667()
                    + " target=swbb:nevarro/swbb:system_orbit source=swbb:space"), lines.toString());
            assertTrue(lines.stream().anyMatch(line -> line.contains("same-level relocation complete")), lines.toString());
            assertTrue(lines.getLast().contains("sequence complete after 110 server ticks"), lines.toString());

            assertEquals(List.of("Hyperspace diagnostics disabled."), host.run("/swbb dev hyperspace-log off"));
            // Both the sent log and the captured output are emptied, so the next jump's payloads
            // and output are checked alone.
            ServerPlayNetworking.sent().clear();
            log.reset();
            host.run("/swbb space jump swbb:overworld swbb:system_orbit");
            host.tick(1);
            // With diagnostics off, the phase payloads carry trace id 0 and nothing traced is
            // printed.
            assertEquals(List.of(0), phasePayloads().stream().map(HyperdrivePhasePayload::traceId).distinct().toList());
            assertFalse(log.toString(StandardCharsets.UTF_8).contains("[hyperspace-debug][server][trace"));
        } finally {
            System.setErr(original);
            // Diagnostics are switched off even when an assertion fails, before AfterEach stops
            // the server.
            host.run("/swbb dev hyperspace-log off");
        }
    }

    /** A TIE fighter in space with the host's player in its pilot seat. */
    private TieFighterEntity pilotedFighter(class_243 at) {
        // Made in space and placed at the point with zero rotation; SpaceJobsTest.moveTo then puts
        // the player at the same point in space before the seat is taken.
        TieFighterEntity fighter = SwbbEntities.TIE_FIGHTER.get().method_5883(space);
        fighter.method_5808(at.field_1352, at.field_1351, at.field_1350, 0.0F, 0.0F);
        space.method_8649(fighter);
        SpaceJobsTest.moveTo(player, space, at);
        // method_5804 must return true; otherwise the test fails here rather than later with an
        // unseated player.
        assertTrue(player.method_5804(fighter));
        return fighter;
    }

    /** Hands the payload, after a trip through its stream codec, to the receiver the mod registered. */
    private <T extends class_8710> void receive(class_8710.class_9154<T> type, class_9139<? super class_9129, T> codec,
            T payload) {
        // A fresh buffer per call; encoding and decoding through the given codec makes any payload
        // that does not survive its codec fail here.
        class_9129 buffer = new class_9129(Unpooled.buffer());
        codec.encode(buffer, payload);
        ServerPlayNetworking.receiver(type).receive(codec.decode(buffer), new ServerPlayNetworking.Context(player));
    }

    /** The phase payloads sent to the player so far, each read back through the stream codec. */
    private List<HyperdrivePhasePayload> phasePayloads() {
        // Reads without clearing, unlike NpcWorld.sent, so repeated calls see the whole history
        // since the last clear.
        List<HyperdrivePhasePayload> payloads = new ArrayList<>();
        for (ServerPlayNetworking.Sent sent : ServerPlayNetworking.sent()) {
            // Payloads sent to other players, or of other kinds, are skipped.
            if (sent.player() == player && sent.payload() instanceof HyperdrivePhasePayload payload) {
                class_9129 buffer = new class_9129(Unpooled.buffer());
                HyperdrivePhasePayload.STREAM_CODEC.encode(buffer, payload);
                payloads.add(HyperdrivePhasePayload.STREAM_CODEC.decode(buffer));
            }
        }
        return payloads;
    }

    private List<HyperdrivePhase> phases() {
        // Maps each payload's phase id back to its HyperdrivePhase with byId.
        return phasePayloads().stream().map(payload -> HyperdrivePhase.byId(payload.phase())).toList();
    }
}
