/*
 * Drives the mod's /swbb commands and two vanilla commands from end to end. The mod is started
 * once for the class, and each test gets a fresh server on its own temporary world that is stopped
 * after it, so profile changes never carry from one test to the next. Each test runs command
 * strings through the host, then checks the reply lines and the integer result of the last
 * command. Many checks read the player's state back through the sensitivity query, whose single
 * line reports sensitivity, FTE, training XP and learned powers.
 */
package com.norbeno.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.mob.BithEntity;
import com.norbeno.force.ForcePowerDataManager;
import com.norbeno.space.SpaceDimensions;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_5454;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import swbb.host.Host;

class CommandsTest {
    @TempDir
    Path world;

    /**
     * Replaced before every test and stopped after it; lastResult always reads this host's most
     * recent command.
     */
    private Host host;

    @BeforeAll
    static void startMod() throws IOException {
        Host.startMod(false);
    }

    @BeforeEach
    void startServer() {
        host = Host.startServer(world);
    }

    @AfterEach
    void stopServer() {
        host.stop();
    }

    /**
     * Runs the query for the executing player and keeps only its first reply line; the query is
     * itself a command, so calling this overwrites lastResult.
     */
    private String query() {
        return host.run("/swbb force sensitivity query @s").getFirst();
    }

    @Test
    void sensitivityGrantShowsInQueryAndRevokeTakesItBack() {
        assertEquals(List.of("Granted Force sensitivity to 1 player(s)."),
                host.run("/swbb force sensitivity grant @s"));
        // query() runs twice here, once for the check and once for the failure message, so the
        // lastResult check that follows reads the query's own result, which is 1 while the player
        // is Force-sensitive.
        assertTrue(query().startsWith("Player | Force-sensitive: yes"), query());
        assertEquals(1, host.lastResult());
        // A second grant changes no profile.
        assertEquals(List.of("No profiles changed; the selected player(s) are already Force-sensitive."),
                host.run("/swbb force sensitivity grant Player"));
        // A grant that changes nobody reports 0.
        assertEquals(0, host.lastResult());
        assertEquals(List.of("Revoked Force sensitivity from 1 player(s)."),
                host.run("/swbb force sensitivity revoke @p"));
        assertTrue(query().startsWith("Player | Force-sensitive: no"), query());
        // After the revoke, the query's result drops to 0, matching "Force-sensitive: no".
        assertEquals(0, host.lastResult());
    }

    @Test
    void xpAddTurnsEachHundredTrainingXpIntoOneFte() {
        host.run("/swbb force sensitivity grant @s");
        // FTE and XP commands act only on Force-sensitive players, hence the grant first.
        assertEquals(List.of("Set FTE to 2 for 1 Force-sensitive player(s)."), host.run("/swbb force fte set @s 2"));
        assertEquals(List.of("Added 150 Force Training XP to 1 Force-sensitive player(s)."),
                host.run("/swbb force xp add @s 150"));
        // Adding 150 XP on top of FTE 2 turns 100 of it into one FTE (2 + 1 = 3) and keeps 50 as
        // training XP out of 100.
        assertTrue(query().contains("| FTE: 3 | Training XP: 50/100 |"), query());
    }

    @Test
    void currencyCommandsLeaveNonSensitivePlayersAndRefuseXpAddBelowOne() {
        // The player was never granted sensitivity, so the add matches 0 players, reports 0 and
        // leaves FTE at 0.
        assertEquals(List.of("Adjusted FTE by 5 for 0 Force-sensitive player(s)."),
                host.run("/swbb force fte add @s 5"));
        assertEquals(0, host.lastResult());
        assertTrue(query().contains("| FTE: 0 | Training XP: 0/100 |"), query());
        host.run("/swbb force sensitivity grant @s");
        List<String> refused = host.run("/swbb force xp add @s 0");
        assertEquals(1, refused.size());
        // An amount of 0 is rejected by the argument's lower bound of 1 before the command body
        // runs, giving one error line and no change to FTE or XP.
        assertTrue(refused.getFirst().startsWith("Integer must not be less than 1, found 0"), refused.toString());
        assertTrue(query().contains("| FTE: 0 | Training XP: 0/100 |"), query());
    }

    @Test
    void powerGrantOfAnUnknownIdAnswersTheErrorAndAKnownOneIsLearned() {
        assertEquals(List.of("Unknown Force power: swbb:no_such_power"),
                host.run("/swbb force power grant @s swbb:no_such_power"));
        // The unknown id is refused with result 0, and no power is recorded.
        assertEquals(0, host.lastResult());
        assertTrue(query().contains("| Powers: {} |"), query());

        assertEquals(List.of("Granted swbb:force_push Rank I to 1 player(s)."),
                host.run("/swbb force power grant @s swbb:force_push"));
        // A grant gives rank I, and the query prints powers as id=rank.
        assertEquals(1, host.lastResult());
        // Learning a power makes the player Force-sensitive.
        assertTrue(query().startsWith("Player | Force-sensitive: yes"), query());
        assertTrue(query().contains("| Powers: {swbb:force_push=1} |"), query());
        assertEquals(List.of("Revoked swbb:force_push from 1 player(s)."),
                host.run("/swbb force power revoke @s swbb:force_push"));
        assertTrue(query().contains("| Powers: {} |"), query());
    }

    @Test
    void reloadStatusListsEachTableAndAnErrorForABrokenFile() throws IOException {
        // A world data pack file under force_powers named broken, whose "{}" body fails to load as
        // a power.
        Path broken = world.resolve("datapacks/broken/data/swbb/force_powers/broken.json");
        Files.createDirectories(broken.getParent());
        Files.writeString(broken, "{}");
        // The entry count is taken before the reload so the status line can show that the shipped
        // powers still count the same after it.
        int powers = ForcePowerDataManager.table().entryCount();
        assertEquals(List.of("Reloading!"), host.run("/reload"));

        // The expected output is one line per table, in the order blasters, system, force_powers,
        // plus an indented "!" line for the single error: four lines in all.
        List<String> status = host.run("/swbb dev reload-status");
        assertEquals(1, host.lastResult());
        assertTrue(status.getFirst().matches("blasters: \\d+ entries, generation \\d+, digest \\S+, 0 error\\(s\\)"),
                status.toString());
        assertTrue(status.get(1).matches("system: \\d+ entries, generation \\d+, digest \\S+, 0 error\\(s\\)"),
                status.toString());
        // The broken file is reported; the shipped powers still load.
        assertTrue(status.get(2).matches("force_powers: " + powers
                + " entries, generation \\d+, digest \\S+, 1 error\\(s\\)"), status.toString());
        // The error line names the table, the entry id swbb:broken and its source pack
        // file/broken.
        assertTrue(status.get(3).startsWith("  ! force_powers/swbb:broken (from file/broken): "), status.toString());
        assertEquals(4, status.size(), status.toString());
    }

    @Test
    void devSubcommandsEachAnswer() {
        // planet-info answers in four lines; in the overworld the player reports altitude 0.0 and
        // no atmosphere transition.
        List<String> planet = host.run("/swbb dev planet-info");
        assertEquals(4, planet.size(), planet.toString());
        assertTrue(planet.getFirst().startsWith("System swbb:overworld (surface) | surface: minecraft:overworld |"),
                planet.toString());
        assertTrue(planet.get(2).startsWith("Player altitude 0.0 | atmosphere transition 0.00 |"), planet.toString());

        // The diagnostics flag persists between commands: once switched on, the bare query reports
        // ON with result 1; once switched off, it reports OFF with result 0.
        assertTrue(host.run("/swbb dev hyperspace-log on").getFirst().startsWith("Hyperspace diagnostics enabled."));
        assertEquals(List.of("Hyperspace diagnostics are ON."), host.run("/swbb dev hyperspace-log"));
        assertEquals(1, host.lastResult());
        assertEquals(List.of("Hyperspace diagnostics disabled."), host.run("/swbb dev hyperspace-log off"));
        assertEquals(List.of("Hyperspace diagnostics are OFF."), host.run("/swbb dev hyperspace-log"));
        assertEquals(0, host.lastResult());

        // The player rides nothing, so vehicle-mesh refuses with result 0.
        assertEquals(List.of("Ride a mesh vehicle first; its hull metadata is reported from the live entity."),
                host.run("/swbb dev vehicle-mesh"));
        assertEquals(0, host.lastResult());

        assertEquals(List.of("Player has no SWBB settlement assignment."), host.run("/swbb dev npc-info @s"));
        // A Bith is created in the overworld and addressed by its UUID; its reply opens with the
        // entity's name text and a role, then a work line.
        class_3218 overworld = host.server.method_30002();
        BithEntity bith = SwbbEntities.BITH.get().method_5883(overworld);
        bith.method_33574(new class_243(2.0, 64.0, 2.0));
        overworld.method_8649(bith);
        List<String> info = host.run("/swbb dev npc-info " + bith.method_5667());
        assertEquals(1, host.lastResult());
        assertTrue(info.getFirst().startsWith(bith.method_5476().getString() + " | role: "), info.toString());
        assertTrue(info.get(1).startsWith("work: "), info.toString());
    }

    @Test
    void locateCantinaAnswersTheDimensionErrorOffTatooineAndNotFoundOnIt() {
        // Both expected replies are built from their translation keys, so the checks follow the
        // language file and not fixed wording.
        String dimensionError = class_2561.method_43471("commands.swbb.locate_cantina.dimension").getString();
        String notFound = class_2561.method_43471("commands.swbb.locate_cantina.not_found").getString();
        // The player starts in the overworld, so locating the cantina there gives the dimension
        // error and result 0.
        assertEquals(List.of(dimensionError), host.run("/locate structure swbb:tatooine_cantina"));
        assertEquals(0, host.lastResult());

        // Tatooine is added to the running server, and the player is sent into it at y 80 before
        // the second locate.
        class_3218 tatooine = host.server.addLevel(SpaceDimensions.TATOOINE);
        host.player.method_5731(new class_5454(tatooine, new class_243(0.0, 80.0, 0.0), class_243.field_1353, 0.0F,
                0.0F, entity -> { }));
        // On Tatooine the search finds no cantina in this fresh world and answers not_found, still
        // with result 0.
        assertEquals(List.of(notFound), host.run("/locate structure tatooine_cantina"));
        assertEquals(0, host.lastResult());
    }
}
