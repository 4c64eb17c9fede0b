/*
 * Pairs an open container's id with a seller id. ShopSellerSync.send builds it on the server side,
 * and its two ints match the arguments of ShopClientHooks.onOpen.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Tells the client which seller an open shop container belongs to. */
public record ShopOpenPayload(int containerId, int sellerId) implements class_8710 {
    public static final class_8710.class_9154<ShopOpenPayload> TYPE =
            new class_8710.class_9154<>(SwbbIds.id("shop_open"));

    /**
     * Writes containerId and then sellerId, both with class_9135.field_48550. Decoding reads them
     * back in that order, so swapping the pairs here would silently swap the two values.
     */
    public static final class_9139<ByteBuf, ShopOpenPayload> STREAM_CODEC =
            class_9139.method_56435(
                    class_9135.field_48550, ShopOpenPayload::containerId,
                    class_9135.field_48550, ShopOpenPayload::sellerId,
                    ShopOpenPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
