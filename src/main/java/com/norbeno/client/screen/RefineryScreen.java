/*
 * Draws the refinery container screen: a 176×166 background from one texture, then a vertical
 * progress bar cut from the same texture. The bar's height comes from the menu on each frame, so
 * the bar tracks whatever progress the menu reports.
 */
package com.norbeno.client.screen;

import com.norbeno.menu.RefineryMenu;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_465;

public class RefineryScreen extends class_465<RefineryMenu> {
    private static final class_2960 TEXTURE = SwbbIds.id("textures/gui/refinery/refinery.png");
    private static final int ARROW_X = 85;
    private static final int ARROW_Y = 30;
    private static final int ARROW_U = 176;
    private static final int ARROW_V = 0;
    private static final int ARROW_WIDTH = 8;
    private static final int ARROW_HEIGHT = 26;

    public RefineryScreen(RefineryMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        // The background width and height must match the painted area of the 256×256 texture
        // sheet; the render code copies exactly this rectangle from its top-left corner.
        this.field_2792 = 176;
        this.field_2779 = 166;
        // Puts the inventory label 94 pixels above the bottom edge, so with a height of 166 it
        // lands at y = 72.
        this.field_25270 = this.field_2779 - 94;
    }

    @Override
    protected void method_2388(class_332 guiGraphics, int mouseX, int mouseY) {
        guiGraphics.method_51439(this.field_22793, this.field_29347, this.field_25269, this.field_25270, 0x404040, false);
    }

    @Override
    protected void method_2389(class_332 guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.method_25290(TEXTURE, this.field_2776, this.field_2800, 0.0F, 0.0F, this.field_2792, this.field_2779, 256, 256);

        // The menu is asked how many of the arrow's 26 pixel rows to show, so the bar grows from
        // the top down as progress rises.
        final int progressHeight = this.field_2797.getProgressPixels(ARROW_HEIGHT);
        // At zero progress the overlay is skipped, and only the empty slot painted on the
        // background shows.
        if (progressHeight > 0) {
            guiGraphics.method_25290(
                TEXTURE,
                this.field_2776 + ARROW_X,
                this.field_2800 + ARROW_Y,
                ARROW_U,
                ARROW_V,
                ARROW_WIDTH,
                progressHeight,
                256,
                256);
        }
    }
}
