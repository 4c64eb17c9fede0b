/*
 * Carries the int id of a hit target as a one-field payload. STREAM_CODEC writes only targetId and
 * rebuilds the record from it, so nothing else travels with it.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record CombatHitPayload(int targetId) implements class_8710 {
    public static final class_8710.class_9154<CombatHitPayload> TYPE = new class_8710.class_9154<>(SwbbIds.id("combat_hit"));
    public static final class_9139<ByteBuf, CombatHitPayload> STREAM_CODEC = class_9139.method_56434(
            class_9135.field_48550, CombatHitPayload::targetId, CombatHitPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
