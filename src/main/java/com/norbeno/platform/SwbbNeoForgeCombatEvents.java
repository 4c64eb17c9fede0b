/*
 * Turns a lightsaber into a full block: when nothing has blocked the hit yet and
 * LightsaberBlocking allows it, all of the damage is stopped.
 */
package com.norbeno.platform;

import com.norbeno.item.lightsaber.LightsaberBlocking;

import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;

public final class SwbbNeoForgeCombatEvents {
    private SwbbNeoForgeCombatEvents() {
    }

    public static void onShieldBlock(LivingShieldBlockEvent event) {
        // Hits already marked blocked, for example by a shield, are left as they are.
        if (event.getBlocked()) return;
        if (LightsaberBlocking.canBlock(event.getEntity(), event.getDamageSource())) {
            event.setBlocked(true);
            // Block the full damage without wearing down the blocking item.
            event.setBlockedDamage(event.getOriginalBlockedDamage());
            event.setShieldDamage(0.0f);
        }
    }
}
