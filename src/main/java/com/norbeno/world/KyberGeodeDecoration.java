/*
 * Decorates a freshly placed geode by swapping a few of its cluster blocks for randomly chosen mod
 * crystal blocks. First collectClusters scans the geode's cube for cluster blocks that are not
 * waterlogged. Then place draws distinct positions from that list and copies each one's facing
 * onto the new crystal state.
 */
package com.norbeno.world;

import com.norbeno.block.SwbbBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2741;
import net.minecraft.class_3532;
import net.minecraft.class_5281;
import net.minecraft.class_5542;
import net.minecraft.class_5819;

/**
 * Replaces a small number of non-waterlogged clusters inside a geode with
 * SWBB kyber crystal blocks, keeping each cluster's facing.
 */
public final class KyberGeodeDecoration {
    private static final int MIN_CRYSTALS = 1;
    private static final int MAX_CRYSTALS = 3;

    private KyberGeodeDecoration() {
    }

    public static void place(
            class_5281 level,
            class_2338 origin,
            int minGenOffset,
            int maxGenOffset,
            class_5819 random) {
        var crystals = SwbbBlocks.crystals();
        if (crystals.isEmpty()) {
            return;
        }

        List<class_2338> candidates = collectClusters(level, origin, minGenOffset, maxGenOffset);
        if (candidates.isEmpty()) {
            return;
        }

        // Draws a count between MIN_CRYSTALS and MAX_CRYSTALS, then caps it by the number of
        // candidates: with two clusters found and a roll of 3, only two are replaced.
        int count = Math.min(candidates.size(), class_3532.method_15395(random, MIN_CRYSTALS, MAX_CRYSTALS));
        for (int i = 0; i < count; i++) {
            // Removing the drawn entry keeps a position from being picked twice in one call.
            class_2338 pos = candidates.remove(random.method_43048(candidates.size()));
            // The scan only keeps cluster blocks, so reading this facing property does not fail.
            // Keeping the facing makes the crystal point the same way the cluster did.
            class_2350 facing = level.method_8320(pos).method_11654(class_2741.field_12525);
            var crystal = crystals.get(random.method_43048(crystals.size())).get();
            // Flag 3 both notifies neighbours and sends the change to clients.
            level.method_8652(
                    pos,
                    crystal.method_9564().method_11657(class_2741.field_12525, facing),
                    3);
        }
    }

    private static List<class_2338> collectClusters(
            class_5281 level,
            class_2338 origin,
            int minGenOffset,
            int maxGenOffset) {
        List<class_2338> found = new ArrayList<>();
        // The cube spans origin plus minGenOffset to origin plus maxGenOffset on each axis, with Y
        // clamped to the level. The top bound is exclusive, hence the minus one. Offsets of -16
        // and 16 scan 33 by 33 columns.
        int minY = Math.max(origin.method_10264() + minGenOffset, level.method_31607());
        int maxY = Math.min(origin.method_10264() + maxGenOffset, level.method_31600() - 1);
        class_2338.class_2339 cursor = new class_2338.class_2339();
        for (int x = origin.method_10263() + minGenOffset; x <= origin.method_10263() + maxGenOffset; x++) {
            for (int z = origin.method_10260() + minGenOffset; z <= origin.method_10260() + maxGenOffset; z++) {
                for (int y = minY; y <= maxY; y++) {
                    var state = level.method_8320(cursor.method_10103(x, y, z));
                    // Accepts a cluster if it has no waterlogged property or if that property is
                    // false.
                    if (state.method_26204() instanceof class_5542
                            && (!state.method_28498(class_2741.field_12508) || !state.method_11654(class_2741.field_12508))) {
                        // Stores an immutable copy, because the cursor is moved again on the next
                        // iteration.
                        found.add(cursor.method_10062());
                    }
                }
            }
        }
        return found;
    }
}
