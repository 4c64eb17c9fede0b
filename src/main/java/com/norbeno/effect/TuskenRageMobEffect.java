/*
 * Tusken version of the raid-triggering effect, with no faction argument. Whenever the duration is
 * a multiple of 20, it tries to start or join a raid through TuskenRaidManager for a class_3222
 * for which method_7325 is false. It returns false once that call succeeds and true in every other
 * case.
 */
package com.norbeno.effect;

import com.norbeno.world.raid.TuskenRaidManager;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_3222;
import net.minecraft.class_4081;

final class TuskenRageMobEffect extends class_1291 {
    private static final int VILLAGE_CHECK_INTERVAL_TICKS = 20;

    TuskenRageMobEffect(class_4081 category, int color) {
        super(category, color);
    }

    @Override
    public boolean method_5552(int duration, int amplifier) {
        return duration % VILLAGE_CHECK_INTERVAL_TICKS == 0;
    }

    @Override
    public boolean method_5572(class_1309 entity, int amplifier) {
        // The raid manager is reached only after both player checks pass, so it is never called
        // for other entities.
        if (entity instanceof class_3222 player
                && !player.method_7325()
                && TuskenRaidManager.tryStartOrJoinRaid(player, amplifier)) {
            return false;
        }
        return true;
    }
}
