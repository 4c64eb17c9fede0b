/*
 * Checks the mod's data-driven tables through real server starts. The dialogue and faction quest
 * tables load what the mod ships. A joining player receives blaster and Force power snapshots that
 * survive a codec round trip. A reload in which every file fails keeps the previous table, and a
 * saved player profile reads back unchanged after a restart on the same world. The mod is started
 * once for the class, and each test starts and stops its own hosts.
 */
package com.norbeno.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbeno.dialogue.DialogueDataManager;
import com.norbeno.dialogue.DialogueDefinition;
import com.norbeno.force.ForcePowerDataManager;
import com.norbeno.item.blaster.BlasterDataManager;
import com.norbeno.network.SyncBlasterDataPayload;
import com.norbeno.network.SyncForcePowersPayload;
import com.norbeno.profile.PlayerProfile;
import com.norbeno.profile.PlayerProfileService;
import com.norbeno.profile.SwbbPlayerProfiles;
import com.norbeno.quest.ActiveFactionQuest;
import com.norbeno.quest.FactionQuestDataManager;
import com.norbeno.quest.FactionQuestDefinition;
import com.norbeno.reputation.ReputationFaction;
import com.norbeno.space.SpaceDimensions;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import swbb.host.Host;

class DataTablesTest {
    @TempDir
    Path world;

    @BeforeAll
    static void startMod() throws IOException {
        Host.startMod(false);
    }

    /** The names of the JSON files the mod ships in data/swbb/{folder}, without ".json". */
    private static Set<String> shipped(String folder) throws Exception {
        // Lists the folder on the classpath as a file-system path, so the resources must sit in a
        // directory, not a jar; replace strips every ".json" in a name, not only a trailing one.
        Path path = Path.of(DataTablesTest.class.getClassLoader().getResource("data/swbb/" + folder).toURI());
        try (Stream<Path> files = Files.list(path)) {
            return files.map(file -> file.getFileName().toString().replace(".json", "")).collect(Collectors.toSet());
        }
    }

    /**
     * Turns bare names into swbb ids so they compare with table keys.
     */
    private static Set<class_2960> ids(Set<String> names) {
        return names.stream().map(name -> class_2960.method_60655("swbb", name)).collect(Collectors.toSet());
    }

    @Test
    void tablesLoadAtStartAndAJoiningPlayerGetsBlasterAndForcePowerSnapshots() throws Exception {
        // Cleared before the server starts, so the list holds only what this start and the
        // player's join send.
        ServerPlayNetworking.sent().clear();
        Host host = Host.startServer(world);
        // Every shipped dialogue and quest catalog loads, and the catalogs are the three the code names.
        assertEquals(ids(shipped("dialogues")), DialogueDataManager.table().all().keySet());
        assertEquals(List.of(), DialogueDataManager.table().lastErrors());
        assertEquals(ids(Set.of("empire", "rebel_alliance", "separatists")),
                FactionQuestDataManager.table().all().keySet());
        assertEquals(List.of(), FactionQuestDataManager.table().lastErrors());

        // Only payloads sent to this host's player count; findFirst takes the first of each sync
        // type and throws if none was sent.
        List<class_8710> sent = ServerPlayNetworking.sent().stream().filter(entry -> entry.player() == host.player)
                .map(ServerPlayNetworking.Sent::payload).toList();
        SyncBlasterDataPayload blasters = sent.stream().filter(SyncBlasterDataPayload.class::isInstance)
                .map(SyncBlasterDataPayload.class::cast).findFirst().orElseThrow();
        SyncForcePowersPayload powers = sent.stream().filter(SyncForcePowersPayload.class::isInstance)
                .map(SyncForcePowersPayload.class::cast).findFirst().orElseThrow();
        // One buffer serves both round trips: decoding the blaster payload consumes what was
        // written, so the Force power payload is then written and read from where that left off.
        ByteBuf buffer = Unpooled.buffer();
        SyncBlasterDataPayload.STREAM_CODEC.encode(buffer, blasters);
        // The decoded snapshot must equal the server's current table, so nothing is lost through
        // the codec.
        assertEquals(BlasterDataManager.all(), SyncBlasterDataPayload.STREAM_CODEC.decode(buffer).data());
        SyncForcePowersPayload.STREAM_CODEC.encode(buffer, powers);
        assertEquals(ForcePowerDataManager.all(), SyncForcePowersPayload.STREAM_CODEC.decode(buffer).powers());
        host.stop();
    }

    @Test
    void aReloadThatYieldsOnlyErrorsKeepsThePreviousTable() throws Exception {
        Host host = Host.startServer(world);
        // The same table object is held across the reload, and its generation is read first so the
        // reload's effect can be compared.
        CodecReloadTable<DialogueDefinition> table = DialogueDataManager.table();
        int generation = table.generation();
        // A world data pack replaces every shipped dialogue with one that has no lines.
        Set<String> shipped = shipped("dialogues");
        // The file names match the shipped ones, so each pack file lands on the same swbb dialogue
        // id.
        for (String name : shipped) {
            Path file = world.resolve("datapacks/empty_lines/data/swbb/dialogues/" + name + ".json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, "{\"lines\": []}");
        }
        host.run("/reload");
        // Every replacement fails, so the table keeps its previous entries and generation, and it
        // records one error per file.
        assertEquals(shipped.size(), table.entryCount());
        assertEquals(generation, table.generation());
        assertEquals(shipped.size(), table.lastErrors().size());
        // Each error reads table/id (from pack): message.
        String error = "dialogues/swbb:bith (from file/empty_lines): must declare at least one line";
        assertTrue(table.lastErrors().contains(error), table.lastErrors()::toString);
        host.stop();
    }

    @Test
    void aProfileSavedBeforeARestartReadsBackAfterIt() {
        // Both hosts use the same temporary world, so the second start reads what the first saved.
        Host first = Host.startServer(world);
        UUID playerId = first.player.method_5667();
        first.run("/swbb force sensitivity grant @s");
        first.run("/swbb force fte set @s 4");
        first.run("/swbb force xp add @s 30");
        PlayerProfileService profiles = SwbbPlayerProfiles.service(first.server);
        class_2960 rebel = class_2960.method_60655("swbb", "rebel_trooper");
        // An empire kill quest against swbb:rebel_trooper on Tatooine, with a giver position; its
        // literal values only need to come back intact after the save.
        ActiveFactionQuest quest = new ActiveFactionQuest(UUID.randomUUID(),
                class_2960.method_60655("swbb", "empire/eliminate_rebel"), FactionQuestDefinition.Type.KILL,
                ReputationFaction.EMPIRE, 24000L,
                new ActiveFactionQuest.Objective(rebel, ReputationFaction.EMPIRE, SpaceDimensions.TATOOINE_ID,
                        "tatooine_village", 1, 0, class_2960.method_60656("air")),
                List.of(), 0,
                new ActiveFactionQuest.Giver(UUID.randomUUID(), SpaceDimensions.TATOOINE_ID, new class_2338(1, 64, 2)));
        // Credits, empire reputation and the quest are added in one save, on top of the profile
        // the commands already changed.
        profiles.save(profiles.getOrCreate(playerId).withCredits(250L).withReputation(ReputationFaction.EMPIRE, 30)
                .withFactionQuest(quest));
        // Read back after saving, as the value the restarted server must reproduce.
        PlayerProfile saved = profiles.getOrCreate(playerId);
        String query = first.run("/swbb force sensitivity query @s").getFirst();
        first.stop();

        Host second = Host.startServer(world);
        // The reloaded profile must equal the saved one, and the query line must match exactly,
        // including FTE 4 and 30/100 XP.
        assertEquals(saved, SwbbPlayerProfiles.service(second.server).find(playerId).orElseThrow());
        assertEquals(query, second.run("/swbb force sensitivity query @s").getFirst());
        assertTrue(query.contains("Force-sensitive: yes | FTE: 4 | Training XP: 30/100"), query);
        second.stop();
    }
}
