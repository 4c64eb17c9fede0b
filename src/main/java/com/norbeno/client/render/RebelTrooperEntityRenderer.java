/*
 * Renders rebel troopers as humanoids. Each frame it chooses between two models by
 * HumanoidArmGeometry.isSlim and sets method_2805 to true only for HUMAN troopers. The layer list
 * gets RebelSpeciesLayer at its front and a class_970 layer at its end. The texture comes from
 * class_1068.method_4648 applied to the entity's method_5667 value.
 */
package com.norbeno.client.render;

import com.norbeno.client.model.HumanoidArmGeometry;
import com.norbeno.entity.mob.RebelTrooperEntity;

import net.minecraft.class_1068;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_909;
import net.minecraft.class_970;

public final class RebelTrooperEntityRenderer
	extends class_909<RebelTrooperEntity, class_591<RebelTrooperEntity>> {
	private final class_591<RebelTrooperEntity> wideModel;
	private final class_591<RebelTrooperEntity> slimModel;

	public RebelTrooperEntityRenderer(class_5617.class_5618 context) {
		super(context, new class_591<RebelTrooperEntity>(context.method_32167(class_5602.field_27577), false), .5F);
		// The model handed to super is kept as wideModel, because field_4737 is overwritten every
		// frame and that model would otherwise be lost.
		wideModel = method_4038();
		slimModel = new class_591<RebelTrooperEntity>(context.method_32167(class_5602.field_27581), true);
		// Inserted at index 0, so the species layer comes before any layer already in field_4738
		// and before the one added next.
		field_4738.add(0, new RebelSpeciesLayer(this, context));
		method_4046(new class_970<>(
			this,
			new class_572<>(context.method_32167(class_5602.field_27579)),
			new class_572<>(context.method_32167(class_5602.field_27580)),
			context.method_48481()
		));
	}

	@Override
	public void method_4054(
		RebelTrooperEntity entity,
		float entityYaw,
		float partialTick,
		class_4587 poseStack,
		class_4597 buffer,
		int packedLight
	) {
		// The model is chosen before super runs, because super works with whatever field_4737
		// holds at that moment.
		field_4737 = HumanoidArmGeometry.isSlim(entity) ? slimModel : wideModel;
		field_4737.method_2805(
			entity.getSpecies() == RebelTrooperEntity.Species.HUMAN
		);
		super.method_4054(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
	}

	@Override
	public class_2960 method_3931(RebelTrooperEntity entity) {
		return class_1068.method_4648(entity.method_5667()).comp_1626();
	}
}
