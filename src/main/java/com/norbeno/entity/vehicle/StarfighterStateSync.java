/*
 * A static hook forwards a starfighter's state payload to whichever Broadcaster was last installed
 * with setBroadcaster; until one is installed, broadcast silently does nothing.
 */
package com.norbeno.entity.vehicle;

import com.norbeno.network.StarfighterStatePayload;

public final class StarfighterStateSync {
    private static Broadcaster broadcaster = (fighter, payload) -> {
    };

    private StarfighterStateSync() {}

    public static void setBroadcaster(Broadcaster value) { broadcaster = value; }
    /**
     * Reads the current broadcaster at call time, so replacing it takes effect on the next send.
     */
    static void broadcast(SwbbStarfighterEntity fighter, StarfighterStatePayload payload) {
        broadcaster.send(fighter, payload);
    }

    @FunctionalInterface
    public interface Broadcaster {
        void send(SwbbStarfighterEntity fighter, StarfighterStatePayload payload);
    }
}
