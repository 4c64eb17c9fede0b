/*
 * Carries a blaster fire request: which hand, the yaw, the pitch and a repeat flag. The four-field
 * codec writes them in declaration order, the booleans with field_48547 and the floats with
 * field_48552. hand() turns the mainHand flag back into a class_1268 value.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_1268;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record FireBlasterPayload(
        boolean mainHand,
        float yaw,
        float pitch,
        boolean repeat
) implements class_8710 {
    public static final class_8710.class_9154<FireBlasterPayload> TYPE = new class_8710.class_9154<>(SwbbIds.id("fire_blaster"));
    public static final class_9139<ByteBuf, FireBlasterPayload> STREAM_CODEC = class_9139.method_56905(
            class_9135.field_48547,
            FireBlasterPayload::mainHand,
            class_9135.field_48552,
            FireBlasterPayload::yaw,
            class_9135.field_48552,
            FireBlasterPayload::pitch,
            class_9135.field_48547,
            FireBlasterPayload::repeat,
            FireBlasterPayload::new
    );

    /**
     * true maps to field_5808 and false to field_5810, so the hand costs a single boolean on the
     * wire.
     */
    public class_1268 hand() {
        return mainHand ? class_1268.field_5808 : class_1268.field_5810;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
