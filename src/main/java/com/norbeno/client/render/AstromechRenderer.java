/*
 * Configures the shared SwbbEntityRenderer base for AstromechEntity with one custom model
 * resource, six texture resources and the base settings 0.38F and false.
 */
package com.norbeno.client.render;

import com.norbeno.entity.mob.AstromechEntity;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_2960;
import net.minecraft.class_5601;
import net.minecraft.class_5617;

/** Custom astromech model with its texture variants and a small shadow. */
public final class AstromechRenderer extends SwbbEntityRenderer<AstromechEntity> {
    private static final class_2960 MODEL = SwbbIds.id("models/custom/astromech.model.json");

    /**
     * Filled once at class initialization by textures(), and every renderer instance passes this
     * same array to the base constructor.
     */
    private static final class_2960[] TEXTURES = textures();

    public AstromechRenderer(class_5617.class_5618 ctx, class_5601 layer) {
        super(ctx, MODEL, layer, 0.38F, false, TEXTURES);
    }

    /**
     * Each of the six entries resolves through SwbbIds.id under textures/entity/, with the plain
     * astromech.png first.
     */
    private static class_2960[] textures() {
        return new class_2960[] {
                SwbbIds.id("textures/entity/astromech.png"),
                SwbbIds.id("textures/entity/astromech_alloy.png"),
                SwbbIds.id("textures/entity/astromech_dirty.png"),
                SwbbIds.id("textures/entity/astromech_iron.png"),
                SwbbIds.id("textures/entity/astromech_lava.png"),
                SwbbIds.id("textures/entity/astromech_obsidian.png")
        };
    }
}
