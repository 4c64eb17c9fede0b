/*
 * Tells a receiver which animation, named by a class_2960, to play on the entity with entityId.
 * The codec writes the int id first, then the animation through class_2960.field_48267.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record CombatAnimationPayload(int entityId, class_2960 animation) implements class_8710 {
    public static final class_8710.class_9154<CombatAnimationPayload> TYPE = new class_8710.class_9154<>(SwbbIds.id("combat_animation"));
    /**
     * Sender and receiver must share this pair order; reading the animation first would misparse
     * the stream.
     */
    public static final class_9139<ByteBuf, CombatAnimationPayload> STREAM_CODEC = class_9139.method_56435(
            class_9135.field_48550, CombatAnimationPayload::entityId,
            class_2960.field_48267, CombatAnimationPayload::animation,
            CombatAnimationPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
