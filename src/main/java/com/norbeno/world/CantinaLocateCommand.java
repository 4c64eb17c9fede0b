/*
 * Answers the locate structure command for Tatooine cantinas, which live inside the mod's Tatooine
 * village structure rather than being a structure of their own. The command first checks the
 * dimension and looks up the village structure. It then predicts village start chunks from each
 * random-spread placement around the caller and loads the closest ones. For each village it asks
 * SettlementBuildings for the buildings and reports the first cantina it finds as a clickable
 * teleport. It returns the whole-block distance as the command result, or 0 on any failure.
 */
package com.norbeno.world;

import com.mojang.brigadier.CommandDispatcher;
import com.norbeno.space.SpaceDimensions;
import com.norbeno.util.SwbbIds;
import com.norbeno.world.settlement.BuildingBounds;
import com.norbeno.world.settlement.SettlementBuildings;
import com.norbeno.world.settlement.SettlementRef;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1923;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2806;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3449;
import net.minecraft.class_5321;
import net.minecraft.class_6872;
import net.minecraft.class_6874;
import net.minecraft.class_6880;
import net.minecraft.class_7869;
import net.minecraft.class_7924;

public final class CantinaLocateCommand {
    /**
     * Search radius in placement regions: offsets from -4 to 4 on each axis give a 9 by 9 grid, so
     * 81 candidate start chunks per spread placement before the set merges duplicates.
     */
    private static final int SEARCH_REGIONS = 4;
    /**
     * Caps how many of the nearest candidates are examined, since each one requests a chunk from
     * the level; with 81 per placement, the farthest are dropped.
     */
    private static final int MAX_CANDIDATES = 64;

    private CantinaLocateCommand() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Builds the same locate structure path under both the namespaced and bare names, so
        // either spelling works; the requires check limits it to permission level 2.
        for (String target : new String[] { "swbb:tatooine_cantina", "tatooine_cantina" }) {
            dispatcher.register(class_2170.method_9247("locate")
                    .requires(source -> source.method_9259(2))
                    .then(class_2170.method_9247("structure")
                            .then(class_2170.method_9247(target).executes(context -> CantinaLocateCommand
                                    .locate(context.getSource())))));
        }
    }

    private static int locate(class_2168 source) {
        class_3218 level = source.method_9225();
        // Only Tatooine holds these villages, so in any other dimension the command sends an error
        // and returns 0.
        if (!level.method_27983().equals(SpaceDimensions.TATOOINE)) {
            source.method_9213(class_2561.method_43471("commands.swbb.locate_cantina.dimension"));
            return 0;
        }
        class_2378<class_3195> registry = level.method_30349().method_30530(class_7924.field_41246);
        Optional<class_6880.class_6883<class_3195>> village = registry
                .method_40264(class_5321.method_29179(class_7924.field_41246, SwbbIds.id("tatooine_village")));
        if (village.isEmpty()) {
            source.method_9213(class_2561.method_43471("commands.swbb.locate_cantina.not_found"));
            return 0;
        }

        class_2338 origin = class_2338.method_49638(source.method_9222());
        class_1923 originChunk = new class_1923(origin);
        class_7869 state = level.method_14178().method_46642();
        Set<class_1923> candidates = new HashSet<>();
        // Only random-spread placements can be projected onto chunks this way, so other placement
        // kinds add nothing. Each grid step moves by the placement's spacing, so each computed
        // chunk is the start for a neighbouring region; with a spacing of 32, the grid would reach
        // 128 chunks each way.
        for (class_6874 placement : state.method_46708(village.get())) {
            if (!(placement instanceof class_6872 spread))
                continue;
            for (int x = -SEARCH_REGIONS; x <= SEARCH_REGIONS; x++) {
                for (int z = -SEARCH_REGIONS; z <= SEARCH_REGIONS; z++) {
                    candidates.add(spread.method_40169(state.method_46714(),
                            originChunk.field_9181 + x * spread.method_41632(),
                            originChunk.field_9180 + z * spread.method_41632()));
                }
            }
        }

        // Sorts nearest first by squared distance from the origin to each chunk's center at the
        // origin's height, so the first village with a cantina is the closest one searched.
        for (class_1923 candidate : candidates.stream()
                .sorted(Comparator.comparingDouble(chunk -> chunk.method_33943(origin.method_10264())
                        .method_10262(origin)))
                .limit(MAX_CANDIDATES)
                .toList()) {
            class_3449 start = level.method_22342(
                    candidate.field_9181,
                    candidate.field_9180,
                    class_2806.field_16423).method_12181(village.get().comp_349());
            // Skips chunks with no start or with a start that has no pieces, because the first
            // piece's center anchors the settlement reference below.
            if (start == null || !start.method_16657() || start.method_14963().isEmpty())
                continue;

            SettlementRef settlement = new SettlementRef(
                    SettlementRef.Kind.TATOOINE_VILLAGE,
                    start.method_14963().getFirst().method_35458().method_10062());
            Optional<BuildingBounds> cantina = SettlementBuildings.of(level, start, settlement).stream()
                    .filter(BuildingBounds::isCantina)
                    .findFirst();
            // A village without a cantina falls through to the next-closest candidate.
            if (cantina.isEmpty())
                continue;

            class_2338 target = cantina.get().bounds().method_22874();
            // The bracketed coordinates are bold and clickable, and clicking them runs a teleport
            // to the center of the cantina's bounds.
            class_2561 coordinates = class_2561.method_43470("[" + target.method_10263() + ", " + target.method_10264()
                    + ", " + target.method_10260() + "]")
                    .method_27694(style -> style.method_30938(true).method_10958(new class_2558(
                            class_2558.class_2559.field_11745,
                            "/tp @s " + target.method_10263() + " " + target.method_10264() + " "
                                    + target.method_10260())));
            source.method_9226(
                    () -> class_2561.method_43469("commands.swbb.locate_cantina.found", new Object[] { coordinates }),
                    false);
            // The result is the truncated straight-line distance: offsets 30, 0, 40 give 2500
            // squared, which returns 50.
            return (int) Math.sqrt(target.method_10262(origin));
        }

        // Reached when none of the at most 64 candidates holds a cantina.
        source.method_9213(class_2561.method_43471("commands.swbb.locate_cantina.not_found"));
        return 0;
    }
}
