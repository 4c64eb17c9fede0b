/*
 * Carries a single float charge for Force lightning. The compact constructor passes charge through
 * class_3532.method_15363 with bounds 0.0 and 1.0. The codec rebuilds the record through that
 * constructor, so decoded values go through the same step.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_3532;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ForceLightningChargePayload(float charge) implements class_8710 {
    public static final class_8710.class_9154<ForceLightningChargePayload> TYPE = new class_8710.class_9154<>(SwbbIds.id("force_lightning_charge"));
    public static final class_9139<ByteBuf, ForceLightningChargePayload> STREAM_CODEC = class_9139.method_56434(
            class_9135.field_48552, ForceLightningChargePayload::charge, ForceLightningChargePayload::new);

    public ForceLightningChargePayload {
        charge = class_3532.method_15363(charge, 0.0F, 1.0F);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
