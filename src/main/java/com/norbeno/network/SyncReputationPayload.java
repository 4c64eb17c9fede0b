/*
 * Wraps one Reputation encoded by Reputation.CODEC through class_9135.method_56368. The decoded
 * value has the type ReputationClientHooks.accept takes.
 */
package com.norbeno.network;

import com.norbeno.reputation.Reputation;
import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Server → client: the player's reputation. */
public record SyncReputationPayload(Reputation reputation) implements class_8710 {
    public static final class_8710.class_9154<SyncReputationPayload> TYPE =
            new class_8710.class_9154<>(SwbbIds.id("sync_reputation"));

    /**
     * The constructor and reputation() are the two mapping directions. The layout is defined
     * entirely by Reputation.CODEC.
     */
    public static final class_9139<ByteBuf, SyncReputationPayload> STREAM_CODEC =
            class_9135.method_56368(Reputation.CODEC)
                    .method_56432(SyncReputationPayload::new, SyncReputationPayload::reputation);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
