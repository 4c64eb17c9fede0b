/*
 * Carries only the id of the entity whose dialogue is closing. The single-field method_56434 pairs
 * the int codec with entityId and rebuilds the record from that one value.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record CloseDialoguePayload(int entityId) implements class_8710 {
    public static final class_8710.class_9154<CloseDialoguePayload> TYPE = new class_8710.class_9154<>(SwbbIds.id("close_dialogue"));
    public static final class_9139<ByteBuf, CloseDialoguePayload> STREAM_CODEC = class_9139.method_56434(
            class_9135.field_48550, CloseDialoguePayload::entityId, CloseDialoguePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
