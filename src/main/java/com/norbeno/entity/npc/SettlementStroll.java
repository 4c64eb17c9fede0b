/*
 * Builds a task that, for SettlementNpc mobs whose role uses the settlement routine and that have
 * a center, picks a destination near that center and stores it as walkTarget at the given speed.
 * The lambda returns false and leaves walkTarget untouched whenever a check fails or no
 * destination is found.
 */
package com.norbeno.entity.npc;

import net.minecraft.class_1314;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_4140;
import net.minecraft.class_4142;
import net.minecraft.class_5534;
import net.minecraft.class_7894;
import net.minecraft.class_7898;

public final class SettlementStroll {
    private static final int POSITION_ATTEMPTS = 8;

    private SettlementStroll() {
    }

    public static class_7894<class_1314> create(float speedModifier, int radius) {
        return class_7898.method_47224(instance -> instance.group(
                        instance.method_47245(class_4140.field_18445)
                )
                .apply(instance, walkTarget -> (level, mob, gameTime) -> {
                    if (!(mob instanceof SettlementNpc settlementNpc) || !settlementNpc.settlementState().role().usesSettlementRoutine()) {
                        return false;
                    }
                    class_2338 center = settlementNpc.settlementState().center().orElse(null);
                    if (center == null) return false;
                    class_243 destination = chooseDestination(mob, center, radius);
                    if (destination == null) return false;
                    walkTarget.method_47249(new class_4142(destination, speedModifier, 1));
                    return true;
                }));
    }

    private static class_243 chooseDestination(class_1314 mob, class_2338 center, int radius) {
        // The check compares squared horizontal distances. With radius 12 the bound is 144, so a
        // mob 10 east and 9 north (100 + 81 = 181) is steered back toward the center instead of
        // wandering.
        if (horizontalDistanceSqr(mob.method_24515(), center) > radius * radius) {
            return class_5534.method_31528(mob, 15, 6, class_243.method_24955(center));
        }

        // It tries up to eight random picks within min(10, radius), and the first whose block lies
        // inside the radius wins. If none qualifies, it falls back to moving toward the center.
        for (int attempt = 0; attempt < POSITION_ATTEMPTS; attempt++) {
            class_243 candidate = class_5534.method_31527(mob, Math.min(10, radius), 5);
            if (candidate != null && horizontalDistanceSqr(class_2338.method_49638(candidate), center) <= radius * radius) {
                return candidate;
            }
        }
        return class_5534.method_31528(mob, 10, 5, class_243.method_24955(center));
    }

    /**
     * The math is done in long so the squared differences cannot overflow int; y is ignored.
     */
    private static long horizontalDistanceSqr(class_2338 first, class_2338 second) {
        long x = first.method_10263() - second.method_10263();
        long z = first.method_10260() - second.method_10260();
        return x * x + z * z;
    }
}
