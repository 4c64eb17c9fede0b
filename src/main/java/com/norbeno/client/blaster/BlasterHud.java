/*
 * Draws a small heat bar under the screen centre for the active blaster and, when dual wielding, a
 * second bar below it for the offhand. Each bar shows heat as a coloured fill plus a one-pixel
 * cursor. While overheated, the fill is replaced by a vent window spanned from the cooling data,
 * drawn brighter while the heat is inside it. Colours come from a three-stop gradient blended per
 * channel.
 */
package com.norbeno.client.blaster;

import com.norbeno.item.blaster.BlasterData;
import com.norbeno.item.blaster.BlasterHeat;
import com.norbeno.item.blaster.BlasterState;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_746;

/** Light {@link BlasterHeat}-driven center heat bar, green to yellow to red. */
public final class BlasterHud {
    private static final int WIDTH = 41;
    private static final int HEIGHT = 3;
    private static final int Y_OFFSET = 10; // below the crosshair
    private static final int ROW_PITCH = 8; // the offhand bar, stacked below the main one

    private BlasterHud() {}

    public static void render(class_332 graphics, float partialTick) {
        class_310 minecraft = class_310.method_1551();
        class_746 player = minecraft.field_1724;
        // Hidden while the HUD is hidden (F1) or while inspecting.
        if (player == null || minecraft.field_1690.field_1842 || BlasterInspectClient.capturesInput()) return;
        long now = player.method_37908().method_8510();
        BlasterClient.ActiveBlaster main = BlasterClient.activeBlaster(player);
        if (main != null) renderBar(graphics, main, now, partialTick, Y_OFFSET);
        // A dual-wielded offhand blaster gets its own bar below.
        BlasterClient.ActiveBlaster offhand = BlasterClient.offhandBlaster(player);
        // The offhand bar sits ROW_PITCH pixels lower, 18 pixels below the centre line.
        if (offhand != null) renderBar(graphics, offhand, now, partialTick, Y_OFFSET + ROW_PITCH);
    }

    /** Draws one blaster's heat bar {@code rowY} pixels below the center line. */
    private static void renderBar(class_332 graphics, BlasterClient.ActiveBlaster active,
            long now, float partialTick, int rowY) {
        BlasterData data = active.data();
        BlasterState state = active.state();
        float level = BlasterHeat.barLevel(state, data, now, partialTick);
        boolean overheated = state.overheated();
        // Overheat keeps the bar visible even at zero heat, so the vent window shows.
        if (!overheated && level <= 0.001F) return;
        // WIDTH / 2 is the integer 20, so the 41-pixel bar reaches one pixel further right of
        // centre than left.
        int x0 = graphics.method_51421() / 2 - WIDTH / 2;
        int y0 = graphics.method_51443() / 2 + rowY;
        int x1 = x0 + WIDTH;
        int y1 = y0 + HEIGHT;
        // The outline is drawn first, one pixel larger on every side, and the background then
        // covers its interior.
        graphics.method_25294(x0 - 1, y0 - 1, x1 + 1, y1 + 1, 0xB0000000);
        graphics.method_25294(x0, y0, x1, y1, overheated ? 0x90501010 : 0xA0181820);
        if (overheated) {
            float ventTime = data.cooling().ventTime();
            float tol = data.cooling().ventTolerance();
            // The window edges are ventTime minus and plus tolerance on the 0..1 bar, clamped to
            // it. With ventTime 0.7 and tolerance 0.1, 0.6 * 41 = 24.6 rounds to 25 and 0.8 * 41 =
            // 32.8 rounds to 33 pixels from x0.
            int wx0 = x0 + Math.round(class_3532.method_15363(ventTime - tol, 0.0F, 1.0F) * WIDTH);
            int wx1 = x0 + Math.round(class_3532.method_15363(ventTime + tol, 0.0F, 1.0F) * WIDTH);
            boolean inWindow = BlasterHeat.inVentWindow(state, data, now, partialTick);
            graphics.method_25294(wx0, y0, wx1, y1, inWindow ? 0xFFFFF080 : 0xE0FFD93B);
        } else {
            int fillX = x0 + Math.round(level * WIDTH);
            graphics.method_25294(x0, y0, fillX, y1, withAlpha(heatColor(level), 96));
        }
        int cursorX = x0 + Math.round(level * WIDTH);
        // Clamped to the last inner column so that level 1, which gives x0 + 41, does not draw
        // past the bar.
        cursorX = class_3532.method_15340(cursorX, x0, x1 - 1);
        // Supercharged wins over overheated when choosing the cursor colour.
        int cursorColor = BlasterHeat.isSupercharged(state)
                ? 0xFFFFD93B
                : overheated ? 0xFFFFFFFF : withAlpha(heatColor(level), 255);
        graphics.method_25294(cursorX, y0 - 1, cursorX + 1, y1 + 1, cursorColor);
    }

    private static int heatColor(float t) {
        // Two gradient segments: t below 0.5 is rescaled to 0..1 over the first pair, and t = 0.75
        // lands halfway along the second pair.
        if (t < 0.5F) return lerpColor(0x37D94D, 0xFFD93B, t / 0.5F);
        return lerpColor(0xFFD93B, 0xFF2A18, (t - 0.5F) / 0.5F);
    }

    private static int lerpColor(int a, int b, float f) {
        int ar = a >> 16 & 0xFF;
        int ag = a >> 8 & 0xFF;
        int ab = a & 0xFF;
        int br = b >> 16 & 0xFF;
        int bg = b >> 8 & 0xFF;
        int bb = b & 0xFF;
        // Per-channel lerp with rounding, for example channels 55 and 255 at f = 0.5 give 155.
        int red = Math.round(class_3532.method_16439(f, ar, br));
        int green = Math.round(class_3532.method_16439(f, ag, bg));
        int blue = Math.round(class_3532.method_16439(f, ab, bb));
        return red << 16 | green << 8 | blue;
    }

    private static int withAlpha(int rgb, int alpha) {
        // Masks off any existing alpha before setting the new one, so alpha 96 yields a partly
        // see-through fill.
        return alpha << 24 | rgb & 0xFFFFFF;
    }
}
