/*
 * Draws the items held in the refinery's first three slots inside the block, one per slot at fixed
 * heights, skipping empty slots. Each item is centred, turned by the block's facing, turned a
 * further 90 degrees and scaled to 0.42.
 */
package com.norbeno.client.render;

import com.norbeno.block.RefineryBlockEntity;

import net.minecraft.class_2383;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_827;
import net.minecraft.class_918;

public final class RefineryRenderer implements class_827<RefineryBlockEntity> {
	/**
	 * Heights in block units for slots 0, 1 and 2, so slot 2's item sits 0.65 of a block up. The
	 * loop indexes this array directly, so it needs one entry per slot drawn.
	 */
	private static final float[] SLOT_HEIGHTS = { 0.23F, 0.44F, 0.65F };
	private static final float ITEM_SCALE = 0.42F;

	private final class_918 itemRenderer;

	public RefineryRenderer(class_5614.class_5615 context) {
		itemRenderer = context.method_43335();
	}

	@Override
	public void method_3569(
		RefineryBlockEntity refinery,
		float partialTick,
		class_4587 poseStack,
		class_4597 bufferSource,
		int packedLight,
		int packedOverlay
	) {
		var facing = refinery.method_11010().method_11654(class_2383.field_11177);
		// The packed position is cast to int, and the slot index is added below. Each slot at a
		// position therefore gets the same distinct seed on every frame.
		int seed = (int) refinery.method_11016().method_10063();
		for (int slot = 0; slot < 3; slot++) {
			var stack = refinery.method_5438(slot);
			if (stack.method_7960()) continue;
			// Push and pop bracket each item, so its translation, rotations and scale never carry
			// into the next slot or back to the caller.
			poseStack.method_22903();
			poseStack.method_46416(0.5F, SLOT_HEIGHTS[slot], 0.5F);
			// Negating the facing's angle turns the item to match the block.
			poseStack.method_22907(class_7833.field_40716.rotationDegrees(-facing.method_10144()));
			poseStack.method_22907(class_7833.field_40714.rotationDegrees(90.0F));
			poseStack.method_22905(ITEM_SCALE, ITEM_SCALE, ITEM_SCALE);
			itemRenderer.method_23178(
				stack,
				class_811.field_4319,
				packedLight,
				packedOverlay,
				poseStack,
				bufferSource,
				refinery.method_10997(),
				seed + slot
			);
			poseStack.method_22909();
		}
	}
}
