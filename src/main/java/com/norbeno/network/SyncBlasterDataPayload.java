/*
 * Sends the whole blaster table keyed by class_2960 id. Decoding fills a fresh HashMap, so the
 * receiver gets a mutable map.
 */
package com.norbeno.network;

import com.norbeno.item.blaster.BlasterData;
import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Server → client: full blaster data sync. */
public record SyncBlasterDataPayload(Map<class_2960, BlasterData> data) implements class_8710 {
    public static final class_8710.class_9154<SyncBlasterDataPayload> TYPE =
            new class_8710.class_9154<>(SwbbIds.id("sync_blaster_data"));

    /**
     * Keys use field_48267. Values use BlasterData.CODEC wrapped by class_9135.method_56368. The
     * resulting map codec is then mapped onto the record through the constructor and data().
     */
    public static final class_9139<ByteBuf, SyncBlasterDataPayload> STREAM_CODEC =
            class_9135.method_56377(HashMap::new, class_2960.field_48267, class_9135.method_56368(BlasterData.CODEC))
                    .method_56432(SyncBlasterDataPayload::new, SyncBlasterDataPayload::data);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
