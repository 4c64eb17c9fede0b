/*
 * Carries a dimension id as a class_2960 and the UUID of the client's root vehicle. They are
 * written in that order, with class_2960.field_48267 and then class_4844.field_48453, and rebuilt
 * through the constructor.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record HyperdriveArrivalReadyPayload(class_2960 dimension, UUID clientRootVehicle)
        implements class_8710 {
    public static final class_8710.class_9154<HyperdriveArrivalReadyPayload> TYPE = new class_8710.class_9154<>(
            SwbbIds.id("hyperdrive_arrival_ready"));
    public static final class_9139<ByteBuf, HyperdriveArrivalReadyPayload> STREAM_CODEC = class_9139.method_56435(
            class_2960.field_48267, HyperdriveArrivalReadyPayload::dimension,
            class_4844.field_48453, HyperdriveArrivalReadyPayload::clientRootVehicle,
            HyperdriveArrivalReadyPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
