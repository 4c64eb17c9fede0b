/*
 * Sends all hyperdrive system definitions as one map keyed by class_2960 id. Decoding collects the
 * entries into a new HashMap, so each receiver gets its own mutable map.
 */
package com.norbeno.network;

import com.norbeno.space.hyperdrive.HyperdriveSystemDefinition;
import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Server → client: hyperdrive system definitions. */
public record SyncHyperdriveSystemsPayload(Map<class_2960, HyperdriveSystemDefinition> systems)
        implements class_8710 {
    public static final class_8710.class_9154<SyncHyperdriveSystemsPayload> TYPE =
            new class_8710.class_9154<>(SwbbIds.id("sync_hyperdrive_systems"));

    /**
     * Uses the same map layout as the blaster and Force power syncs: field_48267 keys and
     * HyperdriveSystemDefinition.CODEC values through method_56368. The result is mapped onto the
     * record with the constructor and systems().
     */
    public static final class_9139<ByteBuf, SyncHyperdriveSystemsPayload> STREAM_CODEC =
            class_9135.method_56377(HashMap::new, class_2960.field_48267,
                            class_9135.method_56368(HyperdriveSystemDefinition.CODEC))
                    .method_56432(SyncHyperdriveSystemsPayload::new, SyncHyperdriveSystemsPayload::systems);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
