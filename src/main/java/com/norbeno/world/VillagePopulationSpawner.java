/*
 * Turns tagged marker entities into village and settlement population. `resolve` checks a marker's
 * tags, picks a species and role through `resolveSpawnPlan`, removes the marker, then creates the
 * mob, places it on open floor, ties it to the nearby settlement and adds it to the level. Guard
 * markers depend on the settlement's controlling faction, and some residents and workers also get
 * an owned bantha. Placement, settlement binding and the plan record are shared helpers that every
 * spawn goes through in that fixed order.
 */
package com.norbeno.world;

import com.norbeno.entity.SwbbEntities;
import com.norbeno.entity.base.SwbbDroidEntity;
import com.norbeno.entity.base.SwbbVillagerEntity;
import com.norbeno.entity.faction.FactionRaidMember;
import com.norbeno.entity.mob.B1DroidEntity;
import com.norbeno.entity.mob.BanthaEntity;
import com.norbeno.entity.mob.MandalorianEntity;
import com.norbeno.world.settlement.SettlementControlData;
import com.norbeno.world.settlement.SettlementFaction;
import com.norbeno.world.settlement.SettlementRef;
import com.norbeno.world.settlement.Settlements;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_2244;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2742;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_5819;
import net.minecraft.class_6335;
import net.minecraft.class_7477;

public final class VillagePopulationSpawner {
    public static final String BED_NPC_MARKER = "swbb:village_bed_npc";
    public static final String JAWA_MARKER = "swbb:village_jawa";
    public static final String STREET_NPC_MARKER = "swbb:village_street_npc";
    public static final String ASTROMECH_CHANCE_MARKER = "swbb:village_astromech_chance";
    public static final String C3PO_CHANCE_MARKER = "swbb:village_c3po_chance";
    public static final String SANDTROOPER_MARKER = "swbb:village_sandtrooper";
    public static final String SANDTROOPER_CAPTAIN_MARKER = "swbb:village_sandtrooper_captain";
    public static final String SANDTROOPER_CHANCE_MARKER = "swbb:village_sandtrooper_chance";
    public static final String SETTLEMENT_GUARD_MARKER = "swbb:settlement_guard";
    public static final String SETTLEMENT_CAPTAIN_MARKER = "swbb:settlement_captain";
    public static final String SETTLEMENT_GUARD_CHANCE_MARKER = "swbb:settlement_guard_chance";

    /**
     * Every tag `resolve` accepts; a marker carrying none of these is left untouched and reported
     * as not handled.
     */
    private static final List<String> POPULATION_MARKERS = List.of(
        BED_NPC_MARKER, JAWA_MARKER, STREET_NPC_MARKER,
        ASTROMECH_CHANCE_MARKER, C3PO_CHANCE_MARKER,
        SANDTROOPER_MARKER, SANDTROOPER_CAPTAIN_MARKER, SANDTROOPER_CHANCE_MARKER,
        SETTLEMENT_GUARD_MARKER, SETTLEMENT_CAPTAIN_MARKER, SETTLEMENT_GUARD_CHANCE_MARKER);
    /**
     * Roll odds: street markers spawn on three rolls in four, chance guard markers on one in two,
     * optional droid markers on one in three, and 15% of resident or worker villagers get a
     * bantha.
     */
    private static final float OPTIONAL_DROID_CHANCE = 1.0F / 3.0F;
    private static final float STREET_NPC_CHANCE = 0.75F;
    private static final float PATROLLED_JUNCTION_CHANCE = 0.5F;
    private static final float OWNED_BANTHA_CHANCE = 0.15F;
    /**
     * Upper bound for `randomStreetNpc` rolls; it equals the sum of that method's buckets
     * (5+4+3+4+2+2+2 = 22), so the buckets and this value must change together.
     */
    private static final int STREET_ROSTER_WEIGHT = 22;
    /**
     * Visitors stay between 12,000 ticks and 12,000 plus the jitter roll's maximum.
     */
    private static final int VISITOR_MINIMUM_STAY_TICKS = 12_000;
    private static final int VISITOR_STAY_JITTER_TICKS = 6_000;
    /**
     * Horizontal probes: the center first, then the four neighbours, the diagonals and finally two
     * blocks out, so the nearest free column wins.
     */
    private static final int[][] SPAWN_OFFSETS = new int[][]{
        {0, 0}, {1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {-1, 1}, {1, -1}, {-1, -1},
        {2, 0}, {-2, 0}, {0, 2}, {0, -2}
    };
    /**
     * Height probes alternate above and below, widening to three blocks.
     */
    private static final int[] VERTICAL_OFFSETS = new int[]{0, 1, -1, 2, -2, 3, -3};

    private VillagePopulationSpawner() {
    }

    /**
     * Returns false only when the marker is not in a `class_3218` level or carries no population
     * tag; every other outcome, including no spawn, returns true because the marker has been
     * removed.
     */
    public static boolean resolve(class_6335 marker) {
        if (!(marker.method_37908() instanceof class_3218 level)) {
            return false;
        }
        Set<String> tags = marker.method_5752();
        // `isEmpty()` is a cheap short-circuit before scanning the marker list.
        if (tags.isEmpty() || !isPopulationMarker(tags)) {
            return false;
        }

        class_2338 pos = marker.method_24515();
        SpawnPlan plan = resolveSpawnPlan(tags, level, pos, level.method_8409());
        // The marker is consumed whether or not a plan spawns anything.
        marker.method_31472();
        if (plan == null) {
            return true;
        }

        // Creation can yield null; the marker is already gone, so that spawn is simply lost.
        class_1308 mob = plan.type().method_5883(level);
        if (mob == null) {
            return true;
        }
        if (plan.role().persistent) {
            mob.method_5971();
        }
        // Placement runs before `method_5943` so that call is given the value looked up at the
        // mob's settled position, not the marker's.
        moveToOpenFloor(level, mob, pos);
        mob.method_5943(level, level.method_8404(mob.method_24515()), class_3730.field_16474, null);
        // Only guard plans carry a non-null captain flag, so residents, workers, visitors and
        // droids skip this.
        if (plan.guardCaptain() != null) {
            configureGuard(mob, plan.guardCaptain());
        }
        assignSettlement(level, mob, plan.role(), pos, plan.guardCaptain());
        level.method_30771(mob);
        // Bantha ownership needs a villager entity in a resident or worker role; for a one-in-four
        // bed resident this still rolls 15% after creation succeeded.
        if (mob instanceof SwbbVillagerEntity owner
            && (plan.role() == PopulationRole.RESIDENT || plan.role() == PopulationRole.WORKER)
            && level.method_8409().method_43057() < OWNED_BANTHA_CHANCE) {
            spawnOwnedBantha(level, owner, pos);
        }
        return true;
    }

    private static void spawnOwnedBantha(class_3218 level, SwbbVillagerEntity owner, class_2338 pos) {
        BanthaEntity bantha = SwbbEntities.BANTHA.get().method_5883(level);
        if (bantha == null) {
            return; // same acceptable-miss as the owner's own spawn
        }
        // The bantha probes around a point two blocks off in x and z so it is not stacked on its
        // owner.
        moveToOpenFloor(level, bantha, pos.method_10069(2, 0, 2));
        bantha.method_5943(level, level.method_8404(bantha.method_24515()), class_3730.field_16474, null);
        bantha.method_6766(true);
        bantha.method_6732(owner.method_5667());
        // Keep the owned bantha from despawning.
        bantha.method_5971();
        level.method_8649(bantha);
    }

    private static boolean isPopulationMarker(Set<String> tags) {
        for (String marker : POPULATION_MARKERS) {
            if (tags.contains(marker)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tags are tested in a fixed priority: bed, jawa, street, any guard tag, astromech, then C3PO.
     * A marker with several tags yields only the first match; null means nothing spawns.
     */
    private static SpawnPlan resolveSpawnPlan(Set<String> tags, class_3218 level, class_2338 center, class_5819 random) {
        if (tags.contains(BED_NPC_MARKER)) {
            // Even spread across the four resident species.
            class_1299<? extends class_1308> species = switch (random.method_43048(4)) {
                case 0 -> SwbbEntities.RODIAN.get();
                case 1 -> SwbbEntities.TRANDOSHAN.get();
                case 2 -> SwbbEntities.BITH.get();
                default -> SwbbEntities.ZABRAK.get();
            };
            return new SpawnPlan(species, PopulationRole.RESIDENT, null);
        }
        if (tags.contains(JAWA_MARKER)) {
            return new SpawnPlan(SwbbEntities.JAWA.get(), PopulationRole.WORKER, null);
        }
        // Example: a roll of 0.80 is at least 0.75 and spawns nothing; a roll of 0.40 goes on to
        // the roster, and a droid result gets the duty role while jawas and species become
        // visitors.
        if (tags.contains(STREET_NPC_MARKER)) {
            if (random.method_43057() >= STREET_NPC_CHANCE) {
                return null;
            }
            class_1299<? extends class_1308> street = randomStreetNpc(random);
            return new SpawnPlan(street, isDroid(street) ? PopulationRole.DUTY_DROID : PopulationRole.VISITOR, null);
        }

        // Captain tags also count as guard tags, so a captain marker needs no separate guard tag.
        boolean captain = tags.contains(SANDTROOPER_CAPTAIN_MARKER) || tags.contains(SETTLEMENT_CAPTAIN_MARKER);
        boolean guard = captain
            || tags.contains(SANDTROOPER_MARKER)
            || tags.contains(SANDTROOPER_CHANCE_MARKER)
            || tags.contains(SETTLEMENT_GUARD_MARKER)
            || tags.contains(SETTLEMENT_GUARD_CHANCE_MARKER);
        boolean chance = tags.contains(SANDTROOPER_CHANCE_MARKER) || tags.contains(SETTLEMENT_GUARD_CHANCE_MARKER);
        if (guard) {
            if (chance && random.method_43057() >= PATROLLED_JUNCTION_CHANCE) {
                return null;
            }
            // Guards need a settlement around the marker to read its faction; without one the
            // guard is dropped even after passing the chance roll.
            Optional<SettlementRef> settlement = Settlements.find(level, center);
            if (settlement.isEmpty()) {
                return null;
            }
            SettlementFaction faction = SettlementControlData.getOrCreate(level, settlement.get());
            return new SpawnPlan(
                guardType(faction, settlement.get().kind(), captain),
                PopulationRole.OTHER_PERSISTENT,
                captain);
        }
        if (tags.contains(ASTROMECH_CHANCE_MARKER)) {
            return random.method_43057() < OPTIONAL_DROID_CHANCE
                ? new SpawnPlan(SwbbEntities.ASTROMECH.get(), PopulationRole.DUTY_DROID, null)
                : null;
        }
        if (tags.contains(C3PO_CHANCE_MARKER)) {
            return random.method_43057() < OPTIONAL_DROID_CHANCE
                ? new SpawnPlan(SwbbEntities.C3PO.get(), PopulationRole.DUTY_DROID, null)
                : null;
        }
        return null;
    }

    /**
     * Only the Empire case looks at the settlement kind. Separatist and Mandalorian guards use one
     * type whether or not a captain is asked for, and the captain flag reaches them later through
     * `configureGuard` or `assignSettlement`.
     */
    private static class_1299<? extends class_1308> guardType(
        SettlementFaction faction,
        SettlementRef.Kind kind,
        boolean captain
    ) {
        return switch (faction) {
            case EMPIRE -> kind == SettlementRef.Kind.TATOOINE_VILLAGE
                ? (captain ? SwbbEntities.SANDTROOPER_CAPTAIN.get() : SwbbEntities.SANDTROOPER.get())
                : (captain ? SwbbEntities.STORMTROOPER_CAPTAIN.get() : SwbbEntities.STORMTROOPER.get());
            case REBEL_ALLIANCE -> captain ? SwbbEntities.REBEL_CAPTAIN.get() : SwbbEntities.REBEL_TROOPER.get();
            case SEPARATISTS -> SwbbEntities.B1_DROID.get();
            case MANDALORIANS -> SwbbEntities.MANDALORIAN.get();
        };
    }

    /**
     * Only B1 droids take the captain flag here; other guard types get their settlement setup in
     * `assignSettlement`.
     */
    private static void configureGuard(class_1308 mob, boolean captain) {
        if (mob instanceof B1DroidEntity droid) {
            droid.configureFactionSoldier(captain);
        }
    }

    /**
     * Used to give street rolls the duty-droid role; it must list each droid type
     * `randomStreetNpc` can return.
     */
    private static boolean isDroid(class_1299<? extends class_1308> type) {
        return type == SwbbEntities.ASTROMECH.get()
            || type == SwbbEntities.C3PO.get()
            || type == SwbbEntities.GONK_DROID.get();
    }

    /**
     * Example: roll 10 passes the first two tests and falls under 12, giving a Trandoshan; rolls
     * 20 and 21 give the gonk droid.
     */
    private static class_1299<? extends class_1308> randomStreetNpc(class_5819 random) {
        int roll = random.method_43048(STREET_ROSTER_WEIGHT);
        if (roll < 5) {
            return SwbbEntities.JAWA.get();
        }
        if (roll < 9) {
            return SwbbEntities.RODIAN.get();
        }
        if (roll < 12) {
            return SwbbEntities.TRANDOSHAN.get();
        }
        if (roll < 16) {
            return SwbbEntities.ZABRAK.get();
        }
        if (roll < 18) {
            return SwbbEntities.ASTROMECH.get();
        }
        if (roll < 20) {
            return SwbbEntities.C3PO.get();
        }
        return SwbbEntities.GONK_DROID.get();
    }

    /**
     * Binds the mob to the settlement found at the marker, falling back to the marker position
     * when none is found. The branch is chosen by role first for guards, then by entity class.
     */
    private static void assignSettlement(
        class_3218 level,
        class_1308 mob,
        PopulationRole role,
        class_2338 markerPos,
        Boolean guardCaptain
    ) {
        class_2338 center = Settlements.find(level, markerPos)
            .map(SettlementRef::center)
            .orElse(markerPos)
            .method_10062();
        if (role == PopulationRole.OTHER_PERSISTENT) {
            if (mob instanceof MandalorianEntity mandalorian) {
                // `Boolean.TRUE.equals` treats a null captain flag as false.
                mandalorian.configureSettlementGuard(Boolean.TRUE.equals(guardCaptain), center);
            } else if (mob instanceof FactionRaidMember guard) {
                guard.assignSettlementGuard(center);
            }
            // Guards return here so they never reach the villager or droid branches.
            return;
        }
        if (mob instanceof SwbbVillagerEntity villager) {
            switch (role) {
                case RESIDENT -> {
                    // Only a bed that is also registered as a home POI counts.
                    class_2338 bed = findNearbyBed(level, markerPos)
                        .flatMap(candidate -> level.method_19494().method_19126(
                            holder -> holder.method_40225(class_7477.field_39291),
                            (holder, pos) -> pos.equals(candidate),
                            candidate,
                            1))
                        .orElse(null);
                    // The bed may be null when no matching bed is in range or it is not a
                    // registered home, and the resident is still assigned to the center.
                    villager.assignResident(level, center, bed, center);
                }
                // Workers are tied to the marker position itself as their spot.
                case WORKER -> villager.assignWorker(level, center, markerPos, center);
                case VISITOR -> {
                    // Example: at tick 100,000 a jitter roll of 2,500 sets the leave tick to
                    // 114,500.
                    long leaveTick = level.method_8510()
                        + VISITOR_MINIMUM_STAY_TICKS
                        + level.method_8409().method_43048(VISITOR_STAY_JITTER_TICKS);
                    villager.assignVisitor(level, center, center, leaveTick);
                }
                // A villager given the duty-droid role lands here and gets no assignment.
                default -> {
                }
            }
            return;
        }
        // A droid entity in any role other than duty droid gets no settlement assignment.
        if (mob instanceof SwbbDroidEntity droid && role == PopulationRole.DUTY_DROID) {
            droid.assignVillageDuty(center, markerPos);
        }
    }

    /**
     * Scans a box from three below to one above the center and three out on each side (7 by 5 by 7
     * positions), keeps bed blocks with the property value tested here, and returns the one with
     * the smallest `method_10262` value to the center.
     */
    private static Optional<class_2338> findNearbyBed(class_3218 level, class_2338 center) {
        return class_2338.method_20437(center.method_10069(-3, -3, -3), center.method_10069(3, 1, 3))
            .filter(pos -> {
                class_2680 state = level.method_8320(pos);
                return state.method_26204() instanceof class_2244
                    && state.method_11654(class_2244.field_9967) == class_2742.field_12560;
            })
            .min(Comparator.comparingDouble(pos -> pos.method_10262(center)))
            .map(class_2338::method_10062);
    }

    /**
     * Tries around the given point, then around the `surface` position the level computes for that
     * column. If both fail, the mob is put at that surface position without any checks, so a mob
     * is always placed somewhere.
     */
    private static void moveToOpenFloor(class_3218 level, class_1308 mob, class_2338 center) {
        if (trySettleAround(level, mob, center)) {
            return;
        }
        class_2338 surface = level.method_8598(class_2902.class_2903.field_13203, center);
        if (trySettleAround(level, mob, surface)) {
            return;
        }
        mob.method_5808(surface.method_10263() + 0.5D, surface.method_10264(), surface.method_10260() + 0.5D, mob.method_36454(), 0.0F);
    }

    /**
     * Checks up to 91 spots (7 heights times 13 columns), one full height layer at a time. The mob
     * is moved to each candidate before testing because the second level check looks at the mob
     * where it stands. On failure the mob is left at the last candidate tried.
     */
    private static boolean trySettleAround(class_3218 level, class_1308 mob, class_2338 center) {
        for (int dy : VERTICAL_OFFSETS) {
            for (int[] offset : SPAWN_OFFSETS) {
                class_2338 candidate = center.method_10069(offset[0], dy, offset[1]);
                mob.method_5808(candidate.method_10263() + 0.5D, candidate.method_10264(), candidate.method_10260() + 0.5D, mob.method_36454(), 0.0F);
                if (level.method_8515(candidate.method_10074(), mob) && level.method_17892(mob)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only visitors skip the persistence call in `resolve`.
     */
    private enum PopulationRole {
        RESIDENT(true),
        WORKER(true),
        VISITOR(false),
        DUTY_DROID(true),
        OTHER_PERSISTENT(true);

        private final boolean persistent;

        PopulationRole(boolean persistent) {
            this.persistent = persistent;
        }
    }

    /**
     * The captain flag is null for every non-guard plan and set for guards, which `resolve` uses
     * to decide on `configureGuard`.
     */
    private record SpawnPlan(class_1299<? extends class_1308> type, PopulationRole role, Boolean guardCaptain) {
    }
}
