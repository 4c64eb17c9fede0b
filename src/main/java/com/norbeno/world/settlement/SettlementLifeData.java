/*
 * Keeps per-level saved data holding a name, an archetype and water, food and materials stock for
 * each settlement. Entries are created lazily by getOrCreate or changeStock from a hash of the
 * world seed, the settlement kind and its center, so a given settlement gets the same starting
 * values in a given world. Stock values are clamped to 0..MAX_STOCK on load and on every change.
 * Callers only see Snapshot copies; the mutable Entry objects stay inside this class.
 */
package com.norbeno.world.settlement;

import com.norbeno.Constants;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_3542;
import net.minecraft.class_4284;
import net.minecraft.class_7225;

/**
 * Saved economic memory for inhabited settlements.
 *
 * <p>Settlements are keyed by kind and generation center. Name, archetype and starting stock are
 * derived from the world seed when a settlement is first seen.</p>
 */
public final class SettlementLifeData extends class_18 {
    private static final String FILE_ID = "swbb_settlement_life";
    private static final String SETTLEMENTS_TAG = "settlements";
    private static final String KIND_TAG = "kind";
    private static final String CENTER_TAG = "center";
    private static final String NAME_TAG = "name";
    private static final String ARCHETYPE_TAG = "archetype";
    private static final String WATER_TAG = "water";
    private static final String FOOD_TAG = "food";
    private static final String MATERIALS_TAG = "materials";
    /**
     * Upper bound for each stock; the lower bound is 0.
     */
    private static final int MAX_STOCK = 1_000;
    private static final class_18.class_8645<SettlementLifeData> FACTORY = new class_18.class_8645<>(
            SettlementLifeData::new, SettlementLifeData::load, class_4284.field_19212);
    /**
     * Six names per list; MOISTURE_HOMESTEAD draws from FRONTIER_NAMES and every other archetype
     * from MOS_NAMES, so several settlements can share a name.
     */
    private static final String[] MOS_NAMES = {
            "Mos Arida", "Mos Daro", "Mos Keth", "Mos Neral", "Mos Ruun", "Mos Saren"
    };
    private static final String[] FRONTIER_NAMES = {
            "Bantha Crossing", "Dustfall", "Jundland Gate", "Saltwind", "Sunspire", "Vapor Ridge"
    };

    /**
     * Each constant's numbers are its starting water, food and materials. create picks constants
     * by ordinal, so reordering or adding them changes the archetype of settlements not yet saved;
     * saved ones keep theirs by name.
     */
    public enum Archetype implements class_3542 {
        MOISTURE_HOMESTEAD("moisture_homestead", 45, 30, 12),
        SALVAGE_POST("salvage_post", 15, 18, 55),
        CARAVAN_STOP("caravan_stop", 25, 40, 30),
        GARRISON_MARKET("garrison_market", 20, 28, 45);

        private final String serializedName;
        private final int initialWater;
        private final int initialFood;
        private final int initialMaterials;

        Archetype(String serializedName, int initialWater, int initialFood, int initialMaterials) {
            this.serializedName = serializedName;
            this.initialWater = initialWater;
            this.initialFood = initialFood;
            this.initialMaterials = initialMaterials;
        }

        @Override
        public String method_15434() {
            return serializedName;
        }

        public String displayTranslationKey() {
            return "settlement.swbb.archetype." + serializedName;
        }

        /**
         * Unknown names from saved data fall back to CARAVAN_STOP.
         */
        private static Archetype byName(String name) {
            for (Archetype archetype : values()) {
                if (archetype.serializedName.equalsIgnoreCase(name)) {
                    return archetype;
                }
            }
            return CARAVAN_STOP;
        }
    }

    public enum Stock {
        WATER,
        FOOD,
        MATERIALS
    }

    public record Snapshot(
            String name,
            Archetype archetype,
            int water,
            int food,
            int materials
    ) {
        public int stock(Stock stock) {
            return switch (stock) {
                case WATER -> water;
                case FOOD -> food;
                case MATERIALS -> materials;
            };
        }
    }

    /**
     * One mutable entry per settlement; SettlementRef equality decides which lookups share an
     * entry.
     */
    private final Map<SettlementRef, Entry> entries = new HashMap<>();

    private SettlementLifeData() {
    }

    /**
     * Creates the entry on first lookup and marks the data dirty so it is written; later calls
     * only read.
     */
    public static Snapshot getOrCreate(class_3218 level, SettlementRef settlement) {
        SettlementLifeData data = get(level);
        Entry entry = data.entries.get(settlement);
        if (entry == null) {
            entry = create(level.method_8412(), settlement);
            data.entries.put(settlement, entry);
            data.method_80();
        }
        return entry.snapshot();
    }

    /**
     * The amount is signed and the result clamped; water 12 with -20 becomes 0, and 995 with +10
     * becomes 1000. The data is marked dirty even when clamping leaves the value unchanged.
     */
    public static Snapshot changeStock(class_3218 level, SettlementRef settlement, Stock stock, int amount) {
        SettlementLifeData data = get(level);
        Entry entry = data.entries.computeIfAbsent(settlement, ignored -> create(level.method_8412(), settlement));
        entry.change(stock, amount);
        data.method_80();
        return entry.snapshot();
    }

    /** Deterministic derivation from the given seed, without touching saved data. */
    static Snapshot generated(long seed, SettlementRef settlement) {
        return create(seed, settlement).snapshot();
    }

    public static Archetype generatedArchetype(long seed, SettlementRef settlement) {
        return create(seed, settlement).archetype;
    }

    /**
     * The kind term is zero for the first Kind constant, so only seed and center drive its hash.
     * The low 32 bits of the mixed value pick the archetype and the high 32 bits the name;
     * floorMod keeps negative ints in range, so -5 with four archetypes gives index 3,
     * GARRISON_MARKET.
     */
    private static Entry create(long seed, SettlementRef settlement) {
        long mixed = mix(seed
                ^ settlement.center().method_10063()
                ^ ((long) settlement.kind().ordinal() * -3335678366873096957L));
        Archetype[] archetypes = Archetype.values();
        Archetype archetype = archetypes[Math.floorMod((int) mixed, archetypes.length)];
        String[] names = archetype == Archetype.MOISTURE_HOMESTEAD ? FRONTIER_NAMES : MOS_NAMES;
        String name = names[Math.floorMod((int) (mixed >>> 32), names.length)];
        return new Entry(name, archetype, archetype.initialWater, archetype.initialFood,
                archetype.initialMaterials);
    }

    /**
     * Shift-xor-multiply rounds spread every input bit across the whole result, so neighbouring
     * centers get unrelated archetypes and names.
     */
    private static long mix(long value) {
        value ^= value >>> 30;
        value *= 0xBF58476D1CE4E5B9L;
        value ^= value >>> 27;
        value *= 0x94D049BB133111EBL;
        return value ^ value >>> 31;
    }

    /**
     * The file is looked up per level under FILE_ID and built through FACTORY if absent.
     */
    private static SettlementLifeData get(class_3218 level) {
        return level.method_17983().method_17924(FACTORY, FILE_ID);
    }

    /**
     * Entries without a center tag are skipped with a warning; unknown kinds fall back to
     * TATOOINE_VILLAGE and unknown archetypes to CARAVAN_STOP, and stocks pass through Entry
     * clamping. If two entries decode to the same ref, the later one wins.
     */
    private static SettlementLifeData load(class_2487 tag, class_7225.class_7874 registries) {
        SettlementLifeData data = new SettlementLifeData();
        class_2499 settlements = tag.method_10554(SETTLEMENTS_TAG, 10);
        for (int index = 0; index < settlements.size(); index++) {
            class_2487 encoded = settlements.method_10602(index);
            if (!encoded.method_10573(CENTER_TAG, 99)) {
                Constants.LOG.warn("Skipping settlement life entry without a center at index {}", index);
                continue;
            }
            SettlementRef settlement = new SettlementRef(
                    SettlementRef.Kind.byName(encoded.method_10558(KIND_TAG)),
                    class_2338.method_10092(encoded.method_10537(CENTER_TAG)));
            Archetype archetype = Archetype.byName(encoded.method_10558(ARCHETYPE_TAG));
            data.entries.put(settlement, new Entry(encoded.method_10558(NAME_TAG), archetype,
                    encoded.method_10550(WATER_TAG), encoded.method_10550(FOOD_TAG),
                    encoded.method_10550(MATERIALS_TAG)));
        }
        return data;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        class_2499 settlements = new class_2499();
        // Sorted by a "kind:centerLong" string so the written order is stable across saves
        // whatever the HashMap order; the comparison is textual, not numeric.
        entries.entrySet().stream()
                .sorted(Comparator.comparing(entry -> entry.getKey().kind().serializedName()
                        + ":" + entry.getKey().center().method_10063()))
                .forEach(entry -> {
                    class_2487 encoded = new class_2487();
                    encoded.method_10582(KIND_TAG, entry.getKey().kind().serializedName());
                    encoded.method_10544(CENTER_TAG, entry.getKey().center().method_10063());
                    encoded.method_10582(NAME_TAG, entry.getValue().name);
                    encoded.method_10582(ARCHETYPE_TAG, entry.getValue().archetype.method_15434());
                    encoded.method_10569(WATER_TAG, entry.getValue().water);
                    encoded.method_10569(FOOD_TAG, entry.getValue().food);
                    encoded.method_10569(MATERIALS_TAG, entry.getValue().materials);
                    settlements.add(encoded);
                });
        tag.method_10566(SETTLEMENTS_TAG, settlements);
        return tag;
    }

    /**
     * Name and archetype are fixed once created; only the three stock values change.
     */
    private static final class Entry {
        private final String name;
        private final Archetype archetype;
        private int water;
        private int food;
        private int materials;

        private Entry(String name, Archetype archetype, int water, int food, int materials) {
            this.name = name;
            this.archetype = archetype;
            this.water = class_3532.method_15340(water, 0, MAX_STOCK);
            this.food = class_3532.method_15340(food, 0, MAX_STOCK);
            this.materials = class_3532.method_15340(materials, 0, MAX_STOCK);
        }

        private void change(Stock stock, int amount) {
            switch (stock) {
                case WATER -> water = class_3532.method_15340(water + amount, 0, MAX_STOCK);
                case FOOD -> food = class_3532.method_15340(food + amount, 0, MAX_STOCK);
                case MATERIALS -> materials = class_3532.method_15340(materials + amount, 0, MAX_STOCK);
            }
        }

        private Snapshot snapshot() {
            return new Snapshot(name, archetype, water, food, materials);
        }
    }
}
