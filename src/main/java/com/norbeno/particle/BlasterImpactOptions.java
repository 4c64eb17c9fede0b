/*
 * Describes where a blaster impact particle appears. It is either a world-space impact with only a
 * surface normal, or one anchored to an entity by id, with an offset and normal stored in a frame
 * that ignores the entity's facing. onEntity subtracts the entity position from the hit point and
 * rotates both vectors by the negative anchor yaw. Rotating back by anchorYaw of the same entity
 * recovers world-space directions as the entity turns. CODEC and STREAM_CODEC carry the same three
 * fields, and method_10295 reads SwbbParticles.BLASTER_IMPACT, which is null until
 * SwbbParticles.register runs.
 */
package com.norbeno.particle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_5699;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import org.joml.Vector3f;

public record BlasterImpactOptions(int entityId, Vector3f offset, Vector3f normal) implements class_2394 {
	/**
	 * Sentinel id for "not anchored"; isAnchoredToEntity compares against it.
	 */
	public static final int NO_ENTITY = -1;

	/**
	 * When a field is missing, decoding falls back to NO_ENTITY, a zero offset and the upward
	 * normal (0, 1, 0).
	 */
	public static final MapCodec<BlasterImpactOptions> CODEC = RecordCodecBuilder.mapCodec(instance ->
		instance.group(
			Codec.INT.optionalFieldOf("entity_id", NO_ENTITY).forGetter(BlasterImpactOptions::entityId),
			class_5699.field_40723.optionalFieldOf("offset", new Vector3f()).forGetter(BlasterImpactOptions::offset),
			class_5699.field_40723.optionalFieldOf("normal", new Vector3f(0.0F, 1.0F, 0.0F)).forGetter(BlasterImpactOptions::normal)
		).apply(instance, BlasterImpactOptions::new)
	);

	public static final class_9139<ByteBuf, BlasterImpactOptions> STREAM_CODEC = class_9139.method_56436(
		class_9135.field_49675,
		BlasterImpactOptions::entityId,
		class_9135.field_48558,
		BlasterImpactOptions::offset,
		class_9135.field_48558,
		BlasterImpactOptions::normal,
		BlasterImpactOptions::new
	);

	/**
	 * World impacts keep the normal as given, with a zero offset and no rotation.
	 */
	public static BlasterImpactOptions atWorldPosition(class_243 normal) {
		return new BlasterImpactOptions(NO_ENTITY, new Vector3f(), vector(normal));
	}

	public static BlasterImpactOptions onEntity(class_1297 target, class_243 hitPosition, class_243 normal) {
		float yaw = anchorYaw(target);
		// Offset from the entity origin to the hit point. Example: an entity at (10, 64, 10) hit
		// at (10.5, 65, 10) gives (0.5, 1, 0).
		class_243 relative = hitPosition.method_1020(target.method_19538());
		// Rotating by -yaw stores the offset and normal independent of the direction the entity
		// faced at impact.
		return new BlasterImpactOptions(
			target.method_5628(),
			vector(rotateAroundY(relative, -yaw)),
			vector(rotateAroundY(normal, -yaw))
		);
	}

	public boolean isAnchoredToEntity() {
		return entityId != NO_ENTITY;
	}

	/**
	 * Living entities (class_1309) use field_6283, and all other entities use method_36454.
	 */
	public static float anchorYaw(class_1297 entity) {
		return entity instanceof class_1309 living ? living.field_6283 : entity.method_36454();
	}

	/**
	 * Rotates in the x/z plane and leaves y untouched. Example: (1, 0, 0) at 90 degrees has cos 0
	 * and sin 1, giving x = 1·0 − 0·1 = 0 and z = 1·1 + 0·0 = 1, so the result is (0, 0, 1).
	 */
	public static class_243 rotateAroundY(class_243 vector, float degrees) {
		// degrees to radians
		float radians = degrees * 0.017453292F;
		float sin = class_3532.method_15374(radians);
		float cos = class_3532.method_15362(radians);
		return new class_243(
			vector.field_1352 * cos - vector.field_1350 * sin,
			vector.field_1351,
			vector.field_1352 * sin + vector.field_1350 * cos
		);
	}

	/**
	 * Narrows each double component to float.
	 */
	private static Vector3f vector(class_243 value) {
		return new Vector3f((float) value.field_1352, (float) value.field_1351, (float) value.field_1350);
	}

	@Override
	public class_2396<?> method_10295() {
		return SwbbParticles.BLASTER_IMPACT.get();
	}

}
