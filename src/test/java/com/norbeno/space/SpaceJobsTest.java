/*
 * Drives a test host through travel between Tatooine's surface and the shared space level,
 * checking positions, the /swbb space info lines and advancements after each tick or command. Each
 * test gets a fresh server in its own temporary world, with the host's player and both levels
 * looked up once in setup, while the mod itself starts once for the whole class. Helpers change an
 * entity's level directly, seat the player in a TIE fighter, or drop the player above a system's
 * planet and run the exit command, so ticks and commands then decide where things end up.
 */
package com.norbeno.space;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.norbeno.advancement.SwbbAdvancements;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.mob.BanthaEntity;
import com.norbeno.entity.vehicle.TieFighterEntity;
import com.norbeno.util.SwbbIds;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1923;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_243;
import net.minecraft.class_2743;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5454;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import swbb.host.Host;

/**
 * Space travel between Tatooine's surface and shared space: the /swbb space commands, ascent and
 * re-entry on the server tick, a vessel carried with its riders, and the dev planet report.
 */
class SpaceJobsTest {
    /**
     * JUnit supplies a new empty directory for each test, so no world state carries over from one
     * test to the next.
     */
    @TempDir
    Path world;

    private Host host;
    private class_3222 player;
    private class_3218 space;
    private class_3218 tatooine;

    @BeforeAll
    static void startMod() throws IOException {
        // Runs once before any test in the class; every server started in setup depends on it.
        Host.startMod(false);
    }

    @BeforeEach
    void startServer() {
        // A new server per test, so the level fields below are read again after each start by
        // their dimension keys.
        host = Host.startServer(world);
        player = host.player;
        space = host.server.method_3847(SpaceDimensions.SPACE);
        tatooine = host.server.method_3847(SpaceDimensions.TATOOINE);
    }

    @AfterEach
    void stopServer() {
        // Stops this test's server so the next test starts its own in a new directory.
        host.stop();
    }

    @Test
    void spaceCommandsReportEnterAndLeaveSpace() {
        // Worked mapping: with Tatooine's scale 64 and planet position (25600, 64, 0), surface x
        // 640 becomes 25600 + 640 / 64 = 25610 and z -128 becomes -128 / 64 = -2. The surface
        // report already shows that space position.
        moveTo(player, tatooine, new class_243(640.0, 70.0, -128.0));
        assertEquals(List.of("Space travel SURFACE | dimension swbb:tatooine | preload idle | reentry target none",
                "Planet-relative (25610.0, 144.0, -2.0) | mapped surface (640.0, 70.0, -128.0) | velocity (0.0, 0.0, 0.0)"),
                host.run("/swbb space info"));

        // Entering puts the player exactly at the position the surface report predicted.
        assertEquals(List.of("Entered space."), host.run("/swbb space enter"));
        assertSame(space, player.method_37908());
        assertEquals(new class_243(25610.0, 144.0, -2.0), player.method_19538());
        // In space the planet-relative part is the offset from the planet position, (10, 80, -2),
        // and the mapped surface point takes the surface reentry Y of 400, not the player's own
        // height.
        assertEquals(List.of("Space travel SPACE | dimension swbb:space | preload idle | reentry target swbb:tatooine",
                "Planet-relative (10.0, 80.0, -2.0) | mapped surface (640.0, 400.0, -128.0) | velocity (0.0, 0.0, 0.0)"),
                host.run("/swbb space info"));
        // A second enter from space fails with a message and a command result of 0 instead of
        // throwing.
        assertEquals(List.of("Could not enter space: this dimension belongs to no planetary system, or the transfer failed."),
                host.run("/swbb space enter"));
        assertEquals(0, host.lastResult());
        // On foot there is no hyperdrive-capable vehicle to jump with.
        assertEquals(List.of("Hyperdrive jump to swbb:tatooine/swbb:system_orbit refused."),
                host.run("/swbb space jump swbb:tatooine swbb:system_orbit"));

        // Leaving maps back the other way: 10 × 64 = 640 and -2 × 64 = -128, at Y 400.
        assertEquals(List.of("Left space."), host.run("/swbb space exit"));
        assertSame(tatooine, player.method_37908());
        assertEquals(new class_243(640.0, 400.0, -128.0), player.method_19538());
        assertEquals(List.of("Could not leave space: not in space, or the transfer failed."), host.run("/swbb space exit"));
        assertEquals(0, host.lastResult());

        // The swbb root keeps its operator check.
        class_2168 guest = new class_2168(text -> { }, text -> { }, host.server, tatooine, player.method_19538(), player, 0);
        assertThrows(CommandSyntaxException.class, () -> host.dispatcher.execute("swbb space info", guest));
    }

    @Test
    void pilotAboveSpaceEntryOnTatooineEndsInSpaceAtTheMappedPosition() {
        // Y 450 is above the space entry Y of 448, so one tick is enough to move ship and pilot.
        TieFighterEntity fighter = pilotedFighter(tatooine, new class_243(640.0, 450.0, -128.0));
        host.tick(1);
        assertSame(space, fighter.method_37908());
        assertEquals(new class_243(25610.0, 144.0, -2.0), fighter.method_19538());
        assertSame(space, player.method_37908());
        // The pilot is still seated after the transfer, so vessel and rider arrive together.
        assertSame(fighter, player.method_5854());
        // The fighter must also be gone from Tatooine's entity list, not merely present in space.
        assertFalse(tatooine.entities().contains(fighter));
        assertTrue(SwbbAdvancements.isDone(player, SwbbAdvancements.ESCAPE_VELOCITY));
        assertTrue(host.run("/swbb space info").getFirst().startsWith("Space travel SPACE | dimension swbb:space |"));
    }

    @Test
    void ascentPreloadsSpaceOnlyInsideTheWindowAndArrivalStartsACooldown() {
        // Y 400 lies inside the preload window, above 384 and below the entry at 448.
        TieFighterEntity fighter = pilotedFighter(tatooine, new class_243(0.0, 400.0, 0.0));
        // Climbing between the preload height (384) and space entry (448): space preloads around
        // the mapped arrival, chunk (1600, 0), and the ship stays on the surface.
        fighter.method_18800(0.0, 1.0, 0.0);
        host.tick(1);
        assertSame(tatooine, fighter.method_37908());
        assertEquals("Space travel ASCENDING | dimension swbb:tatooine | preload ready | reentry target none",
                host.run("/swbb space info").getFirst());
        // Chunk x 1600 is the arrival x 25600 divided by 16, and arrival z 0 is chunk z 0. The
        // ticket has radius 2.
        assertTrue(space.method_14178().tickets().stream()
                .anyMatch(ticket -> ticket.chunk().equals(new class_1923(1600, 0)) && ticket.radius() == 2));
        // Back below the atmosphere the preload is released.
        fighter.method_5808(0.0, 200.0, 0.0, 0.0F, 0.0F);
        host.tick(1);
        assertEquals("Space travel SURFACE | dimension swbb:tatooine | preload idle | reentry target none",
                host.run("/swbb space info").getFirst());
        // No ticket at all remains in space once the ship drops below the window.
        assertTrue(space.method_14178().tickets().isEmpty());

        // Right after arriving in space the ship may not re-enter for 100 ticks, even when it dives
        // below the planet's top face (Y 112).
        assertEquals(List.of("Entered space."), host.run("/swbb space enter"));
        // Y 100 is below the top face at 112, directly over the planet position's x.
        fighter.method_5808(25600.0, 100.0, 0.0, 0.0F, 0.0F);
        // All 99 of these ticks fall inside the cooldown, so the ship stays in space even though
        // it stays below the top face.
        for (int tick = 0; tick < 99; tick++) {
            fighter.method_18800(0.0, -0.1, 0.0);
            host.tick(1);
        }
        assertSame(space, fighter.method_37908());
        fighter.method_18800(0.0, -0.1, 0.0);
        // The hundredth tick ends the cooldown, and the ship re-enters on it.
        host.tick(1);
        assertSame(tatooine, fighter.method_37908());
    }

    @Test
    void reentryFromSpaceLandsOnTheSurfaceBelowAndAwardsThePlanet() {
        // Y 112 is exactly the top face, and the downward velocity carries the ship across it
        // within the tick.
        TieFighterEntity fighter = pilotedFighter(space, new class_243(25610.0, 112.0, -2.0));
        fighter.method_18800(0.0, -1.0, 0.0);
        host.tick(1);
        assertSame(tatooine, fighter.method_37908());
        // 25610 - 25600 = 10 and -2 scale by 64 to 640 and -128. The height is the surface reentry
        // Y of 400.
        assertEquals(new class_243(640.0, 400.0, -128.0), fighter.method_19538());
        assertSame(tatooine, player.method_37908());
        assertSame(fighter, player.method_5854());
        assertEquals("Space travel DESCENDING | dimension swbb:tatooine | preload idle | reentry target none",
                host.run("/swbb space info").getFirst());
        assertTrue(SwbbAdvancements.isDone(player, SwbbAdvancements.TWIN_SUNS));
        // Landing on Tatooine completes its own surveyor criterion, while the survey advancement
        // still waits for the other planets.
        assertTrue(criterionDone(SwbbAdvancements.OUTER_RIM_SURVEYOR, "tatooine"));
        assertFalse(SwbbAdvancements.isDone(player, SwbbAdvancements.OUTER_RIM_SURVEYOR));
    }

    @Test
    void outerRimSurveyorNeedsTatooineNevarroAndDagobahBeforeHomewardBound() {
        // The overworld and Naboo landings come before the survey, so homeward bound must still be
        // withheld.
        land("overworld");
        land("naboo");
        assertFalse(SwbbAdvancements.isDone(player, SwbbAdvancements.HOMEWARD_BOUND));
        land("tatooine");
        land("nevarro");
        assertFalse(SwbbAdvancements.isDone(player, SwbbAdvancements.OUTER_RIM_SURVEYOR));
        land("dagobah");
        assertTrue(SwbbAdvancements.isDone(player, SwbbAdvancements.ASH_AND_FIRE));
        assertTrue(SwbbAdvancements.isDone(player, SwbbAdvancements.MUDHOLE));
        assertTrue(SwbbAdvancements.isDone(player, SwbbAdvancements.OUTER_RIM_SURVEYOR));
        // Finishing the survey alone does not grant homeward bound; it needs an overworld landing
        // afterwards.
        assertFalse(SwbbAdvancements.isDone(player, SwbbAdvancements.HOMEWARD_BOUND));
        land("overworld");
        assertSame(host.server.method_30002(), player.method_37908());
        assertTrue(SwbbAdvancements.isDone(player, SwbbAdvancements.HOMEWARD_BOUND));
    }

    @Test
    void aVesselEntersSpaceWithAllItsRiders() {
        // The second player starts in a different level and is moved to Tatooine below, so both
        // players can mount the bantha.
        class_3222 rider = new class_3222(host.server, host.server.method_30002(),
                new GameProfile(UUID.nameUUIDFromBytes("swbb-rider".getBytes()), "Rider"));
        host.server.method_3760().addPlayer(rider);
        BanthaEntity bantha = SwbbEntities.BANTHA.get().method_5883(tatooine);
        bantha.method_5808(640.0, 70.0, -128.0, 0.0F, 0.0F);
        tatooine.method_8649(bantha);
        bantha.method_6766(true);
        moveTo(player, tatooine, bantha.method_19538());
        moveTo(rider, tatooine, bantha.method_19538());
        assertTrue(player.method_5804(bantha));
        assertTrue(rider.method_5804(bantha));
        // The rider's offset from the bantha before travel, which the transfer must keep
        // unchanged.
        class_243 riderOffset = rider.method_19538().method_1020(bantha.method_19538());

        // The command runs for the host's player only, yet the whole vessel and both riders move.
        assertEquals(List.of("Entered space."), host.run("/swbb space enter"));
        assertSame(space, bantha.method_37908());
        assertEquals(new class_243(25610.0, 144.0, -2.0), bantha.method_19538());
        for (class_3222 traveller : List.of(player, rider)) {
            assertSame(space, traveller.method_37908());
            assertSame(bantha, traveller.method_5854());
            // Each traveller's connection must have been sent at least one class_2743 packet.
            assertTrue(traveller.field_13987.sent().stream().anyMatch(class_2743.class::isInstance));
            assertTrue(SwbbAdvancements.isDone(traveller, SwbbAdvancements.ESCAPE_VELOCITY));
        }
        assertEquals(bantha.method_19538().method_1019(riderOffset), rider.method_19538());
        // Tatooine ends with no entities, so nothing of the vessel is left behind.
        assertEquals(List.of(), tatooine.entities());
        assertTrue(space.entities().containsAll(List.of(bantha, player, rider)));
    }

    @Test
    void planetInfoReportsTheSystemOfTheSurfaceOrTheNearestInSpace() {
        // Worked value: altitude 352, in the window from atmosphere start 256 to space entry 448,
        // gives (352 - 256) / (448 - 256) = 0.50.
        moveTo(player, tatooine, new class_243(0.0, 352.0, 0.0));
        assertEquals(List.of(
                "System swbb:tatooine (surface) | surface: swbb:tatooine | space center: (24000.0, 64.0, 0.0) | scale: 64.0",
                "Thresholds | atmosphere start Y 256.0 | space entry Y 448.0 | reentry top face Y 112.0 | surface reentry Y 400.0",
                "Player altitude 352.0 | atmosphere transition 0.50 | planet position (25600.0, 64.0, 0.0)",
                "Hyperdrive node swbb:tatooine | map (24000.0, 0.0) | destinations: 1"),
                host.run("/swbb dev planet-info"));

        // Point (1500, 23000) is nearer Nevarro's center (0, 64, 24000) than Tatooine's (24000,
        // 64, 0), so Nevarro is reported as the nearest system.
        moveTo(player, space, new class_243(1500.0, 500.0, 23000.0));
        assertEquals("System swbb:nevarro (nearest, in shared space) | surface: swbb:nevarro | space center: "
                + "(0.0, 64.0, 24000.0) | scale: 64.0", host.run("/swbb dev planet-info").getFirst());
    }

    /** Changes the entity's level as the host does, arriving at rest. */
    static void moveTo(class_1297 entity, class_3218 level, class_243 at) {
        // The callback passed for arrival does nothing.
        entity.method_5731(new class_5454(level, at, class_243.field_1353, 0.0F, 0.0F, arrived -> { }));
    }

    /** A TIE fighter placed in the level with the host's player in its pilot seat. */
    private TieFighterEntity pilotedFighter(class_3218 level, class_243 at) {
        // The fighter is added to the level before the player is moved beside it and mounts, and a
        // failed mount fails the test at once.
        TieFighterEntity fighter = SwbbEntities.TIE_FIGHTER.get().method_5883(level);
        fighter.method_5808(at.field_1352, at.field_1351, at.field_1350, 0.0F, 0.0F);
        level.method_8649(fighter);
        moveTo(player, level, at);
        assertTrue(player.method_5804(fighter));
        return fighter;
    }

    /** Puts the player in space above the system's planet and leaves space through the command. */
    private void land(String system) {
        // Fails the test at once if the id names no known system.
        PlanetarySystemDefinition definition = PlanetarySystems.forId(SwbbIds.id(system)).orElseThrow();
        // From 60 blocks above this system's anchor in space, the exit is expected to land in its
        // surface dimension.
        moveTo(player, space, definition.planetAnchor().spacePosition().method_1031(0.0, 60.0, 0.0));
        assertEquals(List.of("Left space."), host.run("/swbb space exit"));
        assertSame(host.server.method_3847(definition.surfaceDimension()), player.method_37908());
    }

    /**
     * Reads one named criterion from the player's progress, so a single planet can be checked
     * while the advancement as a whole is still incomplete.
     */
    private boolean criterionDone(String advancement, String criterion) {
        return player.method_14236().method_12882(host.server.method_3851().method_12896(SwbbIds.id(advancement)))
                .method_737(criterion).method_784();
    }
}
