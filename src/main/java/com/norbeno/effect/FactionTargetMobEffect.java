/*
 * Status effect bound to one SettlementFaction that, whenever the duration is a multiple of 20,
 * asks FactionRaidManager to start or join that faction's raid against the affected player. It
 * returns false only when a class_3222 for which method_7325 is false gets a successful raid call,
 * with the amplifier passed through unchanged. Every other entity returns true.
 */
package com.norbeno.effect;

import com.norbeno.world.raid.FactionRaidManager;
import com.norbeno.world.settlement.SettlementFaction;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_3222;
import net.minecraft.class_4081;

final class FactionTargetMobEffect extends class_1291 {
    private static final int SETTLEMENT_CHECK_INTERVAL_TICKS = 20;
    private final SettlementFaction faction;

    FactionTargetMobEffect(class_4081 category, int color, SettlementFaction faction) {
        super(category, color);
        this.faction = faction;
    }

    @Override
    public boolean method_5552(int duration, int amplifier) {
        // Passes on multiples of 20: a duration of 40 runs the tick, and 41 through 59 do not.
        return duration % SETTLEMENT_CHECK_INTERVAL_TICKS == 0;
    }

    @Override
    public boolean method_5572(class_1309 entity, int amplifier) {
        if (!(entity instanceof class_3222 player)) {
            return true;
        }
        // Short-circuit order means the raid manager is never called for a player for whom
        // method_7325 is true.
        if (player.method_7325() || !FactionRaidManager.tryStartOrJoinRaid(player, faction, amplifier)) {
            return true;
        }
        return false;
    }
}
