/*
 * Carries two float kicks, pitch then yaw, as a payload named by TYPE. STREAM_CODEC pairs each
 * field's float codec with its accessor and rebuilds the record through its constructor.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record BlasterRecoilPayload(float pitchKick, float yawKick) implements class_8710 {
    public static final class_8710.class_9154<BlasterRecoilPayload> TYPE = new class_8710.class_9154<>(SwbbIds.id("blaster_recoil"));
    /**
     * Both ends must use this codec, so reordering or changing a pair changes the wire format.
     */
    public static final class_9139<ByteBuf, BlasterRecoilPayload> STREAM_CODEC = class_9139.method_56435(
            class_9135.field_48552, BlasterRecoilPayload::pitchKick,
            class_9135.field_48552, BlasterRecoilPayload::yawKick,
            BlasterRecoilPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
