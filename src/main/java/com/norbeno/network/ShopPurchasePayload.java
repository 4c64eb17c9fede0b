/*
 * SwbbNetworking.handleShopPurchase applies this request only when containerId equals the id of
 * the ShopMenu the player has open. A request for any other container is ignored.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Client-to-server purchase request for trade offer `offer`, optionally as a bulk purchase.
 */
public record ShopPurchasePayload(int containerId, int offer, boolean bulk)
        implements class_8710 {
    public static final class_8710.class_9154<ShopPurchasePayload> TYPE =
            new class_8710.class_9154<>(SwbbIds.id("shop_purchase"));

    /**
     * The wire order is containerId, offer, bulk. The two ints use field_48550 and the boolean
     * uses field_48547. Decoding depends on this exact order.
     */
    public static final class_9139<ByteBuf, ShopPurchasePayload> STREAM_CODEC =
            class_9139.method_56436(
                    class_9135.field_48550, ShopPurchasePayload::containerId,
                    class_9135.field_48550, ShopPurchasePayload::offer,
                    class_9135.field_48547, ShopPurchasePayload::bulk,
                    ShopPurchasePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
