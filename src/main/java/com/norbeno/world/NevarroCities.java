/*
 * Finds the center of the Nevarro city that encloses a position, and returns empty outside the
 * Nevarro dimension. It takes the structure starts found for the position's chunk and keeps those
 * whose structure is tagged nevarro_cities and that have pieces. It then keeps starts whose box,
 * widened by 8 blocks, contains the position horizontally, and returns the center nearest on X and
 * Z.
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

public final class NevarroCities {
    public static final class_6862<class_3195> TAG = class_6862.method_40092(
            class_7924.field_41246,
            SwbbIds.id("nevarro_cities"));

    private NevarroCities() {
    }

    public static Optional<class_2338> findCenter(class_3218 level, class_2338 pos) {
        if (!SpaceDimensions.NEVARRO.equals(level.method_27983())) {
            return Optional.empty();
        }
        class_2378<class_3195> structureRegistry =
                level.method_30349().method_30530(class_7924.field_41246);
        // A structure matches only if it has a registry entry that carries TAG; one with no entry
        // counts as not a city.
        return level.method_27056().method_41035(
                        new class_1923(pos),
                        structure -> structureRegistry.method_40265(
                                        structureRegistry.method_10206(structure))
                                .map(entry -> entry.method_40220(TAG))
                                .orElse(false))
                .stream()
                .filter(class_3449::method_16657)
                .filter(start -> containsHorizontally(start.method_14969(), pos, 8))
                .map(NevarroCities::centerOf)
                .min(Comparator.comparingDouble(center -> horizontalDistanceSqr(center, pos)));
    }

    /**
     * Prefers the first piece's center and falls back to the center of the whole bounding box when
     * the start has no pieces.
     */
    private static class_2338 centerOf(class_3449 start) {
        if (!start.method_14963().isEmpty()) {
            return start.method_14963().get(0).method_35458().method_10062();
        }
        return start.method_14969().method_22874().method_10062();
    }

    private static boolean containsHorizontally(class_3341 box, class_2338 pos, int buffer) {
        return pos.method_10263() >= box.method_35415() - buffer
                && pos.method_10263() <= box.method_35418() + buffer
                && pos.method_10260() >= box.method_35417() - buffer
                && pos.method_10260() <= box.method_35420() + buffer;
    }

    /**
     * Uses long arithmetic so that squaring large coordinate gaps cannot overflow int. Gaps of 100
     * and -20 give 10400.
     */
    private static long horizontalDistanceSqr(class_2338 a, class_2338 b) {
        long dx = a.method_10263() - b.method_10263();
        long dz = a.method_10260() - b.method_10260();
        return dx * dx + dz * dz;
    }
}
