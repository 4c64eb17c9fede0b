/*
 * Carries two lists of integer boxes, settlement bounds and building bounds, stored as
 * unmodifiable copies. Box.of turns a class_3341 into six ints. The two distance methods give a
 * point's squared distance outside a box. The payload type matches what
 * SettlementDebugClientHooks.accept takes.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_3341;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Server-authored settlement and building bounds for client debug rendering.
 * Boxes are immutable primitive data.
 */
public record SyncSettlementBoundsPayload(
        java.util.List<Box> boxes, java.util.List<Box> buildings) implements class_8710 {
    /**
     * For callers without buildings; it routes through the canonical constructor with an empty
     * List.of().
     */
    public SyncSettlementBoundsPayload(java.util.List<Box> boxes) {
        this(boxes, java.util.List.of());
    }

    /**
     * List.copyOf stores unmodifiable copies and throws NullPointerException on a null list or
     * element. Decoding also passes through here.
     */
    public SyncSettlementBoundsPayload {
        boxes = java.util.List.copyOf(boxes);
        buildings = java.util.List.copyOf(buildings);
    }

    public static final class_8710.class_9154<SyncSettlementBoundsPayload> TYPE =
            new class_8710.class_9154<>(SwbbIds.id("sync_settlement_bounds"));

    /**
     * Wraps the private Box.STREAM_CODEC as list codecs, passing 32 to method_58000 for settlement
     * boxes and 256 for buildings.
     */
    public static final class_9139<ByteBuf, SyncSettlementBoundsPayload> STREAM_CODEC =
            class_9139.method_56435(
                    Box.STREAM_CODEC.method_56433(class_9135.method_58000(32)), SyncSettlementBoundsPayload::boxes,
                    Box.STREAM_CODEC.method_56433(class_9135.method_58000(256)), SyncSettlementBoundsPayload::buildings,
                    SyncSettlementBoundsPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    public record Box(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        private static final class_9139<ByteBuf, Box> STREAM_CODEC =
                class_9139.method_58025(
                        class_9135.field_49675, Box::minX,
                        class_9135.field_49675, Box::minY,
                        class_9135.field_49675, Box::minZ,
                        class_9135.field_49675, Box::maxX,
                        class_9135.field_49675, Box::maxY,
                        class_9135.field_49675, Box::maxZ,
                        Box::new);

        public static Box of(class_3341 bounds) {
            return new Box(bounds.method_35415(), bounds.method_35416(), bounds.method_35417(),
                    bounds.method_35418(), bounds.method_35419(), bounds.method_35420());
        }

        /**
         * Each max counts as a whole block, so distance is measured to max + 1 and points inside
         * give 0 per axis. With minX 0 and maxX 4: x = -2 gives dx 2, x = 3 gives 0, and x = 7
         * gives 7 - 5 = 2.
         */
        public double distanceSqr(double x, double y, double z) {
            double dx = x < minX ? minX - x : Math.max(0.0D, x - (maxX + 1.0D));
            double dy = y < minY ? minY - y : Math.max(0.0D, y - (maxY + 1.0D));
            double dz = z < minZ ? minZ - z : Math.max(0.0D, z - (maxZ + 1.0D));
            return dx * dx + dy * dy + dz * dz;
        }

        /**
         * Ignores y and measures to maxX and maxZ themselves. With minX 0 and maxX 4, x = 4.5
         * gives dx 0.5 here but 0 in distanceSqr.
         */
        public double horizontalDistanceSqr(double x, double z) {
            double dx = x < minX ? minX - x : Math.max(0.0D, x - maxX);
            double dz = z < minZ ? minZ - z : Math.max(0.0D, z - maxZ);
            return dx * dx + dz * dz;
        }
    }
}
