/*
 * Shortens a power's cooldown by the caster's cooldown-reduction attribute, read in seconds, and
 * never returns less than one tick.
 */
package com.norbeno.force;

import com.norbeno.attribute.SwbbAttributes;

import net.minecraft.class_1309;

public final class ForceCooldowns {

    private static final int TICKS_PER_SECOND = 20;

    private ForceCooldowns() {
    }

    public static int adjustedTicks(class_1309 caster, int baseTicks) {
        return adjustedTicks(baseTicks, caster.method_45325(SwbbAttributes.forcePowerCooldownReduction()));
    }

    /**
     * Example: a base of 100 ticks with 1.3 s of reduction gives round(26) = 26 and so 74; 10 s
     * gives 200 and clamps to 1. A base of 0 or less counts as 1, and a negative reduction counts
     * as 0.
     */
    static int adjustedTicks(int baseTicks, double reductionSeconds) {
        int safeBaseTicks = Math.max(1, baseTicks);
        int reductionTicks = (int) Math.round(Math.max(0.0D, reductionSeconds) * TICKS_PER_SECOND);
        return Math.max(1, safeBaseTicks - reductionTicks);
    }
}
