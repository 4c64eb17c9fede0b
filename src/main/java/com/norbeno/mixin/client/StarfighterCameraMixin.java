/*
 * Shifts the camera for players riding starfighters. Two hooks run just before setup calls
 * getMaxZoom: one lifts the viewpoint and the other lengthens the distance argument. Both take
 * their size from one helper, which returns 4 for a Jedi fighter, 2 for any other
 * SwbbStarfighterEntity and 0 otherwise. A third hook runs at the end of setup. When the view is
 * not detached and the entity rides a SwbbStarfighterEntity, it replaces the rotation and position
 * that setup computed with the fighter's own visual pose.
 */
package com.norbeno.mixin.client;

import com.norbeno.entity.vehicle.JediStarfighterEntity;
import com.norbeno.entity.vehicle.SwbbStarfighterEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4184.class)
public abstract class StarfighterCameraMixin {
	@Shadow private class_1297 field_18711;
	@Shadow protected abstract void method_19325(float yRot, float xRot);
	@Shadow protected abstract void method_19322(class_243 position);

	@ModifyArg(
			method = "setup",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4184;getMaxZoom(F)F"),
			index = 0
	)
	private float swbb$moveStarfighterCameraBack(float distance) {
		// Adds the helper offset to argument 0 of getMaxZoom. For example, a distance of 4 with a
		// Jedi fighter becomes 8, and it stays unchanged when the offset is 0.
		return distance + swbb$thirdPersonCameraOffset(this.field_18711);
	}

	// Raise the third-person viewpoint before the zoom distance is computed.
	@Inject(
			method = "setup",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4184;getMaxZoom(F)F")
	)
	private void swbb$moveStarfighterCameraUp(
			class_1922 level, class_1297 cameraEntity, boolean detached,
			boolean mirror, float partialTick, CallbackInfo ci) {
		float offset = swbb$thirdPersonCameraOffset(cameraEntity);
		// A zero offset means no starfighter is ridden, so the position is left alone.
		if (offset > 0.0F) {
			class_4184 camera = (class_4184) (Object) this;
			// Adds the offset to the y of the vector from method_19326 and passes the result to
			// method_19322, so a Jedi fighter lifts the viewpoint by 4.
			this.method_19322(camera.method_19326().method_1031(0.0D, offset, 0.0D));
		}
	}

	/**
	 * Extra chase distance for the starfighter the camera entity rides. A
	 * missing camera entity or any other vehicle yields zero.
	 */
	private static float swbb$thirdPersonCameraOffset(class_1297 cameraEntity) {
		// The field read by the ModifyArg hook may be null, so this returns zero instead of
		// dereferencing it.
		if (cameraEntity == null) {
			return 0.0F;
		}
		// The Jedi test runs before the general SwbbStarfighterEntity test, so a vehicle that
		// matches both gets 4, not 2.
		if (cameraEntity.method_5854() instanceof JediStarfighterEntity) {
			return 4.0F;
		}
		return cameraEntity.method_5854() instanceof SwbbStarfighterEntity ? 2.0F : 0.0F;
	}

	@Inject(method = "setup", at = @At("TAIL"))
	private void swbb$moveStarfighterCameraForward(
			class_1922 level, class_1297 cameraEntity, boolean detached,
			boolean mirror, float partialTick, CallbackInfo ci) {
		// Detached views are left to the two getMaxZoom hooks, so only the non-detached view is
		// rebuilt here.
		if (detached || !(cameraEntity.method_5854() instanceof SwbbStarfighterEntity fighter)) {
			return;
		}
		class_4184 camera = (class_4184) (Object) this;

		// Align the first-person camera with the fighter's visual orientation
		// and place it at the cockpit eye.
		float yaw = fighter.getVisualYaw(partialTick);
		float pitch = fighter.getVisualPitch(partialTick);
		float roll = fighter.getVisualRoll(partialTick);
		this.method_19325(yaw, pitch);
		// Applies roll after yaw and pitch are set, converting degrees to radians. For example, 90
		// degrees becomes about 1.5708.
		camera.method_23767().rotateZ(roll * ((float) Math.PI / 180.0F));
		// The three basis vectors are rebuilt from the rolled rotation so that the eye offset
		// below follows the roll as well.
		Vector3f look = camera.method_19335().set(0.0F, 0.0F, -1.0F).rotate(camera.method_23767());
		Vector3f up = camera.method_19336().set(0.0F, 1.0F, 0.0F).rotate(camera.method_23767());
		Vector3f left = camera.method_35689().set(-1.0F, 0.0F, 0.0F).rotate(camera.method_23767());
		class_243 pivot = fighter.getVisualPosition(partialTick);
		class_243 eye = fighter.cockpitEyeOffset(cameraEntity.method_5751());
		// Adds eye.x along the negated left vector, eye.y along up and eye.z along look. For
		// example, with no rotation and an eye of (0, 1, 0.5), the result is the pivot plus (0, 1,
		// -0.5).
		class_243 cameraPosition = new class_243(
				pivot.field_1352 - left.x() * eye.field_1352 + up.x() * eye.field_1351 + look.x() * eye.field_1350,
				pivot.field_1351 - left.y() * eye.field_1352 + up.y() * eye.field_1351 + look.y() * eye.field_1350,
				pivot.field_1350 - left.z() * eye.field_1352 + up.z() * eye.field_1351 + look.z() * eye.field_1350);
		// The position is set after the rotation because it is built from the rotated basis.
		this.method_19322(cameraPosition);
	}
}
