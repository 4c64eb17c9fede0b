package com.norbeno.client.render;

import com.norbeno.block.CoaxiumBurningFurnace;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_1921;
import net.minecraft.class_2350;
import net.minecraft.class_2363;
import net.minecraft.class_2382;
import net.minecraft.class_2609;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3720;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_827;

/**
 * Draws a coaxium front sprite over a lit furnace's front face while it burns coaxium, as a quad
 * just outside the front-face plane so it draws over the block model. Ordinary fuel keeps the
 * normal front.
 *
 * One renderer covers furnaces and blast furnaces: each gets its own coaxium-front sprite.
 */
public final class CoaxiumFurnaceRenderer<T extends class_2609> implements class_827<T> {
    private static final class_2960 FURNACE_SPRITE = SwbbIds.id("block/furnace_front_on_coaxium");
    private static final class_2960 BLAST_FURNACE_SPRITE = SwbbIds.id("block/blast_furnace_front_on_coaxium");

    /** Pushed 1 mm along the face normal so the quad sits outside the model's face. */
    private static final float OUTSET = 0.001F;

    @Override
    public void method_3569(T furnace, float partialTick, class_4587 poseStack, class_4597 bufferSource,
                            int packedLight, int packedOverlay) {
        // Only furnaces that implement CoaxiumBurningFurnace and report coaxium get the overlay;
        // ordinary fuel draws nothing here.
        if (!(furnace instanceof CoaxiumBurningFurnace burning) || !burning.swbbIsBurningCoaxium()) {
            return;
        }
        class_2680 state = furnace.method_11010();
        // The block type check comes first because the property reads below need a state that
        // carries these properties.
        if (!(state.method_26204() instanceof class_2363)
                || !state.method_11654(class_2363.field_11105)) { // LIT
            return;
        }
        class_2350 facing = state.method_11654(class_2363.field_11104);
        // Blast furnaces get their own sprite; every other furnace uses the plain furnace one.
        class_2960 spriteId = furnace instanceof class_3720 ? BLAST_FURNACE_SPRITE : FURNACE_SPRITE;
        // The sprite is looked up in the block atlas every frame, so it must be stitched into that
        // atlas.
        class_1058 sprite = class_310.method_1551().method_1549(class_1059.field_5275).apply(spriteId);

        // The buffer binds the same atlas the sprite came from, so its UVs line up.
        class_4588 buffer = bufferSource.getBuffer(class_1921.method_23578(class_1059.field_5275));
        drawFront(poseStack, buffer, facing, sprite);
    }

    /** One full-bright quad on the face the furnace is facing. */
    private void drawFront(class_4587 poseStack, class_4588 buffer, class_2350 facing, class_1058 sprite) {
        // Near faces sit at -e and far faces at 1 + e, so the quad is always just outside the
        // block on its front side.
        float e = OUTSET;
        float u0 = sprite.method_4594();
        float u1 = sprite.method_4577();
        float v0 = sprite.method_4593();
        float v1 = sprite.method_4575();
        // Face corners (bottom edge first, viewed from outside), matched to the UVs below.
        float[][] corners;
        // Each case lists corners counter-clockwise as seen from outside that face, starting
        // bottom-left.
        switch (facing) {
            case field_11043 -> corners = new float[][] { // north front, toward -Z
                    {1, 0, -e}, {0, 0, -e}, {0, 1, -e}, {1, 1, -e}};
            case field_11035 -> corners = new float[][] { // south front, toward +Z
                    {0, 0, 1 + e}, {1, 0, 1 + e}, {1, 1, 1 + e}, {0, 1, 1 + e}};
            case field_11039 -> corners = new float[][] { // west front, toward -X
                    {-e, 0, 0}, {-e, 0, 1}, {-e, 1, 1}, {-e, 1, 0}};
            case field_11034 -> corners = new float[][] { // east front, toward +X
                    {1 + e, 0, 1}, {1 + e, 0, 0}, {1 + e, 1, 0}, {1 + e, 1, 1}};
            default -> {
                return; // up/down are never the horizontal-furnace front
            }
        }
        // UV order follows the corner order: bottom corners take v1 because texture v grows
        // downward.
        float[][] uvs = {{u0, v1}, {u1, v1}, {u1, v0}, {u0, v0}};
        // The facing's vector is used as the normal for all four vertices.
        class_2382 n = facing.method_10163();
        class_4587.class_4665 pose = poseStack.method_23760();
        for (int i = 0; i < 4; i++) {
            buffer.method_56824(pose, corners[i][0], corners[i][1], corners[i][2])
                    .method_1336(255, 255, 255, 255) // untinted, opaque
                    .method_22913(uvs[i][0], uvs[i][1])
                    .method_22922(class_4608.field_21444) // default overlay: no hurt tint
                    .method_60803(0xF000F0) // max block+sky light: the flame is a light source
                    .method_60831(pose, n.method_10263(), n.method_10264(), n.method_10260());
        }
    }
}
