/*
 * Builds a ShopOpenPayload from two ints and hands it, with the player, to whichever Sender
 * setSender installed last. Until setSender runs, the default lambda discards every payload.
 */
package com.norbeno.network;

import net.minecraft.class_3222;

/** Sends shop-open payloads through a sender set at runtime. */
public final class ShopSellerSync {
    @FunctionalInterface
    public interface Sender {
        void send(class_3222 player, ShopOpenPayload payload);
    }

    private static Sender sender = (player, payload) -> {};

    private ShopSellerSync() {}

    public static void setSender(Sender value) {
        sender = value;
    }

    public static void send(class_3222 player, int containerId, int sellerId) {
        sender.send(player, new ShopOpenPayload(containerId, sellerId));
    }
}
