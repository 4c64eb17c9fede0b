package com.norbeno.world.raid;

import net.minecraft.class_1267;
import net.minecraft.class_3532;

/// Pure wave sequencing policy for the mixed-faction raid.
final class FactionRaidPlan {
    /**
     * Amplifiers run 0..2 and waves 1..3, so the amplifier cap is always one below MAX_WAVES.
     */
    static final int MAX_WAVES = 3;

    private FactionRaidPlan() {
    }

    /**
     * Amplifier 0 gives one wave, 1 gives two, and 2 or more gives three. A negative amplifier
     * still gives one wave.
     */
    static int wavesForAmplifier(int amplifier) {
        return class_3532.method_15340(amplifier + 1, 1, MAX_WAVES);
    }

    /**
     * Steps up by one but stops at 2, the amplifier that already yields all three waves.
     */
    static int nextTargetAmplifier(int currentAmplifier) {
        return class_3532.method_15340(currentAmplifier + 1, 0, MAX_WAVES - 1);
    }

    /// Regular members per wave, with a bonus on the harder difficulties.
    static int regularMembers(int wave, class_1267 difficulty) {
        int difficultyBonus = switch (difficulty) {
            case field_5802 -> 1;
            case field_5807 -> 2;
            default -> 0;
        };
        // The wave is clamped to 1..3, so the total runs 3..7. For example, wave 2 with a bonus of
        // 1 gives 5.
        return 2 + class_3532.method_15340(wave, 1, MAX_WAVES) + difficultyBonus;
    }

    static int captains(int wave) {
        // Only the final wave gets a second captain.
        return wave >= MAX_WAVES ? 2 : 1;
    }
}
