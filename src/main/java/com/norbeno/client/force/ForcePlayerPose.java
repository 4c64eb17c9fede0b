/*
 * Bends the main arm into a casting pose scaled by ForceClientVisuals.progress: in third person by
 * blending the model's arm angles, in first person by moving and rotating the pose stack. A
 * progress of zero or less changes nothing.
 */
package com.norbeno.client.force;

import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_746;
import net.minecraft.class_7833;

public final class ForcePlayerPose {
	private ForcePlayerPose() {
	}

	public static void applyThirdPerson(class_572<?> model, class_1309 entity, float partialTick) {
		if (!(entity instanceof class_1657))
			return;
		float amount = ForceClientVisuals.progress(entity, partialTick);
		if (amount <= 0.0F)
			return;
		class_1306 side = entity.method_6068();
		class_630 arm = side == class_1306.field_6183 ? model.field_3401 : model.field_27433;
		// Point the main arm forward along the head's pitch
		float targetX = -1.5707964F + model.field_3398.field_3654;
		float targetY = model.field_3398.field_3675 + (side == class_1306.field_6183 ? -0.06F : 0.06F);
		// Interpolation by amount keeps the animated angle at 0 and reaches the target at 1; -π/2
		// plus the head pitch holds the arm along the gaze.
		arm.field_3654 = class_3532.method_17821(amount, arm.field_3654, targetX);
		arm.field_3675 = class_3532.method_17821(amount, arm.field_3675, targetY);
		arm.field_3674 = class_3532.method_17821(amount, arm.field_3674, side == class_1306.field_6183 ? 0.04F : -0.04F);
		// Player models copy the posed arm's transform into the matching extra part so it follows.
		if (model instanceof class_591<?> playerModel) {
			if (side == class_1306.field_6183)
				playerModel.field_3486.method_17138(model.field_3401);
			else
				playerModel.field_3484.method_17138(model.field_27433);
		}
	}

	public static void applyFirstPerson(class_4587 poseStack, class_746 player, class_1268 hand, float partialTick) {
		if (hand != class_1268.field_5808)
			return;
		float amount = ForceClientVisuals.progress(player, partialTick);
		if (amount <= 0.0F)
			return;
		float side = player.method_6068() == class_1306.field_6183 ? 1.0F : -1.0F;
		// Each offset and angle scales with amount and is mirrored for a left main arm; at 0.5 the
		// pitch is -24 degrees.
		poseStack.method_46416(-0.10F * side * amount, -0.10F * amount, -0.28F * amount);
		poseStack.method_22907(class_7833.field_40714.rotationDegrees(-48.0F * amount));
		poseStack.method_22907(class_7833.field_40716.rotationDegrees(-side * 7.0F * amount));
		poseStack.method_22907(class_7833.field_40718.rotationDegrees(-side * 3.0F * amount));
	}
}
