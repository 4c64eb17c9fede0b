package com.norbeno.network;

import java.util.function.Consumer;

/**
 * Keeps client-only settlement debug handling out of the common packet classes.
 * The handler is set at runtime.
 */
public final class SettlementDebugClientHooks {
    /**
     * Does nothing until setHandler runs. Passing null there makes every later accept throw
     * NullPointerException.
     */
    private static Consumer<SyncSettlementBoundsPayload> handler = payload -> {};

    private SettlementDebugClientHooks() {}

    public static void setHandler(Consumer<SyncSettlementBoundsPayload> newHandler) {
        handler = newHandler;
    }

    public static void accept(SyncSettlementBoundsPayload payload) {
        handler.accept(payload);
    }
}
