/*
 * Keeps the faction raids of each level in saved data and drives every raid from its first
 * countdown to its end. A player starts a raid, or joins one, through tryStartOrJoinRaid. The
 * static tick then advances the stored raids of the Tatooine and Nevarro levels only: it spawns
 * waves after a countdown, follows raider health on a boss bar shown to nearby players, and
 * finishes in victory, loss or a plain stop. onLivingDeath takes killed raiders out of their raid
 * and credits the killer. It also grants the faction target effect when certain captains or any
 * Mandalorian die. All raids of a level share one map keyed by raid id, written by method_75 and
 * rebuilt by load.
 */
package com.norbeno.world.raid;

import com.norbeno.Constants;
import com.norbeno.effect.SwbbEffects;
import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.faction.FactionRaidMember;
import com.norbeno.entity.mob.B1DroidEntity;
import com.norbeno.entity.mob.MandalorianEntity;
import com.norbeno.entity.mob.RebelTrooperEntity;
import com.norbeno.entity.mob.TrooperEntity;
import com.norbeno.reputation.ReputationGameplay;
import com.norbeno.space.SpaceDimensions;
import com.norbeno.world.settlement.SettlementControlData;
import com.norbeno.world.settlement.SettlementFaction;
import com.norbeno.world.settlement.SettlementRef;
import com.norbeno.world.settlement.Settlements;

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
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_18;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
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
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

public final class FactionRaidManager extends class_18 {

    private static final String FILE_ID = "swbb_faction_raids";
    /**
     * Length of the target effect from grantTarget, 120000 ticks, which is 100 minutes at 20 ticks
     * per second.
     */
    public static final int TARGET_DURATION_TICKS = 120_000;
    /**
     * Countdown before each wave: 300 ticks, or 15 seconds. It also sets the scale for the bar's
     * fill during that countdown.
     */
    private static final int PRE_WAVE_TICKS = 300;
    /**
     * A wave whose position or members failed gets another try after this shorter delay instead of
     * a full countdown.
     */
    private static final int SPAWN_RETRY_TICKS = 20;
    /**
     * Ticks with no raiders left and every wave spawned before the raid counts as a victory.
     */
    private static final int POST_RAID_TICKS = 40;
    /**
     * How long the victory or defeat bar stays up before the raid becomes STOPPED and is dropped.
     */
    private static final int CELEBRATION_TICKS = 600;
    /**
     * Counted only on ticks where the settlement center is loaded, so a raid in an unloaded area
     * never times out.
     */
    private static final int RAID_TIMEOUT_TICKS = 48_000;
    /**
     * With the jitter below, a wave's spawn point lies 32 plus a draw from random.method_43048(13)
     * blocks from the center, which gives 32 to 44 if the draw is 0 to 12.
     */
    private static final int SPAWN_RADIUS_MIN = 32;
    private static final int SPAWN_RADIUS_JITTER = 13;
    private static final int SPAWN_ATTEMPTS = 32;
    private static final int MEMBER_SPAWN_ATTEMPTS = 12;
    /**
     * A raider whose entity can't be found is dropped only after this many ticks with its last
     * position passing the level check in updateMemberHealth.
     */
    private static final int MISSING_MEMBER_GRACE_TICKS = 100;
    /**
     * Horizontal radius around the center for boss bar viewers. It is compared as a square against
     * dx*dx+dz*dz, so no square root is needed.
     */
    private static final int BOSS_BAR_RADIUS = 96;
    private static final String RAIDS_TAG = "raids";

    /**
     * A new manager comes from the private constructor, and a stored one is rebuilt through load.
     */
    private static final class_18.class_8645<FactionRaidManager> FACTORY = new class_18.class_8645<>(
            FactionRaidManager::new,
            FactionRaidManager::load,
            class_4284.field_19212
    );

    /**
     * Raid id to raid. Entries leave the map only in tickRaids, once a raid has reached STOPPED.
     */
    private final Map<UUID, FactionRaid> raids = new HashMap<>();

    private FactionRaidManager() {
    }

    /**
     * Both levels are looked up on every call, and a level the server doesn't return is skipped.
     * Raids kept in any other level are stored but never ticked here.
     */
    public static void tick(MinecraftServer server) {
        for (class_5321<class_1937> key : List.of(SpaceDimensions.TATOOINE, SpaceDimensions.NEVARRO)) {
            class_3218 level = server.method_3847(key);
            if (level != null) {
                get(level).tickRaids(level);
            }
        }
    }

    /**
     * Returns false under the same difficulty and game-rule check that stops running raids,
     * outside a settlement, or when the attacker may not raid the settlement's controlling
     * faction. A raid at the same center can only be joined if it is still ongoing and has the
     * same attacker. Joining raises its wave count to the larger of the two: for example 3 planned
     * waves and a joiner worth 5 gives 5. Either way the player becomes a participant, who is
     * rewarded on victory.
     */
    public static boolean tryStartOrJoinRaid(class_3222 player, SettlementFaction attacker, int amplifier) {
        class_3218 level = player.method_51469();
        if (level.method_8407() == class_1267.field_5801
                || level.method_8450().method_8355(class_1928.field_19422)) {
            return false;
        }

        Optional<SettlementRef> settlement = Settlements.find(level, player.method_24515());
        if (settlement.isEmpty()) {
            return false;
        }
        SettlementFaction defender = SettlementControlData.getOrCreate(level, settlement.get());
        if (!attacker.canRaid(defender)) {
            return false;
        }

        FactionRaidManager manager = get(level);
        FactionRaid raid = manager.findRaidAt(settlement.get().center());
        int waves = FactionRaidPlan.wavesForAmplifier(amplifier);
        if (raid != null) {
            if (!raid.isOngoing() || raid.attacker != attacker) {
                return false;
            }
            raid.totalWaves = Math.max(raid.totalWaves, waves);
            raid.participants.add(player.method_5667());
        } else {
            raid = new FactionRaid(UUID.randomUUID(), settlement.get(), attacker, defender, waves);
            raid.participants.add(player.method_5667());
            manager.raids.put(raid.id, raid);
        }
        manager.method_80();
        return true;
    }

    /**
     * The next amplifier is derived from the current target effect's amplifier, or from -1 when
     * the player has none. Applying the new instance then replaces the old level with the raised
     * one.
     */
    public static void grantTarget(class_3222 player, SettlementFaction faction) {
        class_1293 existing = player.method_6112(SwbbEffects.factionTarget(player.method_56673(), faction));
        int amplifier = FactionRaidPlan.nextTargetAmplifier(existing == null ? -1 : existing.method_5578());
        player.method_6092(new class_1293(
                SwbbEffects.factionTarget(player.method_56673(), faction),
                TARGET_DURATION_TICKS,
                amplifier,
                false,
                true,
                true
        ));
    }

    /**
     * Only deaths caused by a player count. A raider that is still listed in its raid is removed
     * and its killer becomes a participant. Raiders return early, so killing one never grants a
     * target effect, even if it is a captain.
     */
    public static void onLivingDeath(class_1309 entity, class_1282 source) {
        if (!(source.method_5529() instanceof class_3222 player)) {
            return;
        }
        if (entity instanceof FactionRaidMember member && member.factionRaidId().isPresent()) {
            FactionRaidManager manager = get(player.method_51469());
            FactionRaid raid = manager.raids.get(member.factionRaidId().get());
            if (raid != null && raid.members.remove(entity.method_5667()) != null) {
                raid.participants.add(player.method_5667());
                member.leaveFactionRaid();
                manager.method_80();
            }
            return;
        }

        SettlementFaction omenFaction = omenFaction(entity);
        if (omenFaction != null) {
            grantTarget(player, omenFaction);
        }
    }

    /**
     * Captains of the two trooper kinds count, and B1 captains count only if they have no owner.
     * Every Mandalorian counts, whatever its rank. Any other entity gives null.
     */
    private static SettlementFaction omenFaction(class_1309 entity) {
        if (entity instanceof TrooperEntity trooper && trooper.getRank().isCaptain()) {
            return SettlementFaction.EMPIRE;
        }
        if (entity instanceof RebelTrooperEntity trooper && trooper.getRank().isCaptain()) {
            return SettlementFaction.REBEL_ALLIANCE;
        }
        if (entity instanceof B1DroidEntity droid && droid.isCaptain() && droid.getOwnerUUID() == null) {
            return SettlementFaction.SEPARATISTS;
        }
        if (entity instanceof MandalorianEntity) {
            return SettlementFaction.MANDALORIANS;
        }
        return null;
    }

    /**
     * False for unknown ids and for raids that are in their victory or defeat phase.
     */
    public static boolean isActiveRaid(class_3218 level, UUID raidId) {
        FactionRaid raid = get(level).raids.get(raidId);
        return raid != null && raid.isOngoing();
    }

    /**
     * Each level has exactly one manager instance, stored under FILE_ID.
     */
    private static FactionRaidManager get(class_3218 level) {
        return level.method_17983().method_17924(FACTORY, FILE_ID);
    }

    /**
     * Every raid is ticked before its status is checked, so a raid that turns STOPPED during its
     * tick is removed in the same pass. changed is set whenever at least one raid exists, so the
     * data is marked for saving on each tick while any raid is stored.
     */
    private void tickRaids(class_3218 level) {
        boolean changed = false;
        Iterator<FactionRaid> iterator = raids.values().iterator();
        while (iterator.hasNext()) {
            FactionRaid raid = iterator.next();
            raid.tick(level);
            changed = true;
            if (raid.status == Status.STOPPED) {
                iterator.remove();
            }
        }
        if (changed) {
            method_80();
        }
    }

    /**
     * Matches the exact settlement center. A raid in victory or defeat still matches, so
     * tryStartOrJoinRaid refuses a new raid on that settlement until its bar has closed.
     */
    private FactionRaid findRaidAt(class_2338 center) {
        return raids.values().stream()
                .filter(raid -> raid.center.equals(center) && raid.status != Status.STOPPED)
                .findFirst()
                .orElse(null);
    }

    /**
     * Entries are decoded one by one. An entry that throws is logged by its index and skipped, so
     * one bad raid doesn't lose the others.
     */
    private static FactionRaidManager load(class_2487 tag, class_7225.class_7874 registries) {
        FactionRaidManager manager = new FactionRaidManager();
        class_2499 encoded = tag.method_10554(RAIDS_TAG, 10);
        for (int index = 0; index < encoded.size(); index++) {
            try {
                FactionRaid raid = FactionRaid.load(encoded.method_10602(index));
                manager.raids.put(raid.id, raid);
            } catch (RuntimeException exception) {
                Constants.LOG.warn("Skipping invalid persisted faction raid {}", index, exception);
            }
        }
        return manager;
    }

    /**
     * Raids are sorted by id text, which makes the saved list order stable from one save to the
     * next.
     */
    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        class_2499 encoded = new class_2499();
        raids.values().stream()
                .sorted(Comparator.comparing(raid -> raid.id.toString()))
                .map(FactionRaid::save)
                .forEach(encoded::add);
        tag.method_10566(RAIDS_TAG, encoded);
        return tag;
    }

    /**
     * One raid on one settlement. It holds wave progress, the raiders still alive and the players
     * to reward, plus its own boss bar, which is never saved and starts empty after a load.
     */
    private static final class FactionRaid {
        private final UUID id;
        private final class_2338 center;
        private final SettlementRef.Kind kind;
        private final SettlementFaction attacker;
        private final SettlementFaction defender;
        /**
         * Raider entity UUID to the last health and position seen. It holds only the current wave
         * and is refilled by spawnWave.
         */
        private final Map<UUID, MemberState> members = new HashMap<>();
        private final Set<UUID> participants = new HashSet<>();
        private final class_3213 bossEvent;
        private int totalWaves;
        private int wavesSpawned;
        private int countdownTicks = PRE_WAVE_TICKS;
        private int postRaidTicks;
        private int celebrationTicks;
        private long ticksActive;
        private float totalWaveHealth;
        private Status status = Status.ONGOING;

        private FactionRaid(
                UUID id,
                SettlementRef settlement,
                SettlementFaction attacker,
                SettlementFaction defender,
                int totalWaves
        ) {
            this.id = id;
            this.center = settlement.center();
            this.kind = settlement.kind();
            this.attacker = attacker;
            this.defender = defender;
            // Clamped to 1 through MAX_WAVES, so for example a request of 0 waves still runs one
            // wave.
            this.totalWaves = class_3532.method_15340(totalWaves, 1, FactionRaidPlan.MAX_WAVES);
            this.bossEvent = new class_3213(name(""), class_1259.class_1260.field_5784,
                    class_1259.class_1261.field_5791);
            // The bar starts empty and fills during the first countdown.
            bossEvent.method_5408(0.0F);
        }

        /**
         * Builds the translation key from the attacker's serialized name plus a suffix such as
         * ".victory" or ".defeat".
         */
        private class_2561 name(String suffix) {
            return class_2561.method_43471("event.swbb."
                    + attacker.method_15434() + "_raid" + suffix);
        }

        /**
         * The viewer list is refreshed first, so players still see the result bar during the
         * celebration phase. The difficulty and game-rule check ends the raid through stop,
         * without a loss phase. An unloaded center only hides the bar and freezes all counters.
         * After that, living raiders drive the combat bar, the countdown runs if waves remain, and
         * otherwise postRaidTicks counts up to victory. For example, once the last wave is
         * cleared, victory comes 40 ticks later.
         */
        private void tick(class_3218 level) {
            updateBossPlayers(level);
            if (status == Status.VICTORY || status == Status.LOSS) {
                bossEvent.method_5413(name(status == Status.VICTORY ? ".victory" : ".defeat"));
                if (++celebrationTicks >= CELEBRATION_TICKS) {
                    clearBossBar();
                    status = Status.STOPPED;
                }
                return;
            }

            if (level.method_8407() == class_1267.field_5801
                    || level.method_8450().method_8355(class_1928.field_19422)) {
                stop(level);
                return;
            }
            if (!level.method_22340(center)) {
                bossEvent.method_14091(false);
                return;
            }

            bossEvent.method_14091(true);
            if (++ticksActive >= RAID_TIMEOUT_TICKS) {
                beginLoss();
                return;
            }

            updateMemberHealth(level);
            if (!members.isEmpty()) {
                updateCombatBossBar();
            } else if (wavesSpawned < totalWaves) {
                tickWaveCountdown(level);
            } else if (++postRaidTicks >= POST_RAID_TICKS) {
                beginVictory(level);
            }
        }

        /**
         * The decrement comes after the comparison. Starting at 300, the first tick leaves 299 and
         * shows (300-299)/300 of a full bar. A spawn is tried only on the tick where 0 is
         * compared, which leaves the counter at -1. On failure the counter is set to 20, and on
         * success spawnWave resets it to 300.
         */
        private void tickWaveCountdown(class_3218 level) {
            bossEvent.method_5413(name(""));
            if (countdownTicks-- > 0) {
                bossEvent.method_5408(class_3532.method_15363(
                        (PRE_WAVE_TICKS - countdownTicks) / (float) PRE_WAVE_TICKS, 0.0F, 1.0F));
                return;
            }

            class_2338 spawn = findSpawnPosition(level);
            if (spawn == null || !spawnWave(level, spawn)) {
                countdownTicks = SPAWN_RETRY_TICKS;
                return;
            }
            // The sound plays at the spawn point only after a wave has really entered the world.
            level.method_8396(null, spawn,
                    class_3417.field_17266.comp_349(),
                    class_3419.field_15254, 64.0F, 1.0F);
        }

        /**
         * Wave numbers start at 1. Captains are spawned first, so the list size just after them
         * equals the number of captains that actually appeared, and anything added later must be a
         * regular.
         */
        private boolean spawnWave(class_3218 level, class_2338 spawn) {
            int wave = wavesSpawned + 1;
            List<class_1308> spawned = new ArrayList<>();
            int captains = FactionRaidPlan.captains(wave);
            for (int index = 0; index < captains; index++) {
                spawnMember(level, spawn, wave, true).ifPresent(spawned::add);
            }
            int regulars = FactionRaidPlan.regularMembers(wave, level.method_8407());
            int captainCount = spawned.size();
            for (int index = 0; index < regulars; index++) {
                spawnMember(level, spawn, wave, false).ifPresent(spawned::add);
            }
            // A wave only counts once at least one captain and one regular made it into the world.
            if (captainCount == 0 || spawned.size() == captainCount) {
                // Returning false makes tickWaveCountdown schedule a retry after
                // SPAWN_RETRY_TICKS, with the same wave number.
                spawned.forEach(class_1297::method_31472);
                return false;
            }

            // The raider list is replaced only when a wave succeeds. totalWaveHealth sums
            // method_6063 across the new raiders and is the denominator of the combat bar.
            members.clear();
            totalWaveHealth = 0.0F;
            for (class_1308 entity : spawned) {
                members.put(entity.method_5667(),
                        new MemberState(entity.method_6032(), entity.method_24515()));
                totalWaveHealth += entity.method_6063();
            }
            // postRaidTicks is reset so the victory delay counts again from zero after this wave.
            wavesSpawned++;
            countdownTicks = PRE_WAVE_TICKS;
            postRaidTicks = 0;
            updateCombatBossBar();
            return true;
        }

        /**
         * Each try picks a column offset by -3 to 3 on x and z from the origin if method_43048(7)
         * yields 0 to 6, and moves it to the heightmap surface. A column that fails the placement
         * check or collides leads to another try. A type that doesn't implement FactionRaidMember
         * ends the search at once with empty. The entity is tagged with this raid before it is
         * added to the world. If adding fails, the tag is removed and the next try runs.
         */
        private Optional<class_1308> spawnMember(
                class_3218 level, class_2338 origin, int wave, boolean captain
        ) {
            class_1299<? extends class_1308> type = memberType(level, captain);
            class_5819 random = level.method_8409();
            for (int attempt = 0; attempt < MEMBER_SPAWN_ATTEMPTS; attempt++) {
                class_2338 position = origin.method_10069(
                        random.method_43048(7) - 3, 0, random.method_43048(7) - 3);
                position = level.method_8598(class_2902.class_2903.field_13203, position);
                class_2680 state = level.method_8320(position);
                if (!class_1948.method_8662(level, position, state, state.method_26227(), type)) {
                    continue;
                }
                class_1308 entity = type.method_5883(level);
                if (!(entity instanceof FactionRaidMember member)) {
                    return Optional.empty();
                }
                entity.method_5808(position.method_10263() + 0.5D, position.method_10264(),
                        position.method_10260() + 0.5D, random.method_43057() * 360.0F, 0.0F);
                if (!level.method_17892(entity)) {
                    continue;
                }
                entity.method_5943(level, level.method_8404(position), class_3730.field_16467, null);
                configureRank(entity, captain);
                member.joinFactionRaid(id, center, wave);
                if (level.method_8649(entity)) {
                    return Optional.of(entity);
                }
                member.leaveFactionRaid();
            }
            return Optional.empty();
        }

        /**
         * On Tatooine the Empire sends the sand variants. Separatists and Mandalorians use one
         * entity type for both ranks, so their rank comes from configureRank.
         */
        private class_1299<? extends class_1308> memberType(class_3218 level, boolean captain) {
            return switch (attacker) {
                case EMPIRE -> level.method_27983().equals(SpaceDimensions.TATOOINE)
                        ? (captain ? SwbbEntities.SANDTROOPER_CAPTAIN.get() : SwbbEntities.SANDTROOPER.get())
                        : (captain ? SwbbEntities.STORMTROOPER_CAPTAIN.get() : SwbbEntities.STORMTROOPER.get());
                case REBEL_ALLIANCE -> captain ? SwbbEntities.REBEL_CAPTAIN.get() : SwbbEntities.REBEL_TROOPER.get();
                case SEPARATISTS -> SwbbEntities.B1_DROID.get();
                case MANDALORIANS -> SwbbEntities.MANDALORIAN.get();
            };
        }

        /**
         * Only B1 droids and Mandalorians need their rank set. The trooper kinds already get it
         * from their entity type.
         */
        private void configureRank(class_1308 entity, boolean captain) {
            if (entity instanceof B1DroidEntity droid) {
                droid.configureFactionSoldier(captain);
            } else if (entity instanceof MandalorianEntity mandalorian) {
                mandalorian.configurePatrolRank(captain);
            }
        }

        /**
         * Picks a random point on a ring around the center and moves it to the surface. For
         * example, angle 0 and distance 40 gives (cx+40, cz), with each offset floored. A point is
         * accepted only if the 21 by 21 area around it and the point itself pass the level's
         * checks. After 32 failures it returns null, which leads to a retry.
         */
        private class_2338 findSpawnPosition(class_3218 level) {
            class_5819 random = level.method_8409();
            for (int attempt = 0; attempt < SPAWN_ATTEMPTS; attempt++) {
                double angle = random.method_43058() * Math.PI * 2.0D;
                int distance = SPAWN_RADIUS_MIN + random.method_43048(SPAWN_RADIUS_JITTER);
                class_2338 seed = new class_2338(
                        center.method_10263() + class_3532.method_15357(Math.cos(angle) * distance),
                        center.method_10264(),
                        center.method_10260() + class_3532.method_15357(Math.sin(angle) * distance)
                );
                class_2338 position = level.method_8598(class_2902.class_2903.field_13203, seed);
                if (level.method_33597(position.method_10263() - 10, position.method_10260() - 10,
                        position.method_10263() + 10, position.method_10260() + 10)
                        && level.method_37118(position)) {
                    return position;
                }
            }
            return null;
        }

        /**
         * A raider that can't be found is dropped only after 100 ticks in which its last position
         * passes method_37118. While that check fails, the counter resets, so raiders in such
         * areas stay in the raid. A found entity is dropped at once if it isn't a member mob,
         * isn't alive, or belongs to another raid.
         */
        private void updateMemberHealth(class_3218 level) {
            Iterator<Map.Entry<UUID, MemberState>> iterator = members.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<UUID, MemberState> entry = iterator.next();
                MemberState state = entry.getValue();
                class_1297 entity = level.method_14190(entry.getKey());
                if (entity == null) {
                    if (level.method_37118(state.lastPosition)
                            && ++state.missingTicks >= MISSING_MEMBER_GRACE_TICKS) {
                        iterator.remove();
                    } else if (!level.method_37118(state.lastPosition)) {
                        state.missingTicks = 0;
                    }
                    continue;
                }
                if (!(entity instanceof class_1308 living)
                        || !(entity instanceof FactionRaidMember member)
                        || !living.method_5805()
                        || !member.belongsToFactionRaid(id)) {
                    iterator.remove();
                    continue;
                }
                state.health = living.method_6032();
                // Finding the raider resets its missing count.
                state.lastPosition = living.method_24515().method_10062();
                state.missingTicks = 0;
            }
        }

        /**
         * The bar shows the summed health of the remaining raiders over the wave's total. For
         * example, 30 over 100 gives 0.3. Math.max keeps the divisor at 1 or more when a loaded
         * total is 0. The label adds the raider count only when one or two remain.
         */
        private void updateCombatBossBar() {
            float total = 0.0F;
            for (MemberState state : members.values()) {
                total += state.health;
            }
            bossEvent.method_5408(class_3532.method_15363(
                    total / Math.max(1.0F, totalWaveHealth), 0.0F, 1.0F));
            bossEvent.method_5413(members.size() <= 2 && members.size() > 0
                    ? name("").method_27661().method_27693(" - ")
                    .method_10852(class_2561.method_43469(
                            "event.swbb.faction_raid.raiders_remaining", members.size()))
                    : name(""));
        }

        /**
         * Rewards go only to participants the server can find by UUID and that method_7325 doesn't
         * flag. Each gains 5 reputation with the defender's faction, loses the target effect for
         * the attacker, and gets the local hero effect. Its amplifier is one less than the wave
         * count, so 5 waves gives 4.
         */
        private void beginVictory(class_3218 level) {
            status = Status.VICTORY;
            celebrationTicks = 0;
            bossEvent.method_5408(0.0F);
            bossEvent.method_5413(name(".victory"));
            int amplifier = Math.max(0, totalWaves - 1);
            for (UUID participantId : participants) {
                class_3222 participant = level.method_8503().method_3760().method_14602(participantId);
                if (participant != null && !participant.method_7325()) {
                    ReputationGameplay.adjust(participant, defender.reputationFaction(), 5);
                    participant.method_6016(SwbbEffects.factionTarget(participant.method_56673(), attacker));
                    participant.method_6092(new class_1293(
                            SwbbEffects.localHero(participant.method_56673()),
                            SwbbEffects.LOCAL_HERO_DURATION_TICKS,
                            amplifier,
                            false,
                            false,
                            true
                    ));
                }
            }
        }

        /**
         * A loss changes only the bar and status. No participant gains or loses anything here.
         */
        private void beginLoss() {
            status = Status.LOSS;
            celebrationTicks = 0;
            bossEvent.method_5408(0.0F);
            bossEvent.method_5413(name(".defeat"));
        }

        /**
         * Raiders that can be found are released from the raid but stay in the world. The key set
         * is copied before the loop because it is cleared right after. The raid skips the result
         * phase and is removed on this same tick.
         */
        private void stop(class_3218 level) {
            for (UUID memberId : List.copyOf(members.keySet())) {
                class_1297 entity = level.method_14190(memberId);
                if (entity instanceof FactionRaidMember member) {
                    member.leaveFactionRaid();
                }
            }
            members.clear();
            clearBossBar();
            status = Status.STOPPED;
        }

        /**
         * The coordinate differences are longs, so squaring them can't overflow int. Players are
         * added in a first pass. Viewers no longer nearby, dead or flagged by method_7325 are
         * removed in a second pass over a copy, because removing changes the viewer set.
         */
        private void updateBossPlayers(class_3218 level) {
            Set<class_3222> nearby = new HashSet<>();
            for (class_3222 player : level.method_18456()) {
                long dx = player.method_24515().method_10263() - center.method_10263();
                long dz = player.method_24515().method_10260() - center.method_10260();
                if (player.method_5805() && !player.method_7325()
                        && dx * dx + dz * dz <= BOSS_BAR_RADIUS * BOSS_BAR_RADIUS) {
                    nearby.add(player);
                    if (!bossEvent.method_14092().contains(player)) {
                        bossEvent.method_14088(player);
                    }
                }
            }
            for (class_3222 player : List.copyOf(bossEvent.method_14092())) {
                if (!nearby.contains(player)) {
                    bossEvent.method_14089(player);
                }
            }
        }

        private void clearBossBar() {
            bossEvent.method_14091(false);
            bossEvent.method_14094();
        }

        private boolean isOngoing() {
            return status == Status.ONGOING;
        }

        /**
         * The center and positions are stored as packed longs. Status is written in lower case,
         * which Status.byName reads back because it ignores case.
         */
        private class_2487 save() {
            class_2487 tag = new class_2487();
            tag.method_25927("id", id);
            tag.method_10544("center", center.method_10063());
            tag.method_10582("kind", kind.serializedName());
            tag.method_10582("attacker", attacker.method_15434());
            tag.method_10582("defender", defender.method_15434());
            tag.method_10569("total_waves", totalWaves);
            tag.method_10569("waves_spawned", wavesSpawned);
            tag.method_10569("countdown", countdownTicks);
            tag.method_10569("post_raid", postRaidTicks);
            tag.method_10569("celebration", celebrationTicks);
            tag.method_10544("ticks_active", ticksActive);
            tag.method_10548("total_health", totalWaveHealth);
            tag.method_10582("status", status.name().toLowerCase(Locale.ROOT));

            class_2499 encodedMembers = new class_2499();
            members.forEach((memberId, state) -> {
                class_2487 member = new class_2487();
                member.method_25927("id", memberId);
                member.method_10548("health", state.health);
                member.method_10544("position", state.lastPosition.method_10063());
                encodedMembers.add(member);
            });
            tag.method_10566("members", encodedMembers);

            class_2499 encodedParticipants = new class_2499();
            participants.forEach(playerId -> {
                class_2487 participant = new class_2487();
                participant.method_25927("id", playerId);
                encodedParticipants.add(participant);
            });
            tag.method_10566("participants", encodedParticipants);
            return tag;
        }

        /**
         * Throws if id or center is missing, which the manager's load turns into a skipped entry.
         * The constructor clamps the wave count, so waves_spawned is then clamped to 0 through
         * that count, and negative counters become 0. A raider without a position falls back to
         * the center. Entries without an id are skipped.
         */
        private static FactionRaid load(class_2487 tag) {
            if (!tag.method_25928("id") || !tag.method_10573("center", 99)) {
                throw new IllegalArgumentException("Faction raid is missing id or center");
            }
            FactionRaid raid = new FactionRaid(
                    tag.method_25926("id"),
                    new SettlementRef(SettlementRef.Kind.byName(tag.method_10558("kind")),
                            class_2338.method_10092(tag.method_10537("center"))),
                    SettlementFaction.byName(tag.method_10558("attacker")),
                    SettlementFaction.byName(tag.method_10558("defender")),
                    tag.method_10550("total_waves")
            );
            raid.wavesSpawned = class_3532.method_15340(
                    tag.method_10550("waves_spawned"), 0, raid.totalWaves);
            raid.countdownTicks = Math.max(0, tag.method_10550("countdown"));
            raid.postRaidTicks = Math.max(0, tag.method_10550("post_raid"));
            raid.celebrationTicks = Math.max(0, tag.method_10550("celebration"));
            raid.ticksActive = Math.max(0L, tag.method_10537("ticks_active"));
            raid.totalWaveHealth = Math.max(0.0F, tag.method_10583("total_health"));
            raid.status = Status.byName(tag.method_10558("status"));
            class_2499 members = tag.method_10554("members", 10);
            for (int index = 0; index < members.size(); index++) {
                class_2487 member = members.method_10602(index);
                if (member.method_25928("id")) {
                    raid.members.put(member.method_25926("id"),
                            new MemberState(member.method_10583("health"),
                                    member.method_10573("position", 99)
                                            ? class_2338.method_10092(member.method_10537("position"))
                                            : raid.center));
                }
            }
            class_2499 participants = tag.method_10554("participants", 10);
            for (int index = 0; index < participants.size(); index++) {
                if (participants.method_10602(index).method_25928("id")) {
                    raid.participants.add(participants.method_10602(index).method_25926("id"));
                }
            }
            return raid;
        }
    }

    /**
     * Last known health and position of one raider, and the number of ticks it has been missing.
     */
    private static final class MemberState {
        private float health;
        private class_2338 lastPosition;
        private int missingTicks;

        private MemberState(float health, class_2338 lastPosition) {
            this.health = health;
            this.lastPosition = lastPosition.method_10062();
        }
    }

    /**
     * A raid goes from ONGOING to VICTORY or LOSS and then to STOPPED after the celebration, or
     * straight from ONGOING to STOPPED through stop.
     */
    private enum Status {
        ONGOING,
        VICTORY,
        LOSS,
        STOPPED;

        /**
         * Unknown or missing names give ONGOING, so a stored raid with an unreadable status
         * carries on running.
         */
        private static Status byName(String value) {
            for (Status status : values()) {
                if (status.name().equalsIgnoreCase(value)) {
                    return status;
                }
            }
            return ONGOING;
        }
    }
}
