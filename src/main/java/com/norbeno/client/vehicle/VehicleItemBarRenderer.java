package com.norbeno.client.vehicle;

import com.norbeno.item.VehicleSpawnerItem;

import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_332;

/**
 * Draws durability-style fuel bars onto inventory item slots.
 */
public final class VehicleItemBarRenderer {
    /** Pixels, relative to the slot's top-left corner. */
    private static final int BAR_X_OFFSET = 2;
    /**
     * The bar covers rows 11 and 12 of the slot.
     */
    private static final int UPPER_BAR_Y_OFFSET = 11;

    private static final int BAR_WIDTH = 13;
    /** Opaque black bar background. */
    private static final int BACKGROUND_COLOR = 0xFF000000;

    private VehicleItemBarRenderer() {
    }

    /**
     * Draws the fuel bar for vehicle spawner items that store fuel.
     */
    public static void render(class_332 graphics, class_1799 stack, int x, int y) {
        if (!(stack.method_7909() instanceof VehicleSpawnerItem<?> vehicleItem)
                || !vehicleItem.storesFuel()) {
            return;
        }
        // The colour's alpha is forced to opaque in drawBar.
        drawBar(graphics, x, y + UPPER_BAR_Y_OFFSET, vehicleItem.fuelBarWidth(stack), 2215914);
    }

    private static void drawBar(class_332 graphics, int x, int y, int width, int rgb) {
        int barX = x + BAR_X_OFFSET;
        // The background is 13 pixels wide and 2 tall. The fill covers only the top row, drawn at
        // the width it is given, so values of 0..13 stay inside the background.
        graphics.method_51739(class_1921.method_51785(), barX, y, barX + BAR_WIDTH, y + 2, BACKGROUND_COLOR);
        // Or-ing with 0xFF000000 makes the fill fully opaque whatever the caller's top byte is.
        graphics.method_51739(class_1921.method_51785(), barX, y, barX + width, y + 1, rgb | 0xFF000000);
    }
}
