package com.norbeno.platform;

import com.norbeno.item.CoaxiumFuel;

import net.neoforged.neoforge.event.furnace.FurnaceFuelBurnTimeEvent;

/** Gives coaxium fuel its burn time in vanilla furnace-family blocks. */
public final class SwbbNeoForgeFuelEvents {
    private SwbbNeoForgeFuelEvents() {
    }

    public static void onFurnaceFuelBurnTime(FurnaceFuelBurnTimeEvent event) {
        if (CoaxiumFuel.isCoaxiumFuel(event.getItemStack())) {
            // 4800 ticks is 24 smelts at 200 ticks each, three times coal.
            event.setBurnTime(4800);
        }
    }
}
