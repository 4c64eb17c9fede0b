/*
 * Finds which authored building of a settlement contains a block position. find gathers the
 * structure starts in the position's chunk and keeps those whose first piece matches the
 * settlement center. It then asks of for each start's building list. of encodes each pool piece's
 * element to NBT to read its template location, and keeps the piece bounds whose template passes
 * isBuildingTemplate. Results are cached per structure start.
 */
package com.norbeno.world.settlement;

import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3449;
import net.minecraft.class_3784;
import net.minecraft.class_3790;

/// Expands a compound into individually enterable structure-piece bounds.
///
/// Each pool piece's template location is encoded to find the building templates; their
/// structure boxes are used as the enterable volumes.
public final class SettlementBuildings {
    /**
     * Weakly keyed by start, so entries can go once a start is no longer referenced; the
     * settlement passed on the first call for a start stays in its cached entries.
     */
    private static final Map<class_3449, List<BuildingBounds>> CACHE = new WeakHashMap<>();

    private SettlementBuildings() {
    }

    /**
     * When several boxes contain the position, a cantina wins, then the lowest piece index. For
     * example, a cantina at index 5 beats a house at index 2, because false sorts before true for
     * !isCantina.
     */
    public static Optional<BuildingBounds> find(class_3218 level, class_2338 position, SettlementRef settlement) {
        return level.method_27056().method_41035(new class_1923(position), structure -> true).stream()
                .filter(class_3449::method_16657)
                .filter(start -> !start.method_14963().isEmpty()
                        && start.method_14963().getFirst().method_35458().equals(settlement.center()))
                .flatMap(start -> of(level, start, settlement).stream())
                .filter(building -> building.contains(position))
                .min(Comparator.comparing((BuildingBounds building) -> !building.isCantina())
                        .thenComparingInt(BuildingBounds::pieceIndex));
    }

    public static Optional<BuildingBounds> find(class_3218 level, class_2338 position) {
        return Settlements.find(level, position)
                .flatMap(settlement -> find(level, position, settlement));
    }

    public static List<BuildingBounds> of(class_3218 level, class_3449 start, SettlementRef settlement) {
        return CACHE.computeIfAbsent(start, ignored -> {
            List<BuildingBounds> buildings = new ArrayList<>();
            // index counts every piece, including non-pool ones that are skipped, so pieceIndex is
            // the position in the full piece list.
            for (int index = 0; index < start.method_14963().size(); index++) {
                Object element = start.method_14963().get(index);
                if (!(element instanceof class_3790 piece)) continue;
                // Pieces whose element fails to encode, or encodes to something other than a
                // compound, are skipped.
                DataResult<class_2520> encoded = class_3784.field_24953.encodeStart(
                        level.method_30349().method_57093(class_2509.field_11560), piece.method_16644());
                Object decoded = encoded.result().orElse(null);
                if (!(decoded instanceof class_2487 tag)) continue;
                // An unparseable location yields null and is skipped.
                class_2960 template = class_2960.method_12829(tag.method_10558("location"));
                if (template != null && isBuildingTemplate(template)) {
                    buildings.add(new BuildingBounds(settlement, template, index, piece.method_14935()));
                }
            }
            return List.copyOf(buildings);
        });
    }

    /**
     * Accepts swbb templates only: the cantina, tatooine_village paths containing neither road nor
     * center, and nevarro/city paths that contain building or end in landing_pad. For example,
     * tatooine_village/road_a is rejected.
     */
    static boolean isBuildingTemplate(class_2960 template) {
        if (!template.method_12836().equals("swbb")) return false;
        String path = template.method_12832();
        return path.equals("tatooine_cantina")
                || (path.startsWith("tatooine_village/")
                && !path.contains("road") && !path.contains("center"))
                || (path.startsWith("nevarro/city/")
                && (path.contains("building") || path.endsWith("landing_pad")));
    }
}
