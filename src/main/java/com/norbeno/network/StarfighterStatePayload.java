package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * The server's authoritative flight state of one starfighter at one server tick, sent to the
 * players tracking it. inputSequence is the last pilot input the server applied.
 */
public record StarfighterStatePayload(int entityId, long serverTick, int inputSequence,
                                      double x, double y, double z,
                                      double velocityX, double velocityY, double velocityZ,
                                      float yaw, float pitch, float roll, float throttle) implements class_8710 {
    public static final class_8710.class_9154<StarfighterStatePayload> TYPE = new class_8710.class_9154<>(SwbbIds.id("starfighter_state"));
    /**
     * Fields go on the wire in declaration order: entity id, tick, sequence, position, velocity,
     * then yaw, pitch, roll and throttle. The decoder reads them back in the same order.
     */
    public static final class_9139<ByteBuf, StarfighterStatePayload> STREAM_CODEC = class_9139.method_56437(
            (buffer, payload) -> {
                class_9135.field_48550.encode(buffer, payload.entityId);
                class_9135.field_48551.encode(buffer, payload.serverTick);
                class_9135.field_48550.encode(buffer, payload.inputSequence);
                buffer.writeDouble(payload.x);
                buffer.writeDouble(payload.y);
                buffer.writeDouble(payload.z);
                buffer.writeDouble(payload.velocityX);
                buffer.writeDouble(payload.velocityY);
                buffer.writeDouble(payload.velocityZ);
                buffer.writeFloat(payload.yaw);
                buffer.writeFloat(payload.pitch);
                buffer.writeFloat(payload.roll);
                buffer.writeFloat(payload.throttle);
            },
            buffer -> new StarfighterStatePayload(
                    class_9135.field_48550.decode(buffer),
                    class_9135.field_48551.decode(buffer),
                    class_9135.field_48550.decode(buffer),
                    buffer.readDouble(), buffer.readDouble(), buffer.readDouble(),
                    buffer.readDouble(), buffer.readDouble(), buffer.readDouble(),
                    buffer.readFloat(), buffer.readFloat(), buffer.readFloat(), buffer.readFloat()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
