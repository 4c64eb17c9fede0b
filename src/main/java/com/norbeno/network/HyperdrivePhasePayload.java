/*
 * Carries three ints, phase, elapsed ticks and trace id, the same values
 * HyperdriveClientHooks.onPhase takes. The codec writes them in that order with one int codec and
 * checks no range, so any int value arrives as sent.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record HyperdrivePhasePayload(int phase, int elapsedTicks, int traceId) implements class_8710 {
    public static final class_8710.class_9154<HyperdrivePhasePayload> TYPE = new class_8710.class_9154<>(SwbbIds.id("hyperdrive_phase"));
    public static final class_9139<ByteBuf, HyperdrivePhasePayload> STREAM_CODEC = class_9139.method_56436(
            class_9135.field_48550, HyperdrivePhasePayload::phase,
            class_9135.field_48550, HyperdrivePhasePayload::elapsedTicks,
            class_9135.field_48550, HyperdrivePhasePayload::traceId,
            HyperdrivePhasePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
