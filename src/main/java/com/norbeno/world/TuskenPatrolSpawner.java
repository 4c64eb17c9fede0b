/*
 * Runs one countdown per server for Tatooine and, when it expires, may send a Tusken elder with
 * one to three followers near a random player. The same gates as the trooper spawner apply. A
 * fired countdown then also needs day 5 or later, method_8530 to be true, and a 1-in-5 roll. Each
 * member may come mounted on its own bantha.
 */
package com.norbeno.world;

import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.mob.BanthaEntity;
import com.norbeno.entity.mob.TuskenEntity;
import com.norbeno.space.SpaceDimensions;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1267;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_1948;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_5819;
import net.minecraft.class_6908;
import net.minecraft.server.MinecraftServer;

/** Sends small Tusken war parties toward players on Tatooine during the day. */
public final class TuskenPatrolSpawner {
    /**
     * 12000 ticks plus up to 1199 extra between attempts. These are counted only while the
     * Tatooine gates pass.
     */
    private static final int BASE_INTERVAL_TICKS = 20 * 60 * 10;
    private static final int INTERVAL_JITTER_TICKS = 20 * 60;
    private static final int MIN_OFFSET = 24;
    private static final int OFFSET_SPREAD = 24;
    private static final int FORMATION_SPREAD = 5;

    /**
     * Holds a single countdown per server, because only Tatooine is handled.
     */
    private static final Map<MinecraftServer, Integer> NEXT_TICKS = new WeakHashMap<>();

    private TuskenPatrolSpawner() {
    }

    public static void tick(MinecraftServer server) {
        class_3218 level = server.method_3847(SpaceDimensions.TATOOINE);
        if (level == null
                || level.method_8407() == class_1267.field_5801
                || !level.method_8450().method_8355(class_1928.field_19390)
                || !level.method_8450().method_8355(class_1928.field_21831)) {
            return;
        }
        // A new server starts at -1, so the first eligible tick rolls immediately. Later waits are
        // 12000..13199 ticks.
        int nextTick = NEXT_TICKS.getOrDefault(server, 0) - 1;
        if (nextTick > 0) {
            NEXT_TICKS.put(server, nextTick);
            return;
        }
        class_5819 random = level.method_8409();
        NEXT_TICKS.put(server, nextTick + BASE_INTERVAL_TICKS + random.method_43048(INTERVAL_JITTER_TICKS));
        // These checks run after rescheduling. A failed day check or roll still costs a full
        // interval, so on average about one in five expiries spawns anything.
        if (level.method_8532() / 24000L < 5 || !level.method_8530() || random.method_43048(5) != 0) {
            return;
        }
        class_3222 player = randomPlayer(level, random);
        // Players for whom method_19497 reports true at range 2 around their position are skipped.
        if (player == null
                || player.method_7325()
                || level.method_19497(player.method_24515(), 2)) {
            return;
        }
        class_2338.class_2339 spawnPos = player.method_24515().method_25503().method_10100(
                signedOffset(random), 0, signedOffset(random));
        if (!level.method_33597(spawnPos.method_10263() - 10, spawnPos.method_10260() - 10,
                spawnPos.method_10263() + 10, spawnPos.method_10260() + 10)) {
            return;
        }
        // Spots whose biome carries tag field_37382 are excluded.
        if (level.method_23753(spawnPos).method_40220(class_6908.field_37382)) {
            return;
        }
        // The elder comes first. If it fails, no followers are spawned.
        if (!spawnMember(level, spawnPos, random, true)) {
            return;
        }
        // Followers number 1..3 from 1 + rand(3), and each one's failure is ignored.
        int raiders = 1 + random.method_43048(3);
        for (int i = 0; i < raiders; i++) {
            spawnPos.method_10100(
                    random.method_43048(FORMATION_SPREAD) - random.method_43048(FORMATION_SPREAD),
                    0,
                    random.method_43048(FORMATION_SPREAD) - random.method_43048(FORMATION_SPREAD));
            spawnMember(level, spawnPos, random, false);
        }
    }

    public static void shutdown(MinecraftServer server) {
        NEXT_TICKS.remove(server);
    }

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

    private static boolean spawnMember(
            class_3218 level, class_2338.class_2339 mutablePos, class_5819 random, boolean leader) {
        mutablePos.method_33098(level.method_8598(class_2902.class_2903.field_13203, mutablePos).method_10264());
        // The leader flag only chooses the elder type. Placement then uses the Tusken-specific
        // spawn rule check.
        class_1299<? extends TuskenEntity> type = leader ? SwbbEntities.TUSKEN_ELDER.get() : SwbbEntities.TUSKEN.get();
        class_2680 state = level.method_8320(mutablePos);
        if (!class_1948.method_8662(level, mutablePos, state, state.method_26227(), type)
                || !TuskenEntity.checkTuskenSpawnRules(type, level, class_3730.field_16527, mutablePos, random)) {
            return false;
        }
        TuskenEntity tusken = type.method_5883(level);
        if (tusken == null) {
            return false;
        }
        // Unlike troopers, Tuskens are placed on the block corner without the +0.5 offset.
        tusken.method_5814(mutablePos.method_10263(), mutablePos.method_10264(), mutablePos.method_10260());
        tusken.method_5943(level, level.method_8404(mutablePos), class_3730.field_16527, null);
        // Each member independently has a 1-in-3 chance of a bantha. If the bantha cannot be
        // created, the Tusken spawns on foot.
        if (random.method_43048(3) == 0) {
            BanthaEntity bantha = SwbbEntities.BANTHA.get().method_5883(level);
            if (bantha != null) {
                bantha.method_5814(tusken.method_23317(), tusken.method_23318(), tusken.method_23321());
                bantha.method_36456(tusken.method_36454());
                bantha.method_5943(level, level.method_8404(mutablePos), class_3730.field_16527, null);
                // The bantha is set up with method_5614(0), method_6766(true), the Tusken's UUID
                // and a field_8175 item stack before the rider mounts.
                bantha.method_5614(0);
                bantha.method_6766(true);
                bantha.method_6732(tusken.method_5667());
                bantha.method_6576(new class_1799(class_1802.field_8175), class_3419.field_15254);
                // Only the bantha is passed to method_30771, with the Tusken attached as its
                // rider.
                tusken.method_5873(bantha, true);
                level.method_30771(bantha);
                return true;
            }
        }
        level.method_30771(tusken);
        return true;
    }
}
