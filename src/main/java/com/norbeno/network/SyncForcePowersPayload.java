/*
 * Sends every Force power definition, keyed by class_2960 id, in one map. Decoding builds the map
 * through HashMap::new, so the receiver always gets a HashMap.
 */
package com.norbeno.network;

import com.norbeno.force.ForcePowerDefinition;
import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Server -> client: Force power definitions. */
public record SyncForcePowersPayload(Map<class_2960, ForcePowerDefinition> powers)
        implements class_8710 {
    public static final class_8710.class_9154<SyncForcePowersPayload> TYPE =
            new class_8710.class_9154<>(SwbbIds.id("sync_force_powers"));

    /**
     * Mirrors SyncBlasterDataPayload: field_48267 for keys, and ForcePowerDefinition.CODEC adapted
     * by class_9135.method_56368 for values. Changing ForcePowerDefinition.CODEC changes this wire
     * format too.
     */
    public static final class_9139<ByteBuf, SyncForcePowersPayload> STREAM_CODEC =
            class_9135.method_56377(HashMap::new, class_2960.field_48267,
                            class_9135.method_56368(ForcePowerDefinition.CODEC))
                    .method_56432(SyncForcePowersPayload::new, SyncForcePowersPayload::powers);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
