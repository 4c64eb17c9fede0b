/*
 * Describes a Force cast visual: the casting entity, the power id, its Phase and a charge tick
 * count, written in that order. Phase goes on the wire as an int through PHASE_CODEC. That codec
 * is built on the int codec with fromId for reading and id for writing.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ForceCastVisualPayload(
        int entityId,
        class_2960 power,
        ForceCastVisualPayload.Phase phase,
        int chargeTicks
) implements class_8710 {
    public static final class_8710.class_9154<ForceCastVisualPayload> TYPE = new class_8710.class_9154<>(SwbbIds.id("force_cast_visual"));
    private static final class_9139<ByteBuf, Phase> PHASE_CODEC = class_9135.field_48550.method_56432(Phase::fromId, Phase::id);
    public static final class_9139<ByteBuf, ForceCastVisualPayload> STREAM_CODEC = class_9139.method_56905(
            class_9135.field_48550, ForceCastVisualPayload::entityId,
            class_2960.field_48267, ForceCastVisualPayload::power,
            PHASE_CODEC, ForceCastVisualPayload::phase,
            class_9135.field_48550, ForceCastVisualPayload::chargeTicks,
            ForceCastVisualPayload::new);

    public enum Phase {
        /**
         * The ids are set explicitly instead of coming from ordinal, so reordering the constants
         * keeps the wire values.
         */
        CHARGING(0),
        RELEASED(1),
        CANCELLED(2);

        private final int id;

        Phase(int id) {
            this.id = id;
        }

        public int id() {
            return id;
        }

        /**
         * Unknown ids fall back to CHARGING instead of failing; for example 7 or -1 both decode as
         * CHARGING, and 0 reaches it through the default branch.
         */
        public static Phase fromId(int id) {
            return switch (id) {
                case 1 -> RELEASED;
                case 2 -> CANCELLED;
                default -> CHARGING;
            };
        }
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
