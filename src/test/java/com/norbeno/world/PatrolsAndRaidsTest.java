/*
 * Drives the Tatooine patrols and the Tusken and faction raids through a server with a Tatooine
 * level added. The tests set the level's time, kill mobs with player-sourced damage and read the
 * resulting effects, boss bars and reputation. startServer lays a floor from -70 to 70 on both x
 * and z under y 64 so that spawned mobs and the player have ground. The player is added to the
 * main level and only reaches Tatooine through moveTo. village() registers a structure start at
 * CENTER, so a SettlementRef at CENTER names a village whose controller each test sets. The loot
 * test has chest tables built through the server's loot registry and counts the items over 4000
 * rolls.
 */
package com.norbeno.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbeno.entity.SwbbEntities;
import com.norbeno.effect.SwbbEffects;
import com.norbeno.entity.mob.TuskenEntity;
import com.norbeno.entity.faction.FactionRaidMember;
import com.norbeno.item.SwbbItems;
import com.norbeno.loot.SwbbChestLoot;
import com.norbeno.reputation.ReputationFaction;
import com.norbeno.reputation.ReputationGameplay;
import com.norbeno.space.SpaceDimensions;
import com.norbeno.util.SwbbIds;
import com.norbeno.world.raid.TuskenRaidManager;
import com.norbeno.world.settlement.SettlementControlData;
import com.norbeno.world.settlement.SettlementFaction;
import com.norbeno.world.settlement.SettlementRef;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.minecraft.class_1267;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1792;
import net.minecraft.class_173;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2470;
import net.minecraft.class_39;
import net.minecraft.class_3195;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3341;
import net.minecraft.class_3449;
import net.minecraft.class_3485;
import net.minecraft.class_3784;
import net.minecraft.class_3785;
import net.minecraft.class_3790;
import net.minecraft.class_2960;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_5434;
import net.minecraft.class_5454;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8567;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import swbb.host.Host;

/**
 * Jobs W19-W21: Tusken and trooper patrols and the Tusken and faction raids, driven by server
 * ticks, deaths and effects, and the chest loot the mod injects through the loot table event.
 */
class PatrolsAndRaidsTest {
    /** The centre of the test village (the middle of its centre piece). */
    private static final class_2338 CENTER = new class_3341(0, 64, 0, 16, 70, 16).method_22874();
    /** Day five, early morning. */
    private static final long DAY_FIVE = 5 * 24_000L + 1_000L;

    /**
     * A fresh temporary directory per test keeps each server's world separate.
     */
    @TempDir
    Path world;

    private Host host;
    private class_3218 tatooine;
    private class_3222 player;

    @BeforeAll
    static void startMod() throws IOException {
        // Starts the mod once for the class, before any server is created.
        Host.startMod(false);
    }

    @BeforeEach
    void startServer() {
        host = Host.startServer(world);
        // Adds the Tatooine level to the test server; every world action in the tests happens
        // there.
        tatooine = host.server.addLevel(SpaceDimensions.TATOOINE);
        player = host.player;
        // The player starts in the server's main level; moveTo carries them into Tatooine.
        host.server.method_30002().method_8649(player);
        // 141 × 141 blocks at y 63; anything beyond ±70, such as the blocks at 100 and 150, has to
        // be placed by the test itself.
        for (int x = -70; x <= 70; x++) {
            for (int z = -70; z <= 70; z++) {
                tatooine.method_8501(new class_2338(x, 63, z), class_2246.field_10566.method_9564());
            }
        }
    }

    @AfterEach
    void stopServer() {
        host.stop();
    }

    @Test
    void w19_troopersAndTuskensPatrolTowardAPlayerOnTatooineByDayFromDayFive() {
        // Before day five nothing comes.
        moveTo(tatooine, 0.5, 64.0, 0.5);
        // Days last 24,000 ticks, so 4 × 24,000 + 1,000 = 97,000 is still day four, and one tick
        // brings nothing.
        tatooine.method_29199(4 * 24_000L + 1_000L);
        host.tick(1);
        assertTrue(mobs().isEmpty());

        tatooine.method_29199(DAY_FIVE);
        // DAY_FIVE is 5 × 24,000 + 1,000 = 121,000; one tick there spawns a detail of three to
        // five mobs.
        host.tick(1);
        List<class_1308> detail = mobs();
        assertTrue(detail.size() >= 3 && detail.size() <= 5, () -> "detail " + detail);
        class_1308 captain = detail.getFirst();
        // The first mob of the detail appears at least 24 blocks from the player on both x and z.
        assertTrue(Math.abs(captain.method_23317() - 0.5) >= 24 && Math.abs(captain.method_23321() - 0.5) >= 24);
        // The next detail waits at least 9000 ticks.
        detail.forEach(class_1297::method_31472);
        // With the detail removed, 100 ticks are far below the 9,000-tick wait, so nothing new
        // appears.
        host.tick(100);
        assertTrue(mobs().isEmpty());

        // A Tusken war party, an elder and one to three raiders, comes by day on some expired countdowns.
        int ticks = 0;
        // Time is reset to DAY_FIVE on every tick so it stays day, and the loop gives up after
        // 200,000 ticks so the test cannot run forever.
        while (tuskens().isEmpty() && ticks < 200_000) {
            tatooine.method_29199(DAY_FIVE);
            host.tick(1);
            ticks++;
            // Every 1,000 ticks the non-Tusken mobs are removed, so trooper details do not pile up
            // while the test waits for Tuskens.
            if (ticks % 1000 == 0) {
                mobs().stream().filter(mob -> !(mob instanceof TuskenEntity)).forEach(class_1297::method_31472);
            }
        }
        List<TuskenEntity> party = tuskens();
        // Exactly one elder, and two to four Tuskens in all, so one to three raiders come with it.
        assertEquals(1, party.stream().filter(tusken -> tusken.method_5864() == SwbbEntities.TUSKEN_ELDER.get()).count());
        assertTrue(party.size() >= 2 && party.size() <= 4);
        TuskenEntity elder = party.getFirst();
        assertEquals(SwbbEntities.TUSKEN_ELDER.get(), elder.method_5864());
        assertTrue(Math.abs(elder.method_23317() - 0.5) >= 24 && Math.abs(elder.method_23321() - 0.5) >= 24);
    }

    @Test
    void w20_killingAnElderBringsATuskenRaidOnAnImperialVillageWhoseDefeatMakesLocalHeroes() {
        // Registers the two-piece village so that CENTER resolves to a Tatooine village.
        tatooine.addStructureStart(village());
        SettlementRef village = new SettlementRef(SettlementRef.Kind.TATOOINE_VILLAGE, CENTER);
        SettlementControlData.setController(tatooine, village, SettlementFaction.EMPIRE);
        // Puts the player inside the centre piece, whose box runs from 0 to 16 on x and z.
        moveTo(tatooine, 10.5, 64.0, 10.5);
        TuskenEntity elder = SwbbEntities.TUSKEN_ELDER.get().method_5883(tatooine);
        // The elder stands at 60.5, outside the village box but still on the floor.
        elder.method_5814(60.5, 64.0, 60.5);
        tatooine.method_8649(elder);
        // A player-sourced hit of 1000 kills the elder and credits the player with the kill, which
        // grants the rage effect.
        elder.method_5643(tatooine.method_48963().method_48812(player), 1000.0F);
        assertTrue(player.method_6059(SwbbEffects.tuskenRage(tatooine.method_30349())));

        // In the village the rage turns into a raid: a bar counts down to the first wave.
        host.tick(1);
        // After one tick in an Imperial village, the rage has been replaced by a raid boss bar.
        assertFalse(player.method_6059(SwbbEffects.tuskenRage(tatooine.method_30349())));
        class_3213 bar = player.bossBars().getFirst();
        assertEquals("Tusken Raid", title(bar));
        host.tick(149);
        // Halfway after 150 ticks, so the countdown to the first wave is 300 ticks.
        assertEquals(0.5F, bar.method_5412(), 0.01F);
        // 1 + 149 + 152 = 302 ticks in all, just past the countdown, so the first wave has
        // spawned.
        host.tick(152);
        List<TuskenEntity> raiders = tuskens().stream().filter(TuskenEntity::isTuskenRaidMember).toList();
        // One elder and five raiders on normal difficulty, 32 to 44 blocks out.
        assertEquals(6, raiders.size());
        // One of the six is the elder; the distance bounds 28 to 49 leave slack around the 32 to
        // 44 blocks spawn ring.
        assertEquals(1, raiders.stream().filter(tusken -> tusken.method_5864() == SwbbEntities.TUSKEN_ELDER.get()).count());
        for (TuskenEntity raider : raiders) {
            double distance = Math.hypot(raider.method_23317() - CENTER.method_10263(), raider.method_23321() - CENTER.method_10260());
            assertTrue(distance > 28 && distance < 49, () -> "raider at " + distance);
        }
        // Once the wave is out, the bar is back at full.
        assertEquals(1.0F, bar.method_5412(), 0.001F);

        // Every raider is killed by the player in the same tick.
        raiders.forEach(raider -> raider.method_5643(tatooine.method_48963().method_48812(player), 1000.0F));
        host.tick(1);
        // The Hutt Cartel value is read one tick after the kills, as the baseline for the +5
        // reward checked after the next 40 ticks.
        int hutts = ReputationGameplay.value(player, ReputationFaction.HUTT_CARTEL);
        host.tick(40);
        assertEquals("Tusken Raid - Victory", title(bar));
        assertEquals(hutts + 5, ReputationGameplay.value(player, ReputationFaction.HUTT_CARTEL));
        // The local hero effect is present at amplifier 0.
        assertEquals(0, player.method_6112(SwbbEffects.localHero(tatooine.method_30349())).method_5578());
        // 600 ticks after the victory, the boss bar is removed.
        host.tick(600);
        assertTrue(player.bossBars().isEmpty());
    }

    @Test
    void w20_aRaidNeedsAnImperialVillageStopsOnPeacefulAndIsLostAfterFortyMinutes() {
        tatooine.addStructureStart(village());
        SettlementRef village = new SettlementRef(SettlementRef.Kind.TATOOINE_VILLAGE, CENTER);
        // A Rebel-held village: the rage holds for 20 ticks and no bar appears.
        SettlementControlData.setController(tatooine, village, SettlementFaction.REBEL_ALLIANCE);
        moveTo(tatooine, 10.5, 64.0, 10.5);
        TuskenRaidManager.grantTuskenRage(player);
        host.tick(20);
        assertTrue(player.method_6059(SwbbEffects.tuskenRage(tatooine.method_30349())));
        assertTrue(player.bossBars().isEmpty());

        // Switching the same village to the Empire turns the rage into a raid within 20 ticks.
        SettlementControlData.setController(tatooine, village, SettlementFaction.EMPIRE);
        host.tick(20);
        class_3213 bar = player.bossBars().getFirst();
        // Switching to peaceful removes the raid's bar after one tick.
        host.server.setDifficulty(class_1267.field_5801);
        host.tick(1);
        assertTrue(player.bossBars().isEmpty());

        // A raid nobody fights is lost once it has run forty minutes.
        host.server.setDifficulty(class_1267.field_5802);
        // Normal difficulty is restored and rage is granted again to start a second raid.
        TuskenRaidManager.grantTuskenRage(player);
        host.tick(20);
        bar = player.bossBars().getFirst();
        // 150 is beyond the ±70 floor, so the player needs a block of their own to stand on away
        // from the village.
        tatooine.method_8501(new class_2338(150, 63, 150), class_2246.field_10566.method_9564());
        moveTo(tatooine, 150.5, 64.0, 150.5);
        // 48,000 ticks are forty minutes at 20 ticks a second.
        host.tick(48_000);
        moveTo(tatooine, 10.5, 64.0, 10.5);
        // Back in the village, one tick shows the raid as lost.
        host.tick(1);
        assertEquals("Tusken Raid - Defeat", title(bar));
    }

    @Test
    void w20_killingAnImperialCaptainMarksThePlayerWhoseVillageTheEmpireThenRaids() {
        tatooine.addStructureStart(village());
        SettlementRef village = new SettlementRef(SettlementRef.Kind.TATOOINE_VILLAGE, CENTER);
        // A Rebel-held village is the target of an Imperial raid.
        SettlementControlData.setController(tatooine, village, SettlementFaction.REBEL_ALLIANCE);
        // The player waits at 100.5, on their own block beyond the floor, while the captain is
        // killed.
        moveTo(tatooine, 100.5, 64.0, 100.5);
        tatooine.method_8501(new class_2338(100, 63, 100), class_2246.field_10566.method_9564());
        class_1308 captain = SwbbEntities.SANDTROOPER_CAPTAIN.get().method_5883(tatooine);
        captain.method_5814(60.5, 64.0, 60.5);
        tatooine.method_8649(captain);
        captain.method_5643(tatooine.method_48963().method_48812(player), 1000.0F);
        // Killing the captain marks the player as a target of the Empire.
        assertTrue(player.method_6059(SwbbEffects.factionTarget(tatooine.method_30349(), SettlementFaction.EMPIRE)));

        moveTo(tatooine, 10.5, 64.0, 10.5);
        host.tick(20);
        class_3213 bar = player.bossBars().getFirst();
        assertEquals("Imperial Raid", title(bar));
        // 20 + 302 ticks after entering the village, past the countdown, the wave has spawned.
        host.tick(302);
        // Only mobs with a present factionRaidId belong to the raid; other mobs in the area are
        // left out.
        List<class_1308> raiders = mobs().stream().filter(mob -> mob instanceof FactionRaidMember member
                && member.factionRaidId().isPresent()).toList();
        // A sandtrooper captain and four sandtroopers on normal difficulty.
        assertEquals(5, raiders.size());
        assertEquals(1, raiders.stream().filter(mob -> mob.method_5864() == SwbbEntities.SANDTROOPER_CAPTAIN.get()).count());

        // Killing the whole wave wins the raid: +5 Rebel Alliance reputation, the target effect
        // removed and the local hero effect granted.
        raiders.forEach(raider -> raider.method_5643(tatooine.method_48963().method_48812(player), 1000.0F));
        host.tick(1);
        int rebels = ReputationGameplay.value(player, ReputationFaction.REBEL_ALLIANCE);
        host.tick(40);
        assertEquals("Imperial Raid - Victory", title(bar));
        assertEquals(rebels + 5, ReputationGameplay.value(player, ReputationFaction.REBEL_ALLIANCE));
        assertFalse(player.method_6059(SwbbEffects.factionTarget(tatooine.method_30349(), SettlementFaction.EMPIRE)));
        assertTrue(player.method_6059(SwbbEffects.localHero(tatooine.method_30349())));
    }

    @Test
    void w21_chestTablesGetTheModsLootInjectedAtTheirChances() {
        // The table is built from no pools of its own, so all three of its pools must come from
        // the mod's injection.
        class_52 ancientCity = host.server.method_58576().put(class_39.field_38438, List.of(), LootTableSource.VANILLA,
                tatooine.method_30349());
        assertEquals(3, ancientCity.pools().size());
        // The simple_dungeon table gets no injected pool.
        class_52 plain = host.server.method_58576().put(
                class_5321.method_29179(class_7924.field_50079, class_2960.method_60656("chests/simple_dungeon")),
                List.of(), LootTableSource.VANILLA, tatooine.method_30349());
        assertTrue(plain.pools().isEmpty());

        Map<class_1792, Integer> rolled = new HashMap<>();
        // Over 4000 rolls, nuggets must fall between 600 and 1000, parts between 280 and 520, and
        // holocrons between 10 and 100.
        int rolls = 4000;
        for (int roll = 0; roll < rolls; roll++) {
            // Each roll generates the table with a fresh context from the Tatooine level.
            for (class_1799 stack : ancientCity.method_51878(new class_8567.class_8568(tatooine).method_51875(class_173.field_1179))) {
                rolled.merge(stack.method_7909(), 1, Integer::sum);
            }
        }
        int nuggets = rolled.getOrDefault(SwbbItems.BESKAR_ALLOY_NUGGET.get(), 0);
        assertTrue(nuggets > rolls * 0.15 && nuggets < rolls * 0.25, () -> "nuggets " + nuggets);
        // Parts are counted by item id path, any id starting with emitter_, core_ or pommel_.
        int parts = rolled.entrySet().stream()
                .filter(entry -> class_7923.field_41178.method_10221(entry.getKey()).method_12832()
                        .matches("(emitter|core|pommel)_.*"))
                .mapToInt(Map.Entry::getValue).sum();
        assertTrue(parts > rolls * 0.07 && parts < rolls * 0.13, () -> "parts " + parts);
        int holocrons = rolled.getOrDefault(SwbbItems.FORCE_HEAL_HOLOCRON.get(), 0)
                + rolled.getOrDefault(SwbbItems.FORCE_MIND_TRICK_HOLOCRON.get(), 0);
        assertTrue(holocrons > rolls * 0.0025 && holocrons < rolls * 0.025, () -> "holocrons " + holocrons);
        // The Tatooine village chests (loaded from data) carry the core holocron table.
        assertEquals(1, host.server.method_58576().method_58295(class_5321.method_29179(class_7924.field_50079,
                SwbbIds.id("chests/tatooine_village/market"))).pools().size());
    }

    /** A village on Tatooine: its centre piece (whose middle is the centre) and a house. */
    private class_3449 village() {
        // Looks the village structure up by id in the level's structure registry.
        class_3195 structure = tatooine.method_30349().method_30530(class_7924.field_41246)
                .method_10223(SwbbIds.id("tatooine_village"));
        // The start sits in the chunk that holds CENTER and has two pieces, the centre and a house
        // at x 20 to 30 beside it.
        return new class_3449(structure, new class_1923(CENTER), 0, List.of(
                piece("swbb:tatooine_village/center", new class_3341(0, 64, 0, 16, 70, 16)),
                piece("swbb:tatooine_village/house", new class_3341(20, 64, 0, 30, 70, 10))));
    }

    /**
     * Places the template at the box's minimum corner and gives the piece that box as its bounds.
     */
    private static class_3790 piece(String template, class_3341 box) {
        return new class_3790(new class_3485(), class_3784.method_30434(template).apply(class_3785.class_3786.field_16687),
                new class_2338(box.method_35415(), box.method_35416(), box.method_35417()), 1, class_2470.field_11467,
                box, class_5434.field_52235);
    }

    /**
     * The bar's title as a plain string, such as "Tusken Raid - Victory".
     */
    private static String title(class_3213 bar) {
        return bar.method_5414().getString();
    }

    private List<class_1308> mobs() {
        // Searches x and z from -200 to 200 over the full height, which covers the spawn distances
        // and the captain at 60.5 and 100.5.
        return tatooine.method_8390(class_1308.class, new class_238(-200, -64, -200, 200, 320, 200), mob -> true);
    }

    private List<TuskenEntity> tuskens() {
        // Same area as mobs(), limited to Tusken entities.
        return tatooine.method_8390(TuskenEntity.class, new class_238(-200, -64, -200, 200, 320, 200), mob -> true);
    }

    private void moveTo(class_3218 level, double x, double y, double z) {
        // Moves the player with zero velocity and no follow-up action; it also carries the player
        // from the main level into the given level.
        player.method_5731(new class_5454(level, new class_243(x, y, z), class_243.field_1353, 0.0F, 0.0F, entity -> {
        }));
    }
}
