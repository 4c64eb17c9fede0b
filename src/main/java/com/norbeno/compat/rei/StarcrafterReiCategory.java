/*
 * Lays out starcrafter recipes for REI like the refinery category, but with a wider 174x79 panel
 * from its own texture and five input positions. The category id here is the one
 * StarcrafterReiDisplay returns and the plugin pairs with the starcrafter workstation.
 * setupDisplay centres the panel in the bounds, fills input positions in list order, then adds the
 * first output on the panel's right side.
 */
package com.norbeno.compat.rei;

import com.norbeno.item.SwbbItems;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.Renderer;
import me.shedaniel.rei.api.client.gui.widgets.Widget;
import me.shedaniel.rei.api.client.gui.widgets.Widgets;
import me.shedaniel.rei.api.client.registry.display.DisplayCategory;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.util.EntryStacks;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

public class StarcrafterReiCategory implements DisplayCategory<StarcrafterReiDisplay> {

    public static final CategoryIdentifier<StarcrafterReiDisplay> CATEGORY =
            CategoryIdentifier.of(class_2960.method_60655("swbb", "starcrafter"));

    @Override
    public CategoryIdentifier<? extends StarcrafterReiDisplay> getCategoryIdentifier() {
        return CATEGORY;
    }

    /**
     * Unlike the refinery panel, the background is drawn without explicit texture coordinates.
     */
    private static final class_2960 TEXTURE =
            class_2960.method_60655("swbb", "textures/gui/starcrafter/starcrafter_rei.png");

    // panel dimensions
    private static final int TEX_W = 174;
    private static final int TEX_H = 79;

    // slot offsets within the panel
    // col 1 (left): x=6, col 2 (center): x=18, col 3 (right): x=30
    // row 1 (top): y=13, row 2: y=33, row 3: y=53
    private static final int[][] INPUT_OFFSETS = {
        {6, 13},    // 0 - top-left
        {30, 13},   // 1 - top-right
        {18, 33},   // 2 - center
        {6, 53},    // 3 - bottom-left
        {30, 53},   // 4 - bottom-right
    };

    // output slot offset from panel origin
    private static final int OUTPUT_X = 142;
    private static final int OUTPUT_Y = 32;

    @Override
    public class_2561 getTitle() {
        return class_2561.method_43471("container.swbb.starcrafter");
    }

    @Override
    public Renderer getIcon() {
        return EntryStacks.of(SwbbItems.STARCRAFTER.get());
    }

    @Override
    public List<Widget> setupDisplay(StarcrafterReiDisplay display, Rectangle bounds) {
        // Centring uses integer halves: 174 / 2 = 87 and 79 / 2 = 39, so bounds centred at (100,
        // 60) give a corner of (13, 21).
        int startX = bounds.getCenterX() - TEX_W / 2;
        int startY = bounds.getCenterY() - TEX_H / 2;

        List<Widget> widgets = new ArrayList<>();

        // background panel
        widgets.add(Widgets.createTexturedWidget(TEXTURE,
                new Rectangle(startX, startY, TEX_W, TEX_H)));

        // input slots
        var inputs = display.getInputEntries();
        // Positions follow list order, not reading order, so index 2 is the centre and the corners
        // go top-left, top-right, bottom-left, bottom-right; ingredients past the fifth are not
        // shown. With corner (13, 21), input 2 sits at (31, 54).
        for (int i = 0; i < inputs.size() && i < INPUT_OFFSETS.length; i++) {
            Point slotPos = new Point(startX + INPUT_OFFSETS[i][0], startY + INPUT_OFFSETS[i][1]);
            widgets.add(Widgets.createSlot(slotPos)
                    .entries(inputs.get(i))
                    .disableBackground()
                    .markInput());
        }

        // output slot
        if (!display.getOutputEntries().isEmpty()) {
            // Only the first output entry is used, and the slot is skipped when there are no
            // outputs.
            Point outputPos = new Point(startX + OUTPUT_X, startY + OUTPUT_Y);
            widgets.add(Widgets.createSlot(outputPos)
                    .entries(display.getOutputEntries().get(0))
                    .disableBackground()
                    .markOutput());
        }

        return widgets;
    }

    @Override
    public int getDisplayWidth(StarcrafterReiDisplay display) {
        // 174 + 8 = 182 wide.
        return TEX_W + 8;
    }

    @Override
    public int getDisplayHeight() {
        // 79 + 11 = 90 tall.
        return TEX_H + 11;
    }
}
