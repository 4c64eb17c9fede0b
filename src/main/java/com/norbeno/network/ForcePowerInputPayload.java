/*
 * Sends a Force power input: the power id, an Action of PRESS, RELEASE or CANCEL, and an int
 * sequence, written in that order. Action travels as an int through ACTION_CODEC, which uses
 * fromId to read and id to write.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ForcePowerInputPayload(class_2960 power, ForcePowerInputPayload.Action action, int sequence)
        implements class_8710 {
    public static final class_8710.class_9154<ForcePowerInputPayload> TYPE = new class_8710.class_9154<>(SwbbIds.id("force_power_input"));
    private static final class_9139<ByteBuf, Action> ACTION_CODEC = class_9135.field_48550.method_56432(
            Action::fromId, Action::id);
    public static final class_9139<ByteBuf, ForcePowerInputPayload> STREAM_CODEC = class_9139.method_56436(
            class_2960.field_48267, ForcePowerInputPayload::power,
            ACTION_CODEC, ForcePowerInputPayload::action,
            class_9135.field_48550, ForcePowerInputPayload::sequence,
            ForcePowerInputPayload::new);

    public enum Action {
        /**
         * Explicit ids, not ordinals, fix the wire values, so the constants can be reordered
         * without changing what is sent.
         */
        PRESS(0),
        RELEASE(1),
        CANCEL(2);

        private final int id;

        Action(int id) {
            this.id = id;
        }

        public int id() {
            return id;
        }

        /**
         * Any id other than 1 or 2 decodes as PRESS; a 5 received from a peer therefore reads as a
         * press.
         */
        public static Action fromId(int id) {
            return switch (id) {
                case 1 -> RELEASE;
                case 2 -> CANCEL;
                default -> PRESS;
            };
        }
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
