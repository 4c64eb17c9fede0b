/*
 * Describes a Force lightning effect from a source entity at a given rank toward one to four
 * endpoint vectors. The encoder writes the source id, rank and endpoint count with the int codec,
 * then three raw doubles per endpoint. The decoder reads them back in the same order.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ForceLightningVisualPayload(int sourceEntityId, int rank, List<class_243> endpoints)
        implements class_8710 {
    public static final class_8710.class_9154<ForceLightningVisualPayload> TYPE = new class_8710.class_9154<>(SwbbIds.id("force_lightning_visual"));
    /**
     * Written by hand so the variable-length endpoint list can be framed with a count and checked
     * on decode.
     */
    public static final class_9139<ByteBuf, ForceLightningVisualPayload> STREAM_CODEC = class_9139.method_56437(
            (buffer, payload) -> {
                class_9135.field_48550.encode(buffer, payload.sourceEntityId);
                class_9135.field_48550.encode(buffer, payload.rank);
                // The size goes before the points so the decoder knows how many triples to read;
                // two endpoints give one int followed by six doubles.
                class_9135.field_48550.encode(buffer, payload.endpoints.size());
                for (class_243 endpoint : payload.endpoints) {
                    buffer.writeDouble(endpoint.field_1352);
                    buffer.writeDouble(endpoint.field_1351);
                    buffer.writeDouble(endpoint.field_1350);
                }
            },
            buffer -> {
                int sourceEntityId = class_9135.field_48550.decode(buffer);
                int rank = class_9135.field_48550.decode(buffer);
                int count = class_9135.field_48550.decode(buffer);
                // The encoder does not check this bound, so a payload built with zero or five
                // endpoints encodes but makes the receiving side throw here.
                if (count < 1 || count > 4) {
                    throw new IllegalArgumentException("Invalid Force Lightning endpoint count: " + count);
                }
                List<class_243> endpoints = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    // Java evaluates constructor arguments left to right, so the three reads fill
                    // the components in the order the encoder wrote them, field_1352 first.
                    endpoints.add(new class_243(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()));
                }
                return new ForceLightningVisualPayload(sourceEntityId, rank, List.copyOf(endpoints));
            });

    public ForceLightningVisualPayload {
        // List.copyOf keeps the stored list unmodifiable and throws on a null list or a null
        // element.
        endpoints = List.copyOf(endpoints);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
