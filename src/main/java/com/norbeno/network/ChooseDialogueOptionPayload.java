/*
 * Carries an entity id and the index of a chosen dialogue option. STREAM_CODEC writes both with
 * the same int codec, entityId before optionIndex, and rebuilds the record through its
 * constructor.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ChooseDialogueOptionPayload(int entityId, int optionIndex) implements class_8710 {
    public static final class_8710.class_9154<ChooseDialogueOptionPayload> TYPE = new class_8710.class_9154<>(SwbbIds.id("choose_dialogue_option"));
    /**
     * Any int value, negative ones included, decodes unchanged, since nothing here checks the
     * index.
     */
    public static final class_9139<ByteBuf, ChooseDialogueOptionPayload> STREAM_CODEC = class_9139.method_56435(
            class_9135.field_48550, ChooseDialogueOptionPayload::entityId,
            class_9135.field_48550, ChooseDialogueOptionPayload::optionIndex,
            ChooseDialogueOptionPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
