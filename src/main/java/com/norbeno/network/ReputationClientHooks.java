package com.norbeno.network;

import com.norbeno.reputation.Reputation;

import java.util.function.Consumer;

/**
 * Bridge so common network receivers don't reference client-only classes.
 * The handler is set at runtime.
 */
public final class ReputationClientHooks {
    /**
     * Starts as a no-op, so values accepted before setHandler is called are dropped rather than
     * failing.
     */
    private static Consumer<Reputation> handler = reputation -> {};

    private ReputationClientHooks() {}

    public static void setHandler(Consumer<Reputation> newHandler) {
        handler = newHandler;
    }

    public static void accept(Reputation reputation) {
        handler.accept(reputation);
    }
}
