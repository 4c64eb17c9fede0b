/*
 * Persists which faction controls each settlement as world saved data. getOrCreate and
 * controllerAt fill a missing entry from a hash of the world seed, settlement center and kind, and
 * mark the data dirty. controller only reads, and setController overwrites. load and method_75
 * convert the map to and from a list of kind, center and faction compounds.
 */
package com.norbeno.world.settlement;

import com.norbeno.Constants;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;
import net.minecraft.class_4284;
import net.minecraft.class_7225;

/// Server-owned lazy controller table. Controllers are derived from the world seed on first
/// use and then persisted with the save.
public final class SettlementControlData extends class_18 {
    private static final String FILE_ID = "swbb_settlement_control";
    private static final String SETTLEMENTS_TAG = "settlements";
    private static final String KIND_TAG = "kind";
    private static final String CENTER_TAG = "center";
    private static final String FACTION_TAG = "faction";

    /**
     * Constructor, loader and data-fix type that the level's saved-data storage uses for this
     * file.
     */
    private static final class_18.class_8645<SettlementControlData> FACTORY = new class_18.class_8645<>(
            SettlementControlData::new, SettlementControlData::load, class_4284.field_19212);

    /**
     * Keyed by settlement kind and center; an entry stays until setController overwrites it.
     */
    private final Map<SettlementRef, SettlementFaction> controllers = new HashMap<>();

    private SettlementControlData() {
    }

    public static SettlementFaction getOrCreate(class_3218 level, SettlementRef settlement) {
        SettlementControlData data = get(level);
        SettlementFaction existing = data.controllers.get(settlement);
        if (existing != null) return existing;

        // Deterministic, so the same seed, center and kind always produce the same faction until
        // an override is stored.
        SettlementFaction assigned = deterministicFaction(level, settlement);
        data.controllers.put(settlement, assigned);
        // Marks the data dirty so the new entry is written with the save.
        data.method_80();
        return assigned;
    }

    /**
     * Never assigns a controller; empty means none is stored yet.
     */
    public static Optional<SettlementFaction> controller(class_3218 level, SettlementRef settlement) {
        return Optional.ofNullable(get(level).controllers.get(settlement));
    }

    public static void setController(class_3218 level, SettlementRef settlement, SettlementFaction controller) {
        SettlementControlData data = get(level);
        data.controllers.put(settlement, controller);
        data.method_80();
    }

    public static Optional<SettlementFaction> controllerAt(class_3218 level, class_2338 position) {
        return Settlements.find(level, position)
                .map(settlement -> getOrCreate(level, settlement));
    }

    /**
     * Mixes the seed, packed center and kind ordinal through multiplies and xor-shifts, folds the
     * result to an int, and maps it into the faction array with floorMod so the index stays in
     * range for negative values.
     */
    private static SettlementFaction deterministicFaction(class_3218 level, SettlementRef settlement) {
        long mixed = level.method_8412();
        mixed ^= settlement.center().method_10063() * -7046029254386353131L;
        mixed ^= settlement.kind().ordinal() * -3335678366873096957L;
        mixed ^= mixed >>> 30;
        mixed *= -4658895280553007687L;
        mixed ^= mixed >>> 27;
        SettlementFaction[] factions = SettlementFaction.values();
        return factions[Math.floorMod((int) (mixed ^ (mixed >>> 32)), factions.length)];
    }

    /**
     * Fetches the data from the level's storage, creating it through FACTORY on first access.
     */
    private static SettlementControlData get(class_3218 level) {
        return level.method_17983().method_17924(FACTORY, FILE_ID);
    }

    private static SettlementControlData load(class_2487 tag, class_7225.class_7874 registries) {
        SettlementControlData data = new SettlementControlData();
        // 10 = compound tags, 99 = any numeric tag
        class_2499 entries = tag.method_10554(SETTLEMENTS_TAG, 10);
        for (int index = 0; index < entries.size(); index++) {
            class_2487 entry = entries.method_10602(index);
            // Entries without a numeric center are skipped with a warning; if two entries share
            // kind and center, the later one wins.
            if (!entry.method_10573(CENTER_TAG, 99)) {
                Constants.LOG.warn("Skipping settlement controller without a center at index {}", index);
                continue;
            }
            SettlementRef settlement = new SettlementRef(
                    SettlementRef.Kind.byName(entry.method_10558(KIND_TAG)),
                    class_2338.method_10092(entry.method_10537(CENTER_TAG)));
            data.controllers.put(settlement, SettlementFaction.byName(entry.method_10558(FACTION_TAG)));
        }
        return data;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        class_2499 entries = new class_2499();
        // Sorted by kind name plus packed center as a string, so the written list order is stable
        // and does not follow HashMap iteration.
        controllers.entrySet().stream()
                .sorted(Comparator.comparing(entry -> entry.getKey().kind().serializedName()
                        + ":" + entry.getKey().center().method_10063()))
                .forEach(entry -> {
                    class_2487 encoded = new class_2487();
                    encoded.method_10582(KIND_TAG, entry.getKey().kind().serializedName());
                    encoded.method_10544(CENTER_TAG, entry.getKey().center().method_10063());
                    // The faction is written by its serialized name, which load reads back with
                    // SettlementFaction.byName.
                    encoded.method_10582(FACTION_TAG, entry.getValue().method_15434());
                    entries.add(encoded);
                });
        tag.method_10566(SETTLEMENTS_TAG, entries);
        return tag;
    }
}
