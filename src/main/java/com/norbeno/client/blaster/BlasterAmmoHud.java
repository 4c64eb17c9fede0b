/*
 * Draws the ammo count of each held blaster as text at the bottom-right of the screen, one row per
 * hand. render counts the rows and stacks them upward from the bottom margin, with the main hand
 * on top. renderMagazine measures both text parts to right-align each row and colours the current
 * count red when ammo is low.
 */
package com.norbeno.client.blaster;

import com.norbeno.item.blaster.BlasterData;
import com.norbeno.item.blaster.BlasterDataManager;
import com.norbeno.item.blaster.BlasterItem;
import com.norbeno.item.blaster.BlasterReloading;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_746;

/** Right-edge white magazine numbers shown whenever the player holds a blaster. */
public final class BlasterAmmoHud {
    private static final int WHITE = 0xFFFFFFFF;
    private static final int LOW_AMMO_RED = 0xFFFF5555;
    private static final int RIGHT_MARGIN = 8;
    private static final int BOTTOM_MARGIN = 8;
    private static final int ROW_GAP = 2;

    private BlasterAmmoHud() {}

    public static void render(class_332 graphics) {
        class_310 minecraft = class_310.method_1551();
        class_746 player = minecraft.field_1724;
        // Hidden while the HUD is hidden (F1).
        if (player == null || minecraft.field_1690.field_1842) return;
        // Magazines are shown per held hand so a dual-wielder sees both.
        class_1799 mainHand = BlasterClient.blasterIn(player, class_1268.field_5808);
        class_1799 offHand = BlasterClient.blasterIn(player, class_1268.field_5810);
        // rows is 0, 1 or 2; the offhand counts only when blasterIn returns its stack, so a
        // suppressed offhand adds no row.
        int rows = (mainHand.method_7960() ? 0 : 1) + (offHand.method_7960() ? 0 : 1);
        if (rows == 0) return;

        class_327 font = minecraft.field_1772;
        int rowPitch = font.field_2000 + ROW_GAP;
        int bottom = graphics.method_51443() - BOTTOM_MARGIN;
        // Anchors the block at the bottom: with font height h and two rows, firstY = bottom - h -
        // (h + 2), so with h = 9 the top row starts 20 pixels above bottom.
        int firstY = bottom - font.field_2000 - (rows - 1) * rowPitch;

        if (!mainHand.method_7960()) {
            renderMagazine(graphics, font, mainHand, firstY);
            // The offhand row, if any, is drawn one row pitch below the main-hand row.
            firstY += rowPitch;
        }
        if (!offHand.method_7960()) {
            renderMagazine(graphics, font, offHand, firstY);
        }
    }

    private static void renderMagazine(class_332 graphics, class_327 font, class_1799 stack, int y) {
        BlasterData data = BlasterDataManager.get(stack);
        int capacity = data.magazineCapacity();
        int ammo = BlasterItem.ammoOf(stack, data);

        String current = Integer.toString(ammo);
        String maximum = " / " + capacity;
        // Subtracting both text widths makes the " / capacity" part end exactly RIGHT_MARGIN
        // pixels from the screen edge.
        int x = graphics.method_51421() - RIGHT_MARGIN
                - font.method_1727(current) - font.method_1727(maximum);
        // Red warns of low ammo in the magazine.
        int currentColor = BlasterReloading.isLowAmmo(ammo, capacity) ? LOW_AMMO_RED : WHITE;
        graphics.method_51433(font, current, x, y, currentColor, true);
        // The maximum part starts where the current count ends, so that count's width is measured
        // again here.
        graphics.method_51433(font, maximum, x + font.method_1727(current), y, WHITE, true);
    }
}
