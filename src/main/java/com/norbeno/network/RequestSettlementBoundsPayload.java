/*
 * Fieldless request record. The shared INSTANCE is the value senders use and the value the codec
 * is built from.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Asks the server to send settlement bounds. */
public record RequestSettlementBoundsPayload() implements class_8710 {
    public static final RequestSettlementBoundsPayload INSTANCE =
            new RequestSettlementBoundsPayload();

    public static final class_8710.class_9154<RequestSettlementBoundsPayload> TYPE =
            new class_8710.class_9154<>(SwbbIds.id("request_settlement_bounds"));

    /**
     * This codec is typed on class_9129, not ByteBuf like the payloads that have fields. It is
     * built from INSTANCE alone because the record has no components to read or write.
     */
    public static final class_9139<class_9129,
            RequestSettlementBoundsPayload> STREAM_CODEC = class_9139.method_56431(INSTANCE);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
