/*
 * Runs a per-server timer for each of four worlds and, when a world's countdown runs out, tries to
 * spawn a patrol near one random player there. tick is the entry point. It keeps a countdown per
 * world and checks the gates in canPatrol. trySpawnDetail then picks a player and a spot, asks
 * detailFor for the unit mix, and places each member with spawnMember. The captain is placed
 * first, and if it cannot be placed the whole patrol is dropped. shutdown must be called for a
 * server to drop its countdowns.
 */
package com.norbeno.world;

import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.mob.B1DroidEntity;
import com.norbeno.entity.mob.MandalorianEntity;
import com.norbeno.entity.vehicle.SpeederBikeEntity;
import com.norbeno.space.SpaceDimensions;
import com.norbeno.world.settlement.SettlementFaction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1267;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_1948;
import net.minecraft.class_1972;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_6908;
import net.minecraft.server.MinecraftServer;

/** Periodically deploys a faction trooper detachment near players across every patrolled planet. */
public final class TrooperPatrolSpawner {
    /**
     * A countdown that reaches zero is reset to this value plus up to INTERVAL_JITTER_TICKS - 1
     * extra. Starting from 0 that gives 9000..11999 ticks. It only counts down on ticks when the
     * world passes canPatrol.
     */
    private static final int BASE_INTERVAL_TICKS = 9000;
    private static final int INTERVAL_JITTER_TICKS = 3000;
    private static final int FIRST_PATROL_DAY = 5;
    /**
     * signedOffset draws a distance of MIN_OFFSET + [0, OFFSET_SPREAD), so 24..47 blocks, on each
     * horizontal axis away from the player.
     */
    private static final int MIN_OFFSET = 24;
    private static final int OFFSET_SPREAD = 24;
    /**
     * Each follower steps by rand(5) - rand(5), which is -4..4 on x and z, from the previous
     * member's column rather than from the captain's.
     */
    private static final int FORMATION_SPREAD = 5;

    /**
     * Worlds are visited in this order on every tick, each with its own countdown.
     */
    private static final List<class_5321<class_1937>> GARRISONED_WORLDS = List.of(
            class_1937.field_25179,
            SpaceDimensions.TATOOINE,
            SpaceDimensions.NEVARRO,
            SpaceDimensions.NABOO);

    /**
     * Weak keys let a server object that is no longer referenced be collected, and shutdown
     * removes the entry explicitly.
     */
    private static final Map<MinecraftServer, Map<class_5321<class_1937>, Integer>> NEXT_TICKS = new WeakHashMap<>();

    private TrooperPatrolSpawner() {
    }

    public static void tick(MinecraftServer server) {
        Map<class_5321<class_1937>, Integer> countdowns =
                NEXT_TICKS.computeIfAbsent(server, ignored -> new HashMap<>());
        for (class_5321<class_1937> dimension : GARRISONED_WORLDS) {
            class_3218 level = server.method_3847(dimension);
            if (level == null || !canPatrol(level)) {
                continue;
            }
            // A missing entry reads as 0, so it becomes -1 and a world's first eligible tick fires
            // at once. The reset then gives -1 + 9000 + [0, 3000) = 8999..11998.
            int nextTick = countdowns.getOrDefault(dimension, 0) - 1;
            if (nextTick > 0) {
                countdowns.put(dimension, nextTick);
                continue;
            }
            class_5819 random = level.method_8409();
            // The countdown is rescheduled before the spawn attempt, so a failed attempt still
            // waits a full interval.
            countdowns.put(dimension, nextTick + BASE_INTERVAL_TICKS + random.method_43048(INTERVAL_JITTER_TICKS));
            trySpawnDetail(level, random);
        }
    }

    public static void shutdown(MinecraftServer server) {
        NEXT_TICKS.remove(server);
    }

    /**
     * Besides three world-state checks, it divides the world time by 24000 ticks per day, so
     * patrols start on day 5 (time >= 120000).
     */
    private static boolean canPatrol(class_3218 level) {
        return level.method_8407() != class_1267.field_5801
                && level.method_8450().method_8355(class_1928.field_19390)
                && level.method_8450().method_8355(class_1928.field_21831)
                && level.method_8532() / 24000L >= FIRST_PATROL_DAY;
    }

    /**
     * Each return abandons this attempt silently. Nothing is retried until the next countdown
     * expiry.
     */
    private static void trySpawnDetail(class_3218 level, class_5819 random) {
        class_3222 player = randomPlayer(level, random);
        if (player == null || player.method_7325()) {
            return;
        }
        // On Nevarro, a player found inside a city by NevarroCities.findCenter is not used as an
        // anchor.
        if (level.method_27983().equals(SpaceDimensions.NEVARRO)
                && NevarroCities.findCenter(level, player.method_24515()).isPresent()) {
            return;
        }
        // method_25503 gives a mutable copy of the player's position. Spawn members later move
        // this copy, not the player's position.
        class_2338.class_2339 spawnPos = player.method_24515().method_25503().method_10100(
                signedOffset(random), 0, signedOffset(random));
        // The spot must pass method_33597 for the 21x21 block square centred on it, or no one is
        // spawned.
        if (!level.method_33597(spawnPos.method_10263() - 10, spawnPos.method_10260() - 10,
                spawnPos.method_10263() + 10, spawnPos.method_10260() + 10)) {
            return;
        }
        // A second city check covers the case where the player is outside a city but the offset
        // spot lands inside one.
        if (level.method_27983().equals(SpaceDimensions.NEVARRO)
                && NevarroCities.findCenter(level, spawnPos).isPresent()) {
            return;
        }
        Detail detail = detailFor(level, spawnPos, random);
        // All Detail values built in this file have a non-null captain. A captain that fails
        // spawnMember aborts the patrol before any trooper is placed.
        if (detail.captain() != null
                && !spawnMember(level, spawnPos, random, detail.captain(), true, detail.mounted())) {
            return;
        }
        // Example: min 2, max 3 gives 2 + rand(2), so 2 or 3 troopers. Their individual spawn
        // failures are ignored.
        int troopers = detail.minTroopers()
                + random.method_43048(detail.maxTroopers() - detail.minTroopers() + 1);
        for (int index = 0; index < troopers; index++) {
            spawnPos.method_10100(random.method_43048(FORMATION_SPREAD) - random.method_43048(FORMATION_SPREAD), 0,
                    random.method_43048(FORMATION_SPREAD) - random.method_43048(FORMATION_SPREAD));
            spawnMember(level, spawnPos, random, detail.trooper(), false, detail.mounted());
        }
    }

    /**
     * Nevarro and Tatooine draw a random settlement faction. Naboo always sends 2-3 mounted
     * stormtroopers. Any other listed world picks sand or storm troopers by the biome at the spawn
     * spot, 1-2 of them, mounted on a coin flip.
     */
    private static Detail detailFor(
            class_3218 level,
            class_2338 spawnPos,
            class_5819 random) {
        class_5321<class_1937> dimension = level.method_27983();
        if (dimension.equals(SpaceDimensions.NEVARRO) || dimension.equals(SpaceDimensions.TATOOINE)) {
            // Each SettlementFaction constant is equally likely.
            SettlementFaction faction = SettlementFaction.values()[random.method_43048(SettlementFaction.values().length)];
            return factionDetail(level, faction);
        }
        if (dimension.equals(SpaceDimensions.NABOO)) {
            return new Detail(
                    SwbbEntities.STORMTROOPER_CAPTAIN.get(),
                    SwbbEntities.STORMTROOPER.get(),
                    2,
                    3,
                    true);
        }
        // A spot counts as desert if its biome is field_9424 or carries the tag field_36513.
        boolean desert = level.method_23753(spawnPos).method_40225(class_1972.field_9424)
                || level.method_23753(spawnPos).method_40220(class_6908.field_36513);
        boolean mounted = random.method_43056();
        return desert
                ? new Detail(SwbbEntities.SANDTROOPER_CAPTAIN.get(), SwbbEntities.SANDTROOPER.get(), 1, 2, mounted)
                : new Detail(SwbbEntities.STORMTROOPER_CAPTAIN.get(), SwbbEntities.STORMTROOPER.get(), 1, 2, mounted);
    }

    /**
     * None of these details are mounted. The Empire uses sandtroopers only on Tatooine.
     */
    private static Detail factionDetail(class_3218 level, SettlementFaction faction) {
        return switch (faction) {
            case EMPIRE -> level.method_27983().equals(SpaceDimensions.TATOOINE)
                    ? new Detail(
                            SwbbEntities.SANDTROOPER_CAPTAIN.get(),
                            SwbbEntities.SANDTROOPER.get(),
                            2,
                            3,
                            false)
                    : new Detail(
                            SwbbEntities.STORMTROOPER_CAPTAIN.get(),
                            SwbbEntities.STORMTROOPER.get(),
                            2,
                            3,
                            false);
            case REBEL_ALLIANCE -> new Detail(
                    SwbbEntities.REBEL_CAPTAIN.get(),
                    SwbbEntities.REBEL_TROOPER.get(),
                    2,
                    3,
                    false);
            // Captain and troopers share an entity type here. The captain flag passed to
            // spawnMember sets their rank through configureFactionSoldier or configurePatrolRank.
            case SEPARATISTS -> new Detail(
                    SwbbEntities.B1_DROID.get(),
                    SwbbEntities.B1_DROID.get(),
                    2,
                    4,
                    false);
            case MANDALORIANS -> new Detail(
                    SwbbEntities.MANDALORIAN.get(),
                    SwbbEntities.MANDALORIAN.get(),
                    2,
                    3,
                    false);
        };
    }

    /**
     * Returns null when the world has no players, which trySpawnDetail treats as no attempt.
     */
    private static class_3222 randomPlayer(class_3218 level, class_5819 random) {
        if (level.method_18456().isEmpty()) {
            return null;
        }
        return level.method_18456().get(random.method_43048(level.method_18456().size()));
    }

    private static int signedOffset(class_5819 random) {
        int distance = MIN_OFFSET + random.method_43048(OFFSET_SPREAD);
        return random.method_43056() ? -distance : distance;
    }

    /**
     * Returns false only when the spot fails the placement or spawn-rule checks, or the entity
     * cannot be created. A missing bike still returns true.
     */
    private static boolean spawnMember(
            class_3218 level,
            class_2338.class_2339 mutablePos,
            class_5819 random,
            class_1299<? extends class_1308> type,
            boolean captain,
            boolean mounted) {
        // Moves the shared mutable position to the method_8598 heightmap height of its column.
        // Followers therefore land on the surface wherever the formation step puts them.
        mutablePos.method_33098(level.method_8598(class_2902.class_2903.field_13203, mutablePos).method_10264());
        class_2680 state = level.method_8320(mutablePos);
        // Both the block-state placement check and the type's spawn predicate must pass. Otherwise
        // nothing is created.
        if (!class_1948.method_8662(level, mutablePos, state, state.method_26227(), type)
                || !class_1308.method_20636(type, level, class_3730.field_16527, mutablePos, random)) {
            return false;
        }
        class_1308 trooper = type.method_5883(level);
        if (trooper == null) {
            return false;
        }
        // Centres the entity on the block with +0.5 on x and z.
        trooper.method_5814(
                mutablePos.method_10263() + 0.5, mutablePos.method_10264(), mutablePos.method_10260() + 0.5);
        trooper.method_5943(level, level.method_8404(mutablePos), class_3730.field_16527, null);
        if (trooper instanceof B1DroidEntity droid) {
            droid.configureFactionSoldier(captain);
        } else if (trooper instanceof MandalorianEntity mandalorian) {
            mandalorian.configurePatrolRank(captain);
        }
        // An unmounted member is added directly to the level.
        if (!mounted) {
            level.method_30771(trooper);
            return true;
        }
        // The bike gets variant 0 and copies the trooper's position and facing.
        SpeederBikeEntity bike = SwbbEntities.SPEEDER_BIKE.get().method_5883(level);
        if (bike == null) {
            level.method_30771(trooper);
            return true;
        }
        bike.setVariant(0);
        bike.method_5814(trooper.method_23317(), trooper.method_23318(), trooper.method_23321());
        bike.method_36456(trooper.method_36454());
        // The trooper is not added separately. It is attached to the bike before the bike is
        // passed to method_30771.
        trooper.method_5873(bike, true);
        level.method_30771(bike);
        return true;
    }

    private record Detail(
            class_1299<? extends class_1308> captain,
            class_1299<? extends class_1308> trooper,
            int minTroopers,
            int maxTroopers,
            boolean mounted) {
        // Pairs a captain type with its trooper type, headcount range and mount flag.
    }
}
