/*
 * Renders BanthaEntity through SwbbEntityRenderer using a model and layer supplied by the caller.
 * It picks one of four textures from entity flags and halves the pose scale when method_6109 is
 * true.
 */
package com.norbeno.client.render;

import com.norbeno.entity.mob.BanthaEntity;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_5601;
import net.minecraft.class_5617;

public final class BanthaRenderer extends SwbbEntityRenderer<BanthaEntity> {
    /**
     * All four ids are built once by texture(), and DEFAULT is also the texture handed to the base
     * constructor.
     */
    private static final class_2960 DEFAULT = texture("bantha.png");
    private static final class_2960 SADDLED = texture("bantha_saddled.png");
    private static final class_2960 CHESTED = texture("bantha_unsaddled_chest.png");
    private static final class_2960 SADDLED_CHESTED = texture("bantha_saddled_chest.png");

    public BanthaRenderer(class_5617.class_5618 ctx, class_2960 model, class_5601 layer) {
        super(ctx, model, layer, 0.9F, false, DEFAULT);
    }

    @Override
    public class_2960 method_3931(BanthaEntity bantha) {
        // saddled needs both method_6727 and method_6725 to be true; if either is false, an
        // unsaddled texture is used.
        boolean saddled = bantha.method_6727() && bantha.method_6725();
        // method_6703 selects the chest variants; for example, method_6703 true with saddled false
        // gives CHESTED.
        if (bantha.method_6703()) {
            return saddled ? SADDLED_CHESTED : CHESTED;
        }
        return saddled ? SADDLED : DEFAULT;
    }

    @Override
    protected void method_4042(BanthaEntity bantha, class_4587 poseStack, float partialTick) {
        // Only a true method_6109 applies a uniform 0.5 scale on all three axes; otherwise the
        // pose is left unchanged.
        if (bantha.method_6109()) {
            poseStack.method_22905(0.5F, 0.5F, 0.5F);
        }
    }

    /**
     * Prefixes textures/entity/, so "bantha.png" becomes the SwbbIds id for
     * textures/entity/bantha.png.
     */
    private static class_2960 texture(String name) {
        return SwbbIds.id("textures/entity/" + name);
    }
}
