package com.norbeno.world.raid;

import net.minecraft.class_1267;
import net.minecraft.class_3532;

/// Pure wave-sequencing policy for raider raids. The base amplifier determines the raid's
/// starting wave count, capped at three waves.
final class TuskenRaidPlan {
    static final int MAX_WAVES = 3;

    private TuskenRaidPlan() {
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
    static int nextRageAmplifier(int currentAmplifier) {
        return class_3532.method_15340(currentAmplifier + 1, 0, MAX_WAVES - 1);
    }

    /// Regular raiders per wave, with a bonus on the harder difficulties.
    static int regularRaiders(int wave, class_1267 difficulty) {
        // The two listed difficulties add 1 and 2 raiders. Every other difficulty adds nothing.
        int difficultyBonus = switch (difficulty) {
            case field_5802 -> 1;
            case field_5807 -> 2;
            default -> 0;
        };
        // The wave is clamped to 1..3, so the total runs 4..8. For example, wave 3 with a bonus of
        // 2 gives 8.
        return 3 + class_3532.method_15340(wave, 1, MAX_WAVES) + difficultyBonus;
    }

    static int elders(int wave) {
        // Only the final wave gets a second elder.
        return wave >= MAX_WAVES ? 2 : 1;
    }
}
