/*
 * Carries an entity id and a DialoguePresentation for opening a dialogue. The presentation is
 * encoded by wrapping DialoguePresentation.CODEC with class_9135.method_56368, so its wire shape
 * follows that codec. DialogueClientHooks.open receives the whole record.
 */
package com.norbeno.network;

import com.norbeno.dialogue.DialoguePresentation;
import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record OpenDialoguePayload(int entityId, DialoguePresentation presentation) implements class_8710 {
    public static final class_8710.class_9154<OpenDialoguePayload> TYPE = new class_8710.class_9154<>(SwbbIds.id("open_dialogue"));
    public static final class_9139<ByteBuf, OpenDialoguePayload> STREAM_CODEC = class_9139.method_56435(
            class_9135.field_48550, OpenDialoguePayload::entityId,
            class_9135.method_56368(DialoguePresentation.CODEC), OpenDialoguePayload::presentation,
            OpenDialoguePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
