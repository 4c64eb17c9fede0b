/*
 * Holds one vehicle control message: an int controls value, yaw, pitch and a sequence number.
 * STREAM_CODEC writes and reads these fields in that order, and TYPE names the message with the
 * "vehicle_control" id.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record VehicleControlPayload(int controls, float yaw, float pitch, int sequence) implements class_8710 {
	public static final class_8710.class_9154<VehicleControlPayload> TYPE =
		new class_8710.class_9154<>(SwbbIds.id("vehicle_control"));
	/**
	 * The codec writes the fields as controls, yaw, pitch, sequence, and it reads them back in
	 * that same order. Sender and receiver must share this codec, or the values land in the wrong
	 * fields.
	 */
	public static final class_9139<ByteBuf, VehicleControlPayload> STREAM_CODEC =
		class_9139.method_56905(
			class_9135.field_48550,
			VehicleControlPayload::controls,
			class_9135.field_48552,
			VehicleControlPayload::yaw,
			class_9135.field_48552,
			VehicleControlPayload::pitch,
			class_9135.field_48550,
			VehicleControlPayload::sequence,
			(controls, yaw, pitch, sequence) -> new VehicleControlPayload(controls, yaw, pitch, sequence)
		);

	/**
	 * Three-argument form for callers that do not track a sequence. Every payload built here
	 * carries sequence 0.
	 */
	public VehicleControlPayload(int controls, float yaw, float pitch) {
		this(controls, yaw, pitch, 0);
	}

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
