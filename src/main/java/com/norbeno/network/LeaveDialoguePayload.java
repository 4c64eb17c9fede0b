/*
 * Carries only an entity id for leaving a dialogue. It has the same shape and codec as
 * CloseDialoguePayload, so only TYPE, with its own id string, tells the two apart on the wire.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record LeaveDialoguePayload(int entityId) implements class_8710 {
    public static final class_8710.class_9154<LeaveDialoguePayload> TYPE = new class_8710.class_9154<>(SwbbIds.id("leave_dialogue"));
    public static final class_9139<ByteBuf, LeaveDialoguePayload> STREAM_CODEC = class_9139.method_56434(
            class_9135.field_48550, LeaveDialoguePayload::entityId, LeaveDialoguePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
