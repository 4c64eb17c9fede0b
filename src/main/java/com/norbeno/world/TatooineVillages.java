/*
 * Finds the Tatooine village whose footprint is nearest a position. Only the Tatooine dimension is
 * searched; starts of tagged structures for the position's chunk are kept if valid and their box,
 * grown by 8 blocks, holds the position horizontally. Each kept start is reduced to a center
 * point, and the one with the smallest squared horizontal distance wins.
 */
package com.norbeno.world;

import com.norbeno.space.SpaceDimensions;
import com.norbeno.util.SwbbIds;

import java.util.Comparator;
import java.util.Optional;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3341;
import net.minecraft.class_3449;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public final class TatooineVillages {
    public static final class_6862<class_3195> TAG = class_6862.method_40092(
            class_7924.field_41246,
            SwbbIds.id("tatooine_villages"));

    private TatooineVillages() {
    }

    /**
     * Empty outside the Tatooine dimension or when no tagged start passes both filters.
     */
    public static Optional<class_2338> findCenter(class_3218 level, class_2338 position) {
        if (!SpaceDimensions.TATOOINE.equals(level.method_27983())) {
            return Optional.empty();
        }
        class_2378<class_3195> structures =
                level.method_30349().method_30530(class_7924.field_41246);
        return level.method_27056().method_41035(
                        new class_1923(position),
                        structure -> structures.method_40265(structures.method_10206(structure))
                                .map(holder -> holder.method_40220(TAG))
                                .orElse(false)).stream()
                .filter(class_3449::method_16657)
                .filter(start -> containsHorizontally(start.method_14969(), position, 8))
                .map(TatooineVillages::centerOf)
                .min(Comparator.comparingDouble(center ->
                        horizontalDistanceSqr(center, position)));
    }

    /**
     * Prefers the first piece's point, which for the layout structure is its center piece since
     * assemble adds it first; with no pieces the box center is used.
     */
    private static class_2338 centerOf(class_3449 start) {
        if (!start.method_14963().isEmpty()) {
            return start.method_14963().get(0).method_35458().method_10062();
        }
        return start.method_14969().method_22874().method_10062();
    }

    /**
     * Bounds are inclusive and widened by buffer on each side; Y is ignored.
     */
    private static boolean containsHorizontally(class_3341 box, class_2338 position,
            int buffer) {
        return position.method_10263() >= box.method_35415() - buffer
                && position.method_10263() <= box.method_35418() + buffer
                && position.method_10260() >= box.method_35417() - buffer
                && position.method_10260() <= box.method_35420() + buffer;
    }

    /**
     * Works in long so squaring large coordinate gaps cannot overflow int.
     */
    private static long horizontalDistanceSqr(class_2338 first, class_2338 second) {
        long x = first.method_10263() - second.method_10263();
        long z = first.method_10260() - second.method_10260();
        return x * x + z * z;
    }
}
