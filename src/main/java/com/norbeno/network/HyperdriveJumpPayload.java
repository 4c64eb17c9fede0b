/*
 * Carries two class_2960 ids, system then destination, both through class_2960.field_48267.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record HyperdriveJumpPayload(class_2960 system, class_2960 destination)
        implements class_8710 {
    public static final class_8710.class_9154<HyperdriveJumpPayload> TYPE = new class_8710.class_9154<>(SwbbIds.id("hyperdrive_jump"));
    /**
     * Both fields share one type and codec, so swapping the pairs would not fail to decode; it
     * would silently swap system and destination.
     */
    public static final class_9139<ByteBuf, HyperdriveJumpPayload> STREAM_CODEC = class_9139.method_56435(
            class_2960.field_48267, HyperdriveJumpPayload::system,
            class_2960.field_48267, HyperdriveJumpPayload::destination,
            HyperdriveJumpPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
