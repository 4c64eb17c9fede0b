package com.norbeno.network;

import java.util.function.Consumer;

/**
 * Keeps client-only starfighter state handling out of the common packet classes.
 * The handler is set at runtime.
 */
public final class StarfighterClientHooks {
    /**
     * Until setHandler installs a consumer, incoming starfighter state is discarded. Passing null
     * makes later accept calls throw.
     */
    private static Consumer<StarfighterStatePayload> handler = payload -> {};

    private StarfighterClientHooks() {}

    public static void setHandler(Consumer<StarfighterStatePayload> newHandler) {
        handler = newHandler;
    }

    public static void accept(StarfighterStatePayload payload) {
        handler.accept(payload);
    }
}
