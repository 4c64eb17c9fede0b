package com.norbeno.client.screen;

import com.norbeno.menu.ShipInventoryMenu;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_465;

/**
 * Client UI for the ship inventory ({@link ShipInventoryMenu}), with a fuel gauge drawn over the
 * background and a tooltip showing the current fuel level.
 */
public final class ShipInventoryScreen extends class_465<ShipInventoryMenu> {
    /**
     * The background and the full gauge both come from this one texture, so their sizes must stay
     * within 256 x 256.
     */
    private static final class_2960 TEXTURE = SwbbIds.id("textures/gui/ship/inventory.png");
    private static final int TEXTURE_SIZE = 256;

    // Location of the fuel gauge inside the panel, and the full-gauge region of the same texture.
    private static final int FUEL_INDICATOR_X = 14;
    private static final int FUEL_INDICATOR_Y = 19;
    private static final int FUEL_INDICATOR_WIDTH = 10;
    private static final int FUEL_INDICATOR_HEIGHT = 14;
    private static final int ACTIVE_FUEL_U = 178;
    private static final int ACTIVE_FUEL_V = 0;

    public ShipInventoryScreen(ShipInventoryMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        this.field_2792 = 176;
        this.field_2779 = 168;
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        graphics.method_25290(TEXTURE, field_2776, field_2800, 0, 0, field_2792, field_2779, TEXTURE_SIZE, TEXTURE_SIZE);
        // Fill from the bottom up: only the lower slice, proportional to the fuel level, is drawn.
        int fillHeight = field_2797.fuelPixels(FUEL_INDICATOR_HEIGHT);
        // An empty tank draws nothing beyond the background.
        if (fillHeight > 0) {
            // The fill is pinned to the gauge's bottom by shifting the screen row and the texture
            // row by the same amount. For example, 5 of 14 pixels gives an offset of 9, so rows 9
            // to 13 of the full gauge are drawn.
            int blitDY = FUEL_INDICATOR_HEIGHT - fillHeight;
            graphics.method_25290(TEXTURE, field_2776 + FUEL_INDICATOR_X, field_2800 + FUEL_INDICATOR_Y + blitDY,
                    ACTIVE_FUEL_U, ACTIVE_FUEL_V + blitDY,
                    FUEL_INDICATOR_WIDTH, fillHeight, TEXTURE_SIZE, TEXTURE_SIZE);
        }
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        // No title or inventory labels are drawn.
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        method_2380(graphics, mouseX, mouseY);
        // This uses the same rectangle as the gauge draw, so the hover area follows the gauge
        // constants.
        if (method_2378(FUEL_INDICATOR_X, FUEL_INDICATOR_Y, FUEL_INDICATOR_WIDTH, FUEL_INDICATOR_HEIGHT, mouseX, mouseY)) {
            // The maximum in the text is the literal 500, not a value read from the menu.
            graphics.method_51438(field_22793, class_2561.method_43469("gui.swbb.ship.fuel",
                    field_2797.fuel(), 500), mouseX, mouseY);
        }
    }
}
