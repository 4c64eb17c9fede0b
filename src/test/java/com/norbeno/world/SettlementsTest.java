/*
 * Runs the settlement jobs against a host server whose Tatooine level holds a hand-built village
 * start over a floor of placed blocks. Each test gets a fresh server in a temporary world and
 * shares the fields host, tatooine and player, which setup fills and the restart test replaces.
 * Helpers build the village and its pieces, move the player, pass a bounds request to the server's
 * receiver and read the last sent packets back. cantinaVillage instead drives Tatooine's chunk
 * generation until a generated village holds a cantina.
 */
package com.norbeno.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.base.SwbbVillagerEntity;
import com.norbeno.item.SwbbItems;
import com.norbeno.network.RequestSettlementBoundsPayload;
import com.norbeno.network.SyncSettlementBoundsPayload;
import com.norbeno.space.SpaceDimensions;
import com.norbeno.util.SwbbIds;
import com.norbeno.world.TatooineVillageLayoutStructure;
import com.norbeno.world.VillagePopulationSpawner;
import com.norbeno.world.settlement.SettlementControlData;
import com.norbeno.world.settlement.SettlementFaction;
import com.norbeno.world.settlement.SettlementLifeData;
import com.norbeno.world.settlement.SettlementRef;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3341;
import net.minecraft.class_3443;
import net.minecraft.class_3449;
import net.minecraft.class_3485;
import net.minecraft.class_3499;
import net.minecraft.class_3748;
import net.minecraft.class_3784;
import net.minecraft.class_3785;
import net.minecraft.class_3790;
import net.minecraft.class_3852;
import net.minecraft.class_5434;
import net.minecraft.class_5454;
import net.minecraft.class_5819;
import net.minecraft.class_5321;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_6335;
import net.minecraft.class_6872;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_9129;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import swbb.host.Host;

/**
 * Jobs W15-W18, W22 and C5: the village layout from its structure data, the population from its
 * markers, settlement identity, control and entry titles, the economy, the debug bounds payload
 * and the cantina's locate. The villages stand on Tatooine as structure starts of the loaded
 * village structure: laid out and placed by chunk generation's part, or given whole for the jobs
 * that read only their pieces' boxes.
 */
class SettlementsTest {
    /** The village: a centre piece, a house and a cantina; the centre piece's middle is the centre. */
    private static final class_3341 CENTER_BOX = new class_3341(0, 64, 0, 16, 70, 16);
    private static final class_3341 HOUSE_BOX = new class_3341(20, 64, 0, 30, 70, 10);
    private static final class_3341 CANTINA_BOX = new class_3341(0, 64, 20, 14, 70, 34);
    /**
     * Keyed by kind and the centre block of CENTER_BOX; every lookup of control, life data or
     * bounds for the hand-built village uses this same reference.
     */
    private static final SettlementRef VILLAGE = new SettlementRef(SettlementRef.Kind.TATOOINE_VILLAGE,
            CENTER_BOX.method_22874());

    /**
     * The w17 restart test starts a second server on this same directory, so saved settlement data
     * is read back from it.
     */
    @TempDir
    Path world;

    private Host host;
    private class_3218 tatooine;
    private class_3222 player;

    @BeforeAll
    static void startMod() throws IOException {
        // Runs once for the class; every server started below relies on the mod already being
        // started.
        Host.startMod(false);
    }

    @BeforeEach
    void startServer() {
        // Each test gets its own server, so control, life data and sent packets do not leak
        // between tests.
        host = Host.startServer(world);
        tatooine = host.server.addLevel(SpaceDimensions.TATOOINE);
        player = host.player;
        // The player joins the main level first; tests that need Tatooine teleport it there with
        // moveTo.
        host.server.method_30002().method_8649(player);
        // Added before any tick, so the settlement exists when the first tick runs.
        tatooine.addStructureStart(village());
        // Covers x -10..40 and z -10..45 at y 64, so every box (x up to 30, z up to 34) and the
        // widened bounds (-8..38, -8..42) stand on blocks.
        for (int x = -10; x <= 40; x++) {
            for (int z = -10; z <= 45; z++) {
                tatooine.method_8501(new class_2338(x, 64, z), class_2246.field_10566.method_9564());
            }
        }
        // Setup's own sends are dropped, so the counts in w22 start from zero.
        ServerPlayNetworking.sent().clear();
    }

    @AfterEach
    void stopServer() {
        host.stop();
    }

    @Test
    void w15_villageLaysOutItsCentreRoadsAndConnectorAlignedPlotsFromItsData() {
        class_3195 structure = tatooine.method_30349().method_30530(class_7924.field_41246)
                .method_10223(SwbbIds.id("tatooine_village"));
        assertInstanceOf(TatooineVillageLayoutStructure.class, structure);
        class_3485 templates = host.server.structureTemplates();
        // Seven blocks: half of a 16-block plot, less one.
        int approach = 16 / 2 - 1;
        // Squared distances from the centre: 16²+24² = 832, 16²+8² = 320, 24²+24² = 1152 and
        // 24²+8² = 640; any other plot offset fails.
        Set<Long> plotDistances = Set.of(16L * 16 + 24 * 24, 16L * 16 + 8 * 8, 24L * 24 + 24 * 24, 24L * 24 + 8 * 8);
        int withCantina = 0;
        for (long seed = 0; seed < 24; seed++) {
            // For chunk (4, -3) the middle is x 4·16+8 = 72 and z -3·16+8 = -40, which the centre
            // piece's box centre must match.
            class_1923 chunk = new class_1923(4, -3);
            // Each seed lays out a village in the same chunk, so only the random choices differ
            // between the 24 runs.
            class_3449 start = structure.createStart(new class_3195.class_7149(tatooine.method_14178().generator(), null,
                    templates, class_5819.method_43049(seed), 0L, chunk, tatooine)).orElseThrow();
            List<class_3443> pieces = start.method_14963();
            // The centre piece comes first, centred on the chunk's middle, bottom one below the ground (top block 64).
            int surfaceY = 63;
            assertEquals("swbb:tatooine_village/center", location(pieces.getFirst()));
            assertEquals(chunk.method_33940(), pieces.getFirst().method_14935().method_22874().method_10263());
            assertEquals(chunk.method_33942(), pieces.getFirst().method_14935().method_22874().method_10260());
            assertEquals(surfaceY, pieces.getFirst().method_14935().method_35416());
            assertEquals("swbb:tatooine_village/road", location(pieces.get(1)));

            // One plot per side; each plot's connector lies `approach` blocks in front of its plot,
            // whose distance from the centre is the layout's, raised by its kind's offset.
            int plots = 0;
            for (class_3443 each : pieces) {
                class_3790 piece = (class_3790) each;
                String location = location(piece);
                // The lift is the plot kind's height above surfaceY; the centre and road pieces
                // get -1 and are skipped.
                int lift = switch (location) {
                    case "swbb:tatooine_village/house" -> 0;
                    case "swbb:tatooine_village/market" -> 2;
                    case "swbb:tatooine_cantina" -> 1;
                    default -> -1;
                };
                if (lift < 0) {
                    continue;
                }
                plots++;
                withCantina += lift == 1 ? 1 : 0;
                // The first jigsaw block of the piece's template, already moved to the piece's
                // position and rotation.
                class_3499.class_3501 jigsaw = piece.method_16644().method_16627(templates, piece.method_16648(),
                        piece.method_24015(), class_5819.method_43049(0L)).getFirst();
                class_2338 connector = jigsaw.comp_1341();
                // Steps approach blocks against the connector's facing; for a connector facing
                // north at z 10 the plot sits at z 17.
                class_2338 plot = connector.method_10079(class_3748.method_26378(jigsaw.comp_1342()), -approach);
                long dx = plot.method_10263() - chunk.method_33940();
                long dz = plot.method_10260() - chunk.method_33942();
                // The supplier builds the failure message only when the check fails.
                assertTrue(plotDistances.contains(dx * dx + dz * dz), () -> location + " plot at " + plot);
                // A market connector, for example, must sit at 63 + 2 = 65.
                assertEquals(surfaceY + lift, connector.method_10264());
            }
            assertEquals(2, plots);
        }
        // Between 1 and 23 of the 24 villages: the cantina is a random choice, neither never nor
        // always taken.
        assertTrue(withCantina > 0 && withCantina < 24, "cantinas in " + withCantina + " of 24 villages");
    }

    @Test
    void w15_theVillageCodecRejectsLayoutsOutsideItsRules() throws IOException {
        JsonObject json;
        try (Reader reader = new InputStreamReader(getClass().getResourceAsStream(
                "/data/swbb/worldgen/structure/tatooine_village.json"))) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // parse reports failures in its result, and result() turns an error into an empty
        // Optional.
        assertTrue(decode(json).isPresent());
        JsonObject spacing = json.deepCopy();
        spacing.addProperty("grid_spacing", 40);
        // A grid spacing of 40 fails as an error result, not as a thrown exception.
        assertTrue(decode(spacing).isEmpty());
        JsonObject untemplated = json.deepCopy();
        untemplated.getAsJsonArray("left_sides").get(0).getAsJsonObject().getAsJsonArray("plots").get(0)
                .getAsJsonObject().remove("template");
        // A plot without a template throws instead of returning an error, so the test expects the
        // exception.
        assertThrows(IllegalArgumentException.class, () -> decode(untemplated));
        JsonObject threeCantinas = json.deepCopy();
        threeCantinas.getAsJsonArray("right_sides").remove(7);
        // Removing the eighth right side also throws rather than giving an empty result.
        assertThrows(IllegalArgumentException.class, () -> decode(threeCantinas));
    }

    @Test
    void c5_locateAnswersTheCantinaOfAVillageThatChunkGenerationPlaced() {
        class_3449 start = cantinaVillage();
        // The centre piece's centre is the village centre.
        class_2338 center = start.method_14963().getFirst().method_35458();
        moveTo(tatooine, center.method_10263() + 0.5, 65.0, center.method_10260() + 0.5);
        // The locate output must name this box's centre, written as [x, y, z].
        class_2338 target = cantina(start).method_22874();
        // Only the first line of the command's output is checked.
        assertTrue(host.run("/locate structure swbb:tatooine_cantina").getFirst().contains(
                "[" + target.method_10263() + ", " + target.method_10264() + ", " + target.method_10260() + "]"));
    }

    @Test
    void w16_theVillageMarkersTurnIntoItsResidentsAndGuardsOnce() {
        class_3449 start = cantinaVillage();
        SettlementRef village = new SettlementRef(SettlementRef.Kind.TATOOINE_VILLAGE, start.method_14963().getFirst().method_35458());
        // Set before the first tick, so the guard marker turns into the Empire's guard, checked
        // below.
        SettlementControlData.setController(tatooine, village, SettlementFaction.EMPIRE);
        class_3341 box = start.method_14969();
        // The start's box, widened 4 blocks below and 5 above on x and z (max is inclusive) and
        // spanning the level's full height.
        class_238 area = new class_238(box.method_35415() - 4, -64, box.method_35417() - 4, box.method_35418() + 5, 320,
                box.method_35420() + 5);
        // A guard marker far outside any village, at 300.5 on x and z.
        class_6335 stray = marker(300.5, 65.0, 300.5, VillagePopulationSpawner.SETTLEMENT_GUARD_MARKER);
        // A marker with an unrelated tag; it must survive the tick.
        class_6335 plain = marker(12.5, 65.0, 12.5, "some_other_tag");
        // Ten markers lie in the area before any tick.
        assertEquals(10, tatooine.method_8390(class_6335.class, area, marker -> true).size());
        host.tick(1);
        // One tick removes every marker in the village and the stray guard marker as well.
        assertTrue(tatooine.method_8390(class_6335.class, area, marker -> true).isEmpty() && stray.method_31481());
        assertFalse(plain.method_31481());

        List<SwbbVillagerEntity> villagers = tatooine.method_8390(SwbbVillagerEntity.class, area, entity -> true);
        assertFalse(villagers.isEmpty());
        villagers.forEach(villager -> assertEquals(village.center(), villager.settlementState().center().orElseThrow()));
        // Exactly one mob of the captain type: the guard is spawned once.
        assertEquals(1, tatooine.method_8390(class_1308.class, area,
                entity -> entity.method_5864() == SwbbEntities.SANDTROOPER_CAPTAIN.get()).size());
        // Nothing is spawned around the stray marker's spot (290..311 on x and z).
        assertTrue(tatooine.method_8390(class_1308.class, new class_238(290, -64, 290, 311, 320, 311), entity -> true).isEmpty());
    }

    @Test
    void w17_enteringAVillageShowsItsNameAndControllerAndACantinaItsOwnTitle() {
        class_3449 start = cantinaVillage();
        SettlementRef village = new SettlementRef(SettlementRef.Kind.TATOOINE_VILLAGE, start.method_14963().getFirst().method_35458());
        class_2338 center = village.center();
        moveTo(tatooine, center.method_10263() + 0.5, 65.0, center.method_10260() + 0.5);
        host.tick(5);
        SettlementLifeData.Snapshot life = SettlementLifeData.getOrCreate(tatooine, village);
        SettlementFaction controller = SettlementControlData.controller(tatooine, village).orElseThrow();
        List<class_2596<?>> titles = player.field_13987.sent();
        // The first packet carries the timings 10, 70 and 20, then two text packets follow.
        assertEquals(new class_5905(10, 70, 20), titles.get(0));
        // The second packet's text includes the controller's translated name.
        assertTrue(text(titles.get(1)).contains(class_2561.method_43471(controller.displayTranslationKey()).getString()));
        assertEquals(life.name(), text(titles.get(2)));
        assertEquals(class_2561.method_43471(life.archetype().displayTranslationKey()).getString(),
                player.messages().getLast().getString());

        // Staying silent while inside; the cantina has its own title under the Hutt Cartel.
        host.tick(10);
        // Staying inside sends nothing more: still three packets.
        assertEquals(3, player.field_13987.sent().size());
        class_2338 cantina = cantina(start).method_22874();
        // The world's ground is not generated: the player stands on a block of it.
        tatooine.method_8501(new class_2338(cantina.method_10263(), 64, cantina.method_10260()), class_2246.field_10566.method_9564());
        player.method_5814(cantina.method_10263() + 0.5, 65.0, cantina.method_10260() + 0.5);
        host.tick(5);
        // Entering the cantina sends three more packets (indices 3 to 5).
        assertEquals(6, player.field_13987.sent().size());
        assertTrue(text(player.field_13987.sent().get(4)).contains(
                class_2561.method_43471("settlement.swbb.faction.hutt_cartel").getString()));
        assertEquals(class_2561.method_43471("settlement.swbb.entering_cantina").getString(),
                text(player.field_13987.sent().get(5)));

        // Leaving is silent; coming back is announced again.
        player.method_5814(center.method_10263() + 300.5, 65.0, center.method_10260() + 0.5);
        host.tick(5);
        assertEquals(6, player.field_13987.sent().size());
        player.method_5814(center.method_10263() + 0.5, 65.0, center.method_10260() + 0.5);
        host.tick(5);
        // Coming back sends the full set of three packets again: 6 + 3 = 9.
        assertEquals(9, player.field_13987.sent().size());
    }

    @Test
    void w17_aSetControllerIsKeptAcrossARestartAndNamesComeFromTheSeed() {
        SettlementFaction first = SettlementControlData.getOrCreate(tatooine, VILLAGE);
        // A faction different from the one first chosen, so the check after the restart tells a
        // saved value from one drawn again from the seed.
        SettlementFaction other = first == SettlementFaction.EMPIRE ? SettlementFaction.REBEL_ALLIANCE
                : SettlementFaction.EMPIRE;
        SettlementControlData.setController(tatooine, VILLAGE, other);
        String name = SettlementLifeData.getOrCreate(tatooine, VILLAGE).name();
        // Stopping saves the world data into the temporary directory.
        host.stop();

        host = Host.startServer(world);
        tatooine = host.server.addLevel(SpaceDimensions.TATOOINE);
        // The new server does not regenerate the village, so the start is added again before
        // lookups.
        tatooine.addStructureStart(village());
        assertEquals(other, SettlementControlData.getOrCreate(tatooine, VILLAGE));
        assertEquals(name, SettlementLifeData.getOrCreate(tatooine, VILLAGE).name());
        // Off the two planets there is no settlement to be in.
        assertTrue(SettlementControlData.controllerAt(host.server.method_30002(), VILLAGE.center()).isEmpty());
        assertEquals(other, SettlementControlData.controllerAt(tatooine, VILLAGE.center()).orElseThrow());
    }

    @Test
    void w18_tradesMoveTheVillageStocksAndLowFoodDoublesTheFoodPrice() {
        SwbbVillagerEntity villager = (SwbbVillagerEntity) SwbbEntities.RODIAN.get().method_5883(tatooine);
        villager.method_5814(8.5, 65.0, 8.5);
        tatooine.method_8649(villager);
        villager.assignResident(tatooine, VILLAGE.center(), null, VILLAGE.center());
        // Gives the villager a profession from the game's registry; the offers read below come
        // from it.
        villager.method_7195(villager.method_7231().method_16921(class_3852.field_17053));
        moveTo(tatooine, 9.5, 65.0, 8.5);

        int food = SettlementLifeData.getOrCreate(tatooine, VILLAGE).food();
        assertTrue(villager.hasDialogueTrade(player));
        class_1914 bread = breadOffer(villager);
        // Price one below 20 food and two at 20 or above, read from the offer's first buy stack.
        assertEquals(food < 20 ? 2 : 1, bread.method_8246().method_7947());
        // Buying food with credits lowers the food stock; selling it for credits raises it.
        while (SettlementLifeData.getOrCreate(tatooine, VILLAGE).food() >= 20) {
            villager.method_8262(bread);
        }
        int low = SettlementLifeData.getOrCreate(tatooine, VILLAGE).food();
        // The total drop is a whole multiple of six.
        assertEquals(Math.floorMod(food - low, 6), 0);
        nextDay();
        assertTrue(villager.hasDialogueTrade(player));
        // The new price shows only after a day has passed and the trades are checked again.
        assertEquals(2, breadOffer(villager).method_8246().method_7947());

        // An offer whose sell item is the bronze credit: the villager buys goods for credits.
        class_1914 berries = villager.method_8264().stream()
                .filter(offer -> offer.method_8250().method_31574(SwbbItems.BRONZE_CREDIT.get())).findFirst().orElseThrow();
        villager.method_8262(berries);
        villager.method_8262(berries);
        // Each of the two trades adds the offer's buy count to the food stock.
        assertEquals(low + 2 * berries.method_8246().method_7947(), SettlementLifeData.getOrCreate(tatooine, VILLAGE).food());
        nextDay();
        // Called for its effect; the bread offer read next reflects the new day.
        villager.hasDialogueTrade(player);
        assertEquals(1, breadOffer(villager).method_8246().method_7947());
    }

    @Test
    void w22_boundsRequestIsAnsweredWithTheVillageAndItsBuildingsAndThrottled() {
        moveTo(tatooine, 25.5, 65.0, 5.5);
        request();
        SyncSettlementBoundsPayload bounds = lastBounds();
        // The union of the three boxes (x 0..30, y 64..70, z 0..34), widened by 8 blocks on x and
        // z only: -8..38 and -8..42.
        assertEquals(List.of(new SyncSettlementBoundsPayload.Box(-8, 64, -8, 38, 70, 42)), bounds.boxes());
        // The house and the cantina, nearest first; the centre piece is no building.
        assertEquals(List.of(SyncSettlementBoundsPayload.Box.of(HOUSE_BOX), SyncSettlementBoundsPayload.Box.of(CANTINA_BOX)),
                bounds.buildings());

        // A second request within ten ticks gets no answer.
        host.tick(9);
        request();
        // Nine ticks after the answered request this one is dropped: still one sent packet.
        assertEquals(1, ServerPlayNetworking.sent().size());
        host.tick(1);
        request();
        // Ten ticks after the first answered request, a new one is answered.
        assertEquals(2, ServerPlayNetworking.sent().size());

        // 190 blocks east of the widened bounds, fourteen chunks from the village's start chunk, it
        // is still sent.
        moveTo(tatooine, 228.5, 65.0, 5.5);
        // 228 lies 190 blocks past the bounds' east edge at 38, and in chunk 14 while the village
        // starts in chunk 0.
        host.tick(10);
        request();
        // Only the boxes are compared; the buildings list is not checked at this distance.
        assertEquals(bounds.boxes(), lastBounds().boxes());

        // Off Tatooine and Nevarro the answer is empty.
        moveTo(host.server.method_30002(), 25.5, 65.0, 5.5);
        request();
        // The main level has no settlements, so the payload carries an empty list.
        assertEquals(new SyncSettlementBoundsPayload(List.of()), lastBounds());
    }

    /**
     * The host's part, as chunk generation does it: Tatooine lays out the village where its structure set
     * starts one, region by region eastward from the second, until a village has a cantina.
     */
    private class_3449 cantinaVillage() {
        // The registry holder of the village structure; its value identifies starts of this
        // structure below.
        class_6880<class_3195> village = tatooine.method_30349().method_30530(class_7924.field_41246).method_40264(
                class_5321.method_29179(class_7924.field_41246, SwbbIds.id("tatooine_village"))).orElseThrow();
        // The first placement of the structure's set, read as a random spread placement.
        class_6872 spread = (class_6872) tatooine.method_14178().method_46642().method_46708(village).getFirst();
        // No upper bound: the loop ends only when a generated village has a cantina.
        for (int region = 2; ; region++) {
            // Chunk coordinates region·32 on x and 0 on z, turned by the placement into that
            // region's start chunk.
            class_1923 chunk = spread.method_40169(tatooine.method_14178().method_46642().method_46714(), region * 32, 0);
            for (class_3449 start : tatooine.generateStructures(chunk)) {
                // Chunk generation may place other structures in the chunk, so the structure is
                // checked before the pieces.
                if (start.method_16656() == village.comp_349()
                        && start.method_14963().stream().anyMatch(piece -> location(piece).equals("swbb:tatooine_cantina"))) {
                    return start;
                }
            }
        }
    }

    private static class_3341 cantina(class_3449 start) {
        // The first cantina piece's box; throws if the start holds none.
        return start.method_14963().stream().filter(piece -> location(piece).equals("swbb:tatooine_cantina"))
                .findFirst().orElseThrow().method_14935();
    }

    private static String location(class_3443 piece) {
        // The piece must be a pool piece; any other kind fails the cast.
        String element = ((class_3790) piece).method_16644().toString();
        // Expects the element's text to be Single[ followed by the template id and one closing
        // character, which is dropped.
        return element.substring("Single[".length(), element.length() - 1);
    }

    private static Optional<TatooineVillageLayoutStructure> decode(JsonObject json) {
        // Parses with the map codec as a full codec.
        return TatooineVillageLayoutStructure.CODEC.codec().parse(JsonOps.INSTANCE, json).result();
    }

    private class_6335 marker(double x, double y, double z, String tag) {
        // A new marker entity; it joins the world only once spawned below.
        class_6335 marker = new class_6335(class_1299.MARKER, tatooine);
        marker.method_5814(x, y, z);
        // The tag is what the population spawner recognises or ignores.
        marker.method_5780(tag);
        tatooine.method_8649(marker);
        return marker;
    }

    /** The village as a start of the loaded village structure: centre piece first. */
    private class_3449 village() {
        // The same registered structure chunk generation uses, so lookups treat this start as a
        // real village.
        class_3195 structure = tatooine.method_30349().method_30530(class_7924.field_41246)
                .method_10223(SwbbIds.id("tatooine_village"));
        List<class_3443> pieces = List.of(
                piece("swbb:tatooine_village/center", CENTER_BOX),
                piece("swbb:tatooine_village/house", HOUSE_BOX),
                piece("swbb:tatooine_cantina", CANTINA_BOX));
        // Starts in the chunk of VILLAGE's centre (8, 67, 8), chunk 0, 0; the centre piece is
        // first as the lookups expect.
        return new class_3449(structure, new class_1923(VILLAGE.center()), 0, pieces);
    }

    private static class_3790 piece(String template, class_3341 box) {
        // A pool piece from the template id, placed at the box's min corner with the given box, a
        // ground level delta of 1 and a fixed rotation.
        return new class_3790(new class_3485(), class_3784.method_30434(template).apply(class_3785.class_3786.field_16687),
                new class_2338(box.method_35415(), box.method_35416(), box.method_35417()), 1, class_2470.field_11467,
                box, class_5434.field_52235);
    }

    private void moveTo(class_3218 level, double x, double y, double z) {
        // Moves the player to the level and position with zero velocity; the callback after the
        // teleport does nothing.
        player.method_5731(new class_5454(level, new class_243(x, y, z), class_243.field_1353, 0.0F, 0.0F, entity -> {
        }));
    }

    private void nextDay() {
        // Moves the level's time of day forward by one full day of 24000 ticks.
        tatooine.method_29199(tatooine.method_8532() + 24_000L);
    }

    private static class_1914 breadOffer(SwbbVillagerEntity villager) {
        // Throws if the villager offers no such trade.
        return villager.method_8264().stream()
                .filter(offer -> offer.method_8250().method_31574(class_1802.field_8229))
                .findFirst().orElseThrow();
    }

    private void request() {
        // The request is encoded and decoded again, so it passes through its own stream codec as
        // it would on the wire.
        class_9129 buffer = new class_9129(Unpooled.buffer());
        RequestSettlementBoundsPayload.STREAM_CODEC.encode(buffer, RequestSettlementBoundsPayload.INSTANCE);
        // Delivered straight to the registered receiver as if sent by the player.
        ServerPlayNetworking.receiver(RequestSettlementBoundsPayload.TYPE).receive(
                RequestSettlementBoundsPayload.STREAM_CODEC.decode(buffer), new ServerPlayNetworking.Context(player));
    }

    private SyncSettlementBoundsPayload lastBounds() {
        ServerPlayNetworking.Sent sent = null;
        // Walks to the last recorded send, so earlier answers are ignored.
        for (ServerPlayNetworking.Sent each : ServerPlayNetworking.sent()) {
            sent = each;
        }
        // Fails when nothing was sent at all.
        assertNotEquals(null, sent);
        return assertInstanceOf(SyncSettlementBoundsPayload.class, sent.payload());
    }

    private static String text(class_2596<?> packet) {
        // Title packets give their text directly.
        if (packet instanceof class_5904 title) {
            return title.text().getString();
        }
        // Any other packet is cast to the second text packet kind; a different packet throws here.
        return ((class_5903) packet).text().getString();
    }
}
