package com.norbeno.client.render;

import com.norbeno.block.ChainFoodBlockEntity;

import net.minecraft.class_1799;
import net.minecraft.class_2350;
import net.minecraft.class_2465;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_827;
import net.minecraft.class_918;

/**
 * Draws the food items carried by a {@link ChainFoodBlockEntity}, spaced evenly along the chain's
 * axis so they read as being skewered by the line of links.
 */
public final class ChainFoodRenderer implements class_827<ChainFoodBlockEntity> {
    /** Slot offsets along the chain axis, per item count (slots 0..n-1). */
    private static final float[][] ITEM_POSITIONS = {
            {0.5F},
            {0.375F, 0.625F},
            {0.25F, 0.5F, 0.75F}
    };

    private final class_918 itemRenderer;

    public ChainFoodRenderer(class_5614.class_5615 context) {
        itemRenderer = context.method_43335();
    }

    @Override
    public void method_3569(ChainFoodBlockEntity chain, float partialTick, class_4587 poseStack,
                            class_4597 bufferSource, int packedLight, int packedOverlay) {
        // ITEM_POSITIONS has rows only for 1 to 3 items, so itemCount() must stay within 1..3.
        int count = chain.itemCount();
        if (count == 0) {
            return;
        }

        // The block's axis property decides which coordinate the slot offset moves along.
        class_2350.class_2351 axis = chain.method_11010().method_11654(class_2465.field_11459);
        // Seed derived from the block position keeps each item's rendering stable across frames.
        int seed = (int) chain.method_11016().method_10063();

        for (int slot = 0; slot < count; slot++) {
            class_1799 stack = chain.getItem(slot);
            if (stack.method_7960()) {
                continue;
            }
            // The row is picked by total count, not by non-empty slots, so a skipped empty slot
            // leaves its gap. E.g. two items sit at 0.375 and 0.625.
            float along = ITEM_POSITIONS[count - 1][slot];

            // Push and pop per slot keep one item's translation and rotation from carrying into
            // the next.
            poseStack.method_22903();
            // Slot offset along the chain axis, centered in the block on the other two axes.
            poseStack.method_46416(
                    axis == class_2350.class_2351.field_11048 ? along : 0.5F,
                    axis == class_2350.class_2351.field_11052 ? along : 0.5F,
                    axis == class_2350.class_2351.field_11051 ? along : 0.5F);
            orientPerpendicularTo(axis, poseStack);

            itemRenderer.method_23178(stack, class_811.field_4319, packedLight, packedOverlay,
                    poseStack, bufferSource, chain.method_10997(), seed + slot);
            poseStack.method_22909();
        }
    }

    /** Turns the item so it lies across the chain axis. */
    private static void orientPerpendicularTo(class_2350.class_2351 axis, class_4587 poseStack) {
        // The Z axis needs no turn; only X and Y are rotated.
        if (axis == class_2350.class_2351.field_11048) { // east-west links: turn the item to face along X
            poseStack.method_22907(class_7833.field_40716.rotationDegrees(90.0F));
        } else if (axis == class_2350.class_2351.field_11052) { // vertical links: rest flat instead of face-on
            poseStack.method_22907(class_7833.field_40714.rotationDegrees(90.0F));
        }
    }
}
