/*
 * Draws a sliding door's panel for the block half equal to field_12607 only, shifted sideways by
 * the door's openness at this partial tick. The panel is the door's own state with RENDERING_PANEL
 * set to true. It moves along SlidingDoorBlock.rightDirection.
 */
package com.norbeno.client.render;

import com.norbeno.block.SlidingDoorBlock;
import com.norbeno.block.SlidingDoorBlockEntity;

import net.minecraft.class_2323;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_776;
import net.minecraft.class_827;

public final class SlidingDoorRenderer implements class_827<SlidingDoorBlockEntity> {
	private final class_776 blockRenderer;

	public SlidingDoorRenderer(class_5614.class_5615 context) {
		blockRenderer = context.method_32141();
	}

	@Override
	public void method_3569(
		SlidingDoorBlockEntity door,
		float partialTick,
		class_4587 poseStack,
		class_4597 bufferSource,
		int packedLight,
		int packedOverlay
	) {
		class_2680 state = door.method_11010();
		// method_3563 uses the same half test, so the two checks must stay in step.
		if (state.method_11654(class_2323.field_10946) != class_2756.field_12607) return;

		var right = SlidingDoorBlock.rightDirection(state);
		// Travel is 13/16 of a block when openness is 1. An openness of 0.5 gives 6.5 / 16 =
		// 0.40625 blocks.
		float travel = 13.0F * door.openness(partialTick) / 16.0F;
		var panelState = state.method_11657(SlidingDoorBlock.RENDERING_PANEL, true);
		poseStack.method_22903();
		// Only the x and z parts of the direction move the panel, so it never shifts vertically.
		poseStack.method_46416(right.method_10148() * travel, 0.0F, right.method_10165() * travel);
		blockRenderer.method_3353(panelState, poseStack, bufferSource, packedLight, packedOverlay);
		poseStack.method_22909();
	}

	@Override
	public boolean method_3563(SlidingDoorBlockEntity door) {
		return door.method_11010().method_11654(class_2323.field_10946) == class_2756.field_12607;
	}
}
