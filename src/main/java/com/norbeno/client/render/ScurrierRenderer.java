/*
 * Renders the scurrier through the shared entity renderer with a single fixed texture. It halves
 * the scurrier's size on every axis when method_6109 is true.
 */
package com.norbeno.client.render;

import com.norbeno.entity.mob.ScurrierEntity;

import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_5601;
import net.minecraft.class_5617;

public final class ScurrierRenderer extends SwbbEntityRenderer<ScurrierEntity> {
	public ScurrierRenderer(
		class_5617.class_5618 context,
		class_2960 model,
		class_5601 layer,
		class_2960 texture
	) {
		super(context, model, layer, .3F, false, texture);
	}

	@Override
	protected void method_4042(
		ScurrierEntity scurrier,
		class_4587 poseStack,
		float partialTick
	) {
		if (scurrier.method_6109()) poseStack.method_22905(.5F, .5F, .5F);
	}
}
