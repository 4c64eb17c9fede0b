/*
 * Keeps Tusken raids on Tatooine villages as saved world data, one manager per level, fetched
 * under FILE_ID. A player who calls tryStartOrJoinRaid inside an Empire-held village either starts
 * a raid there or widens the raid already at that center. The server tick then drives each
 * TuskenRaid through states: ONGOING (countdowns and waves), then VICTORY or LOSS (a celebration),
 * then STOPPED. While ONGOING, a raid spawns waves of elders and regulars around the village,
 * tracks each raider in a RaiderState and shows progress on a boss bar to nearby players.
 * TuskenEntity reports removed raiders through onRaidMemberRemoved, and stopped raids are dropped
 * on the manager's next tick.
 */
package com.norbeno.world.raid;

import com.norbeno.Constants;
import com.norbeno.effect.SwbbEffects;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.mob.TuskenEntity;
import com.norbeno.reputation.ReputationFaction;
import com.norbeno.reputation.ReputationGameplay;
import com.norbeno.space.SpaceDimensions;
import com.norbeno.world.TatooineVillages;
import com.norbeno.world.settlement.SettlementControlData;
import com.norbeno.world.settlement.SettlementFaction;
import com.norbeno.world.settlement.SettlementRef;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1259;
import net.minecraft.class_1267;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_18;
import net.minecraft.class_1928;
import net.minecraft.class_1948;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_4284;
import net.minecraft.class_5819;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/** Owns persisted Tusken Rage raids against Tatooine settlements. */
public final class TuskenRaidManager extends class_18 {
    /**
     * Key under which the level's data storage keeps this manager; get and FACTORY both depend on
     * it.
     */
    static final String FILE_ID = "swbb_tusken_raids";

    /**
     * At 20 ticks per second, 120,000 ticks is 100 minutes of Tusken Rage.
     */
    public static final int TUSKEN_RAGE_DURATION_TICKS = 120_000;
    /**
     * 300 ticks (15 seconds) of countdown before each wave; the boss bar fills over this span.
     */
    private static final int PRE_WAVE_TICKS = 300;
    private static final int SPAWN_RETRY_TICKS = 20;
    private static final int POST_RAID_TICKS = 40;
    private static final int CELEBRATION_TICKS = 600;
    /**
     * 48,000 ticks (40 minutes) before a raid is lost, counted only on ticks when the village
     * center is loaded.
     */
    private static final int RAID_TIMEOUT_TICKS = 48_000;
    /**
     * Together with SPAWN_RADIUS_JITTER, wave origins fall 32 to 44 blocks from the center, since
     * nextInt(13) adds 0 to 12.
     */
    private static final int SPAWN_RADIUS_MIN = 32;
    private static final int SPAWN_RADIUS_JITTER = 13;
    private static final int SPAWN_ATTEMPTS = 32;
    private static final int MEMBER_SPAWN_ATTEMPTS = 12;
    /**
     * A raider whose entity can't be found is dropped after 100 ticks (5 seconds) of the level
     * check on its last position passing.
     */
    private static final int MISSING_RAIDER_GRACE_TICKS = 100;
    private static final int BOSS_BAR_RADIUS = 96;
    private static final String RAIDS_TAG = "raids";
    private static final String DATA_VERSION_TAG = "data_version";
    private static final int DATA_VERSION = 1;
    private static final class_2561 RAID_NAME =
            class_2561.method_43471("event.swbb.tusken_raid");
    private static final class_2561 RAID_VICTORY =
            class_2561.method_43471("event.swbb.tusken_raid.victory");
    private static final class_2561 RAID_DEFEAT =
            class_2561.method_43471("event.swbb.tusken_raid.defeat");

    /**
     * Builds an empty manager when nothing is stored, or rebuilds one through load from the saved
     * tag.
     */
    private static final class_18.class_8645<TuskenRaidManager> FACTORY =
            new class_18.class_8645<>(TuskenRaidManager::new, TuskenRaidManager::load, class_4284.field_19212);

    /**
     * Live raids keyed by their random id; stopped raids are removed in tickRaids.
     */
    private final Map<UUID, TuskenRaid> raids = new HashMap<>();

    private TuskenRaidManager() {}

    /**
     * Runs only for the Tatooine level; if that level isn't available, no raid advances.
     */
    public static void tick(MinecraftServer server) {
        class_3218 tatooine = server.method_3847(SpaceDimensions.TATOOINE);
        if (tatooine != null) {
            get(tatooine).tickRaids(tatooine);
        }
    }

    /**
     * Returns false when the player is outside Tatooine, the difficulty or game-rule check fails,
     * no village center is near, or the village isn't held by the Empire. An existing raid at the
     * same center absorbs the player's waves, but only while ONGOING. A raid in its victory or
     * defeat celebration blocks both joining and a new raid until it stops. The manager is marked
     * changed only on success.
     */
    public static boolean tryStartOrJoinRaid(class_3222 player, int amplifier) {
        class_3218 level = player.method_51469();
        if (!SpaceDimensions.TATOOINE.equals(level.method_27983())
                || level.method_8407() == class_1267.field_5801
                || level.method_8450().method_8355(class_1928.field_19422)) {
            return false;
        }

        Optional<class_2338> villageCenter = TatooineVillages.findCenter(level, player.method_24515());
        if (villageCenter.isEmpty()) return false;

        SettlementRef settlement = new SettlementRef(
                SettlementRef.Kind.TATOOINE_VILLAGE, villageCenter.get());
        if (SettlementControlData.getOrCreate(level, settlement) != SettlementFaction.EMPIRE) {
            return false;
        }

        TuskenRaidManager manager = get(level);
        TuskenRaid occupyingRaid = manager.findRaidAt(villageCenter.get());
        // The wave count comes from the rage amplifier, so a stronger effect can only raise the
        // target of a joined raid, never lower it.
        int waves = TuskenRaidPlan.wavesForAmplifier(amplifier);
        if (occupyingRaid != null) {
            if (!occupyingRaid.isOngoing()) return false;
            occupyingRaid.absorbRage(player, waves);
        } else {
            TuskenRaid raid = new TuskenRaid(UUID.randomUUID(), villageCenter.get(), waves);
            raid.addParticipant(player);
            manager.raids.put(raid.id, raid);
        }
        manager.method_80();
        return true;
    }

    /**
     * Each call steps the amplifier up from the current one (-1 when the player has no rage) and
     * reapplies the effect with a fresh full duration. The existing instance is replaced, not
     * stacked.
     */
    public static void grantTuskenRage(class_3222 player) {
        class_1293 current = player.method_6112(SwbbEffects.tuskenRage(player.method_56673()));
        int currentAmplifier = current == null ? -1 : current.method_5578();
        int nextAmplifier = TuskenRaidPlan.nextRageAmplifier(currentAmplifier);
        player.method_6092(new class_1293(
                SwbbEffects.tuskenRage(player.method_56673()),
                TUSKEN_RAGE_DURATION_TICKS,
                nextAmplifier,
                false,
                true,
                true));
    }

    /**
     * The raider is removed from its raid's map, and the remover is credited as a participant if
     * it's a player. When the raid id no longer matches a live raid, the entity is just detached
     * so it stops referring to it.
     */
    public static void onRaidMemberRemoved(TuskenEntity tusken, @Nullable class_1297 remover) {
        if (!(tusken.method_37908() instanceof class_3218 level)) return;
        UUID raidId = tusken.tuskenRaidId().orElse(null);
        if (raidId == null) return;

        TuskenRaidManager manager = get(level);
        TuskenRaid raid = manager.raids.get(raidId);
        if (raid != null) {
            raid.removeRaider(tusken, remover);
            manager.method_80();
        } else {
            tusken.leaveTuskenRaid();
        }
    }

    /**
     * Lets callers check whether the raid an entity belongs to still exists and is in its ONGOING
     * phase.
     */
    public static boolean isActiveRaid(class_3218 level, UUID raidId) {
        TuskenRaid raid = get(level).raids.get(raidId);
        return raid != null && raid.isOngoing();
    }

    private static TuskenRaidManager get(class_3218 level) {
        return level.method_17983().method_17924(FACTORY, FILE_ID);
    }

    /**
     * Each raid ticks once; a raid that has reached STOPPED is removed in the same pass. The
     * manager is marked changed whenever any raid exists, because countdowns and timers move every
     * tick.
     */
    private void tickRaids(class_3218 level) {
        Iterator<TuskenRaid> iterator = raids.values().iterator();
        boolean dirty = false;
        while (iterator.hasNext()) {
            TuskenRaid raid = iterator.next();
            raid.tick(level);
            dirty = true;
            if (raid.isStopped()) {
                iterator.remove();
            }
        }
        if (dirty) method_80();
    }

    @Nullable
    private TuskenRaid findRaidAt(class_2338 center) {
        for (TuskenRaid raid : raids.values()) {
            if (raid.center.equals(center) && !raid.isStopped()) return raid;
        }
        return null;
    }

    /**
     * Each stored raid is decoded on its own. One that throws is logged and skipped, so a single
     * bad entry doesn't lose the others.
     */
    private static TuskenRaidManager load(class_2487 tag, class_7225.class_7874 registries) {
        TuskenRaidManager manager = new TuskenRaidManager();
        class_2499 encodedRaids = tag.method_10554(RAIDS_TAG, 10);
        for (int index = 0; index < encodedRaids.size(); index++) {
            try {
                TuskenRaid raid = TuskenRaid.load(encodedRaids.method_10602(index));
                manager.raids.put(raid.id, raid);
            } catch (RuntimeException exception) {
                Constants.LOG.warn("Skipping invalid persisted Tusken raid {}", index, exception);
            }
        }
        return manager;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        tag.method_10569(DATA_VERSION_TAG, DATA_VERSION);
        class_2499 encodedRaids = new class_2499();
        raids.values().stream()
                .sorted(java.util.Comparator.comparing(raid -> raid.id.toString()))
                .map(TuskenRaid::save)
                .forEach(encodedRaids::add);
        tag.method_10566(RAIDS_TAG, encodedRaids);
        return tag;
    }

    /**
     * One raid's state. The counters advance only through tick, and the boss bar is rebuilt from
     * these fields, not stored itself.
     */
    private static final class TuskenRaid {
        private static final String ID_TAG = "id";
        private static final String CENTER_TAG = "center";
        private static final String TOTAL_WAVES_TAG = "total_waves";
        private static final String WAVES_SPAWNED_TAG = "waves_spawned";
        private static final String COUNTDOWN_TAG = "countdown";
        private static final String POST_RAID_TAG = "post_raid";
        private static final String CELEBRATION_TAG = "celebration";
        private static final String TICKS_ACTIVE_TAG = "ticks_active";
        private static final String TOTAL_HEALTH_TAG = "total_health";
        private static final String STATUS_TAG = "status";
        private static final String RAIDERS_TAG = "raiders";
        private static final String RAIDER_ID_TAG = "raider_id";
        private static final String RAIDER_HEALTH_TAG = "health";
        private static final String RAIDER_POSITION_TAG = "position";
        private static final String PARTICIPANTS_TAG = "participants";
        private static final String PLAYER_ID_TAG = "player_id";

        private final UUID id;
        private final class_2338 center;
        private final Map<UUID, RaiderState> raiders = new HashMap<>();
        private final Set<UUID> participants = new HashSet<>();
        /**
         * The boss bar's viewer list is kept live by updateBossPlayers each tick and isn't
         * persisted.
         */
        private final class_3213 bossEvent = new class_3213(
                RAID_NAME,
                class_1259.class_1260.field_5784,
                class_1259.class_1261.field_5791);
        private int totalWaves;
        private int wavesSpawned;
        private int countdownTicks;
        private int postRaidTicks;
        private int celebrationTicks;
        private long ticksActive;
        private float totalWaveHealth;
        private Status status;

        /**
         * The wave count is clamped to 1 through MAX_WAVES. A raid starts ONGOING with a full
         * pre-wave countdown and an empty bar.
         */
        private TuskenRaid(UUID id, class_2338 center, int totalWaves) {
            this.id = id;
            this.center = center.method_10062();
            this.totalWaves = class_3532.method_15340(
                    totalWaves, 1, TuskenRaidPlan.MAX_WAVES);
            this.countdownTicks = PRE_WAVE_TICKS;
            this.status = Status.ONGOING;
            this.bossEvent.method_5408(0.0F);
        }

        /**
         * Players are refreshed before the celebration branch, so the victory or defeat title
         * still reaches nearby players. On each ONGOING tick, updateRaiderHealth runs first. Then
         * one branch follows: while raiders remain, the bar is updated. When none remain and waves
         * are left, the countdown runs. Otherwise, after 40 quiet ticks, the raid ends in victory.
         */
        private void tick(class_3218 level) {
            if (status == Status.STOPPED) {
                clearBossBar();
                return;
            }

            updateBossPlayers(level);
            if (status == Status.VICTORY || status == Status.LOSS) {
                tickCelebration();
                return;
            }
            if (status == Status.STOPPED) return;
            // The same difficulty and game-rule check that refuses a new raid also ends a running
            // one, and its raiders are released.
            if (level.method_8407() == class_1267.field_5801
                    || level.method_8450().method_8355(class_1928.field_19422)) {
                stop(level);
                return;
            }
            // While the center isn't loaded, the bar is hidden and the timeout doesn't advance, so
            // an unloaded village can't lose by time.
            if (!level.method_22340(center)) {
                bossEvent.method_14091(false);
                return;
            }
            bossEvent.method_14091(true);
            if (++ticksActive >= RAID_TIMEOUT_TICKS) {
                beginLoss();
                return;
            }

            updateRaiderHealth(level);
            if (!raiders.isEmpty()) {
                updateCombatBossBar();
            } else if (wavesSpawned < totalWaves) {
                tickWaveCountdown(level);
            } else if (++postRaidTicks >= POST_RAID_TICKS) {
                beginVictory(level);
            }
        }

        /**
         * The bar fills as the countdown runs down. For example, at 299 ticks left progress is
         * 1/300; at 0 it is 1.0. A failed position search or wave retries after 20 ticks instead
         * of the full 300.
         */
        private void tickWaveCountdown(class_3218 level) {
            bossEvent.method_5413(RAID_NAME);
            if (countdownTicks > 0) {
                countdownTicks--;
                bossEvent.method_5408(class_3532.method_15363(
                        (PRE_WAVE_TICKS - countdownTicks) / (float) PRE_WAVE_TICKS,
                        0.0F,
                        1.0F));
                return;
            }

            class_2338 spawn = findSpawnPosition(level);
            if (spawn == null || !spawnWave(level, spawn)) {
                countdownTicks = SPAWN_RETRY_TICKS;
                return;
            }
            level.method_8396(
                    null,
                    spawn,
                    class_3417.field_17266.comp_349(),
                    class_3419.field_15254,
                    64.0F,
                    1.0F);
        }

        /**
         * Elders spawn first, then regulars, all tagged with the wave number. A wave counts only
         * if at least one of each kind spawns. Otherwise everything spawned is discarded and false
         * is returned, so the caller retries. On success, the previous raider map is replaced.
         */
        private boolean spawnWave(class_3218 level, class_2338 spawn) {
            int wave = wavesSpawned + 1;
            List<TuskenEntity> spawned = new ArrayList<>();
            int elderCount = 0;
            for (int index = 0; index < TuskenRaidPlan.elders(wave); index++) {
                Optional<TuskenEntity> elder = spawnMember(level, spawn, SwbbEntities.TUSKEN_ELDER.get(), wave);
                if (elder.isPresent()) {
                    spawned.add(elder.get());
                    elderCount++;
                }
            }

            int regularCount = 0;
            for (int index = 0; index < TuskenRaidPlan.regularRaiders(wave, level.method_8407()); index++) {
                Optional<TuskenEntity> regular = spawnMember(level, spawn, SwbbEntities.TUSKEN.get(), wave);
                if (regular.isPresent()) {
                    spawned.add(regular.get());
                    regularCount++;
                }
            }
            if (elderCount == 0 || regularCount == 0) {
                spawned.forEach(class_1297::method_31472);
                return false;
            }

            raiders.clear();
            totalWaveHealth = 0.0F;
            // Current health seeds each RaiderState, and max health sums into totalWaveHealth. For
            // example, three raiders at 20 max give a denominator of 60.
            for (TuskenEntity tusken : spawned) {
                raiders.put(tusken.method_5667(), new RaiderState(
                        tusken.method_6032(), tusken.method_24515().method_10062()));
                totalWaveHealth += tusken.method_6063();
            }
            wavesSpawned++;
            // A fresh countdown and a zeroed post-raid counter mean the victory delay starts only
            // after the last wave is cleared.
            countdownTicks = PRE_WAVE_TICKS;
            postRaidTicks = 0;
            updateCombatBossBar();
            return true;
        }

        /**
         * Makes up to 12 tries within 3 blocks of the origin on x and z, each snapped to the
         * heightmap surface. A failed placement rule, collision or world add moves on to the next
         * try. If the entity can't be created at all, the method gives up at once.
         */
        private Optional<TuskenEntity> spawnMember(
                class_3218 level,
                class_2338 origin,
                class_1299<? extends TuskenEntity> type,
                int wave) {
            class_5819 random = level.method_8409();
            for (int attempt = 0; attempt < MEMBER_SPAWN_ATTEMPTS; attempt++) {
                class_2338 candidate = origin.method_10069(
                        random.method_43048(7) - 3,
                        0,
                        random.method_43048(7) - 3);
                candidate = level.method_8598(class_2902.class_2903.field_13203, candidate);
                class_2680 state = level.method_8320(candidate);
                if (!class_1948.method_8662(
                        level, candidate, state, state.method_26227(), type)) {
                    continue;
                }

                TuskenEntity tusken = type.method_5883(level);
                if (tusken == null) return Optional.empty();
                tusken.method_5808(
                        candidate.method_10263() + 0.5,
                        candidate.method_10264(),
                        candidate.method_10260() + 0.5,
                        random.method_43057() * 360.0F,
                        0.0F);
                if (!level.method_17892(tusken)) continue;
                tusken.method_5943(
                        level,
                        level.method_8404(candidate),
                        class_3730.field_16467,
                        null);
                // The raid tag is set before the entity is added to the world, and removed again
                // if adding fails, so a member is never in the world untagged.
                tusken.joinTuskenRaid(id, center, wave);
                if (level.method_8649(tusken)) {
                    return Optional.of(tusken);
                }
                tusken.leaveTuskenRaid();
            }
            return Optional.empty();
        }

        @Nullable
        private class_2338 findSpawnPosition(class_3218 level) {
            class_5819 random = level.method_8409();
            for (int attempt = 0; attempt < SPAWN_ATTEMPTS; attempt++) {
                double angle = random.method_43058() * Math.PI * 2.0D;
                int radius = SPAWN_RADIUS_MIN + random.method_43048(SPAWN_RADIUS_JITTER);
                int x = center.method_10263() + class_3532.method_15357(Math.cos(angle) * radius);
                int z = center.method_10260() + class_3532.method_15357(Math.sin(angle) * radius);
                class_2338 candidate = level.method_8598(
                        class_2902.class_2903.field_13203,
                        new class_2338(x, center.method_10264(), z));
                if (level.method_33597(
                        candidate.method_10263() - 10, candidate.method_10260() - 10,
                        candidate.method_10263() + 10, candidate.method_10260() + 10)
                        && level.method_37118(candidate)) {
                    return candidate;
                }
            }
            return null;
        }

        /**
         * A loaded raider that is dead, not a Tusken, or no longer tagged for this raid is
         * dropped. A missing entity counts grace ticks only while its last position passes the
         * level check. Otherwise the count resets, so raiders in unloaded areas are kept
         * indefinitely.
         */
        private void updateRaiderHealth(class_3218 level) {
            Iterator<Map.Entry<UUID, RaiderState>> iterator = raiders.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<UUID, RaiderState> entry = iterator.next();
                RaiderState state = entry.getValue();
                class_1297 entity = level.method_14190(entry.getKey());
                if (entity == null) {
                    if (level.method_37118(state.lastPosition)) {
                        state.missingTicks++;
                        if (state.missingTicks >= MISSING_RAIDER_GRACE_TICKS) iterator.remove();
                    } else {
                        state.missingTicks = 0;
                    }
                    continue;
                }
                if (!(entity instanceof TuskenEntity tusken)
                        || !tusken.method_5805()
                        || !tusken.belongsToTuskenRaid(id)) {
                    iterator.remove();
                    continue;
                }
                state.health = tusken.method_6032();
                state.lastPosition = tusken.method_24515().method_10062();
                state.missingTicks = 0;
            }
        }

        /**
         * Progress is the tracked raiders' health over the wave's total max health, at least 1 so
         * it never divides by zero. For example, one raider left at 10 of a 60 total gives about
         * 0.17. Removed raiders add nothing, even before their health reaches zero.
         */
        private void updateCombatBossBar() {
            float livingHealth = 0.0F;
            for (RaiderState state : raiders.values()) livingHealth += state.health;
            bossEvent.method_5408(class_3532.method_15363(
                    livingHealth / Math.max(1.0F, totalWaveHealth), 0.0F, 1.0F));

            int remaining = raiders.size();
            // The remaining count is appended only when one or two raiders remain.
            if (remaining > 0 && remaining <= 2) {
                bossEvent.method_5413(RAID_NAME.method_27661().method_27693(" - ").method_10852(
                        class_2561.method_43469(
                                "event.swbb.tusken_raid.raiders_remaining",
                                remaining)));
            } else {
                bossEvent.method_5413(RAID_NAME);
            }
        }

        /**
         * The killer is credited only when the raider was still tracked, so a repeated removal
         * can't add a participant.
         */
        private void removeRaider(TuskenEntity tusken, @Nullable class_1297 remover) {
            if (raiders.remove(tusken.method_5667()) != null && remover instanceof class_3222 player) {
                participants.add(player.method_5667());
            }
            tusken.leaveTuskenRaid();
            updateCombatBossBar();
        }

        private void absorbRage(class_3222 player, int waves) {
            totalWaves = Math.max(totalWaves, class_3532.method_15340(
                    waves, 1, TuskenRaidPlan.MAX_WAVES));
            addParticipant(player);
        }

        private void addParticipant(class_3222 player) {
            participants.add(player.method_5667());
        }

        private void beginVictory(class_3218 level) {
            status = Status.VICTORY;
            celebrationTicks = 0;
            bossEvent.method_5408(0.0F);
            bossEvent.method_5413(RAID_VICTORY);
            // Reward strength follows the raid size. For example, 3 waves give amplifier 2, and a
            // 1-wave raid gives 0.
            int amplifier = Math.max(0, totalWaves - 1);
            for (UUID participant : participants) {
                class_3222 player = level.method_8503().method_3760().method_14602(participant);
                // Only participants online at that moment and not spectating get the reputation
                // and effect; there's no later payout.
                if (player == null || player.method_7325()) continue;
                ReputationGameplay.adjust(player, ReputationFaction.HUTT_CARTEL, 5);
                player.method_6092(new class_1293(
                        SwbbEffects.localHero(player.method_56673()),
                        SwbbEffects.LOCAL_HERO_DURATION_TICKS,
                        amplifier,
                        false,
                        false,
                        true));
            }
        }

        /**
         * A loss grants nothing; it only switches the bar to the defeat title for the celebration
         * period.
         */
        private void beginLoss() {
            status = Status.LOSS;
            celebrationTicks = 0;
            bossEvent.method_5408(0.0F);
            bossEvent.method_5413(RAID_DEFEAT);
        }

        /**
         * After 600 ticks (30 seconds) the raid becomes STOPPED, and tickRaids drops it in the
         * same manager pass.
         */
        private void tickCelebration() {
            bossEvent.method_14091(true);
            bossEvent.method_5413(status == Status.VICTORY ? RAID_VICTORY : RAID_DEFEAT);
            if (++celebrationTicks >= CELEBRATION_TICKS) {
                clearBossBar();
                status = Status.STOPPED;
            }
        }

        private void clearBossBar() {
            bossEvent.method_14091(false);
            bossEvent.method_14094();
        }

        /**
         * Works on a copy of the raider ids and detaches every raider still loaded. Unloaded ones
         * keep their tag until onRaidMemberRemoved or isActiveRaid sees the raid gone.
         */
        private void stop(class_3218 level) {
            for (UUID raiderId : List.copyOf(raiders.keySet())) {
                if (level.method_14190(raiderId) instanceof TuskenEntity tusken) {
                    tusken.leaveTuskenRaid();
                }
            }
            raiders.clear();
            clearBossBar();
            status = Status.STOPPED;
        }

        /**
         * Viewers are living, non-spectating players within 96 blocks horizontally, height
         * ignored; 96 squared is 9,216. The removal loop walks a copy because it removes from the
         * bar's own player set.
         */
        private void updateBossPlayers(class_3218 level) {
            Set<class_3222> visible = new HashSet<>();
            double radiusSqr = BOSS_BAR_RADIUS * (double) BOSS_BAR_RADIUS;
            for (class_3222 player : level.method_18456()) {
                if (!player.method_5805() || player.method_7325()) continue;
                if (horizontalDistanceSqr(player.method_24515(), center) > radiusSqr) continue;
                visible.add(player);
                if (!bossEvent.method_14092().contains(player)) bossEvent.method_14088(player);
            }
            for (class_3222 player : List.copyOf(bossEvent.method_14092())) {
                if (!visible.contains(player)) bossEvent.method_14089(player);
            }
        }

        private boolean isOngoing() {
            return status == Status.ONGOING;
        }

        private boolean isStopped() {
            return status == Status.STOPPED;
        }

        /**
         * Raider and participant lists are sorted by id text for a stable order. Each raider keeps
         * its last health and packed position, so it can be tracked again after a reload.
         */
        private class_2487 save() {
            class_2487 tag = new class_2487();
            tag.method_25927(ID_TAG, id);
            tag.method_10544(CENTER_TAG, center.method_10063());
            tag.method_10569(TOTAL_WAVES_TAG, totalWaves);
            tag.method_10569(WAVES_SPAWNED_TAG, wavesSpawned);
            tag.method_10569(COUNTDOWN_TAG, countdownTicks);
            tag.method_10569(POST_RAID_TAG, postRaidTicks);
            tag.method_10569(CELEBRATION_TAG, celebrationTicks);
            tag.method_10544(TICKS_ACTIVE_TAG, ticksActive);
            tag.method_10548(TOTAL_HEALTH_TAG, totalWaveHealth);
            tag.method_10582(STATUS_TAG, status.name().toLowerCase(Locale.ROOT));

            class_2499 encodedRaiders = new class_2499();
            raiders.entrySet().stream()
                    .sorted(Map.Entry.comparingByKey(java.util.Comparator.comparing(UUID::toString)))
                    .forEach(entry -> {
                        class_2487 raider = new class_2487();
                        raider.method_25927(RAIDER_ID_TAG, entry.getKey());
                        raider.method_10548(RAIDER_HEALTH_TAG, entry.getValue().health);
                        raider.method_10544(
                                RAIDER_POSITION_TAG,
                                entry.getValue().lastPosition.method_10063());
                        encodedRaiders.add(raider);
                    });
            tag.method_10566(RAIDERS_TAG, encodedRaiders);

            class_2499 encodedParticipants = new class_2499();
            participants.stream()
                    .sorted(java.util.Comparator.comparing(UUID::toString))
                    .forEach(playerId -> {
                        class_2487 player = new class_2487();
                        player.method_25927(PLAYER_ID_TAG, playerId);
                        encodedParticipants.add(player);
                    });
            tag.method_10566(PARTICIPANTS_TAG, encodedParticipants);
            return tag;
        }

        /**
         * Goes through the constructor, so totalWaves is clamped again. wavesSpawned is bounded to
         * 0 through totalWaves, and negative timers or health are floored at 0. A raider with no
         * position falls back to the center, and one with no id is skipped. The bar title and
         * progress are restored only for VICTORY and LOSS; an ONGOING bar is refreshed by its next
         * tick.
         */
        private static TuskenRaid load(class_2487 tag) {
            // 99 accepts any numeric tag type
            if (!tag.method_25928(ID_TAG) || !tag.method_10573(CENTER_TAG, 99)) {
                throw new IllegalArgumentException("Tusken raid is missing its id or center");
            }
            TuskenRaid raid = new TuskenRaid(
                    tag.method_25926(ID_TAG),
                    class_2338.method_10092(tag.method_10537(CENTER_TAG)),
                    tag.method_10550(TOTAL_WAVES_TAG));
            raid.wavesSpawned = class_3532.method_15340(
                    tag.method_10550(WAVES_SPAWNED_TAG), 0, raid.totalWaves);
            raid.countdownTicks = Math.max(0, tag.method_10550(COUNTDOWN_TAG));
            raid.postRaidTicks = Math.max(0, tag.method_10550(POST_RAID_TAG));
            raid.celebrationTicks = Math.max(0, tag.method_10550(CELEBRATION_TAG));
            raid.ticksActive = Math.max(0L, tag.method_10537(TICKS_ACTIVE_TAG));
            raid.totalWaveHealth = Math.max(0.0F, tag.method_10583(TOTAL_HEALTH_TAG));
            raid.status = Status.byName(tag.method_10558(STATUS_TAG));

            class_2499 encodedRaiders = tag.method_10554(RAIDERS_TAG, 10);
            for (int index = 0; index < encodedRaiders.size(); index++) {
                class_2487 raider = encodedRaiders.method_10602(index);
                if (!raider.method_25928(RAIDER_ID_TAG)) continue;
                class_2338 lastPosition = raider.method_10573(RAIDER_POSITION_TAG, 99)
                        ? class_2338.method_10092(raider.method_10537(RAIDER_POSITION_TAG))
                        : raid.center;
                raid.raiders.put(raider.method_25926(RAIDER_ID_TAG), new RaiderState(
                        Math.max(0.0F, raider.method_10583(RAIDER_HEALTH_TAG)),
                        lastPosition));
            }

            class_2499 encodedParticipants = tag.method_10554(PARTICIPANTS_TAG, 10);
            for (int index = 0; index < encodedParticipants.size(); index++) {
                class_2487 player = encodedParticipants.method_10602(index);
                if (player.method_25928(PLAYER_ID_TAG)) {
                    raid.participants.add(player.method_25926(PLAYER_ID_TAG));
                }
            }
            if (raid.status == Status.VICTORY) {
                raid.bossEvent.method_5413(RAID_VICTORY);
                raid.bossEvent.method_5408(0.0F);
            } else if (raid.status == Status.LOSS) {
                raid.bossEvent.method_5413(RAID_DEFEAT);
                raid.bossEvent.method_5408(0.0F);
            }
            return raid;
        }

        /**
         * The squares are taken in long, so the product of large coordinate differences doesn't
         * overflow int.
         */
        private static long horizontalDistanceSqr(class_2338 first, class_2338 second) {
            long x = first.method_10263() - second.method_10263();
            long z = first.method_10260() - second.method_10260();
            return x * x + z * z;
        }

        /**
         * Last-seen state of one raider, used for the bar while the entity isn't loaded.
         * missingTicks counts toward the grace limit.
         */
        private static final class RaiderState {
            private float health;
            private class_2338 lastPosition;
            private int missingTicks;

            private RaiderState(float health, class_2338 lastPosition) {
                this.health = health;
                this.lastPosition = lastPosition.method_10062();
            }
        }
    }

    private enum Status {
        ONGOING,
        VICTORY,
        LOSS,
        STOPPED;

        /**
         * Matching ignores case, and an unrecognized status loads as ONGOING.
         */
        private static Status byName(String name) {
            for (Status status : values()) {
                if (status.name().equalsIgnoreCase(name)) return status;
            }
            return ONGOING;
        }
    }
}
