package com.norbeno.network;

/** Client hook for opening the shop screen, kept behind common payloads. */
public final class ShopClientHooks {
    public interface OpenHandler { void apply(int containerId, int sellerId); }

    /**
     * The default does nothing, so calling onOpen before setOpenHandler ignores the container and
     * seller ids.
     */
    private static OpenHandler openHandler = (containerId, sellerId) -> {};

    private ShopClientHooks() {}

    public static void setOpenHandler(OpenHandler handler) {
        openHandler = handler;
    }

    public static void onOpen(int containerId, int sellerId) {
        openHandler.apply(containerId, sellerId);
    }
}
