/*
 * Wraps a single ForceProgression. Its codec is ForceProgression.CODEC adapted by
 * class_9135.method_56368 and mapped to the record, so the wire layout is whatever that codec
 * defines.
 */
package com.norbeno.network;

import com.norbeno.force.ForceProgression;
import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Server → client: Force profile sync. */
public record SyncForceProfilePayload(ForceProgression progression) implements class_8710 {
    public static final class_8710.class_9154<SyncForceProfilePayload> TYPE =
            new class_8710.class_9154<>(SwbbIds.id("sync_force_profile"));

    /**
     * The constructor and progression() are the two directions of the mapping. No other fields are
     * written.
     */
    public static final class_9139<ByteBuf, SyncForceProfilePayload> STREAM_CODEC =
            class_9135.method_56368(ForceProgression.CODEC)
                    .method_56432(SyncForceProfilePayload::new, SyncForceProfilePayload::progression);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
