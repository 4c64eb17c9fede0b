/*
 * Puts refinery recipes into the REI recipe viewer. It owns the category id that
 * RefineryReiDisplay returns and supplies the title and the icon. setupDisplay centres a 116x81
 * panel cut from one texture inside the given bounds and draws an arrow piece from the same file
 * over it. It then places up to three input slots and one output slot at fixed offsets from the
 * panel corner, with slot backgrounds turned off.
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

public class RefineryReiCategory implements DisplayCategory<RefineryReiDisplay> {

    /**
     * Shared key: RefineryReiDisplay returns this value and the plugin attaches the refinery
     * workstation under it, so changing it affects all three.
     */
    public static final CategoryIdentifier<RefineryReiDisplay> CATEGORY =
            CategoryIdentifier.of(class_2960.method_60655("swbb", "refinery"));

    @Override
    public CategoryIdentifier<? extends RefineryReiDisplay> getCategoryIdentifier() {
        return CATEGORY;
    }

    private static final class_2960 TEXTURE =
            class_2960.method_60655("swbb", "textures/gui/refinery/refinery_rei.png");
    private static final int TEXTURE_U = 30;   // left edge in texture
    private static final int TEXTURE_V = 0;
    private static final int TEXTURE_WIDTH = 116;
    private static final int TEXTURE_HEIGHT = 81;

    // recipe input slots: three in a row
    private static final int[][] INPUT_OFFSETS = {
        {17, 11},   // 0 - left
        {49, 11},   // 1 - middle
        {81, 11},   // 2 - right
    };

    // output slot
    private static final int OUTPUT_X = 49;
    private static final int OUTPUT_Y = 59;

    // arrow
    private static final int ARROW_X = 55;
    private static final int ARROW_Y = 30;
    /**
     * The arrow piece lies beside the background region in the texture, since U 176 is past 30 +
     * 116 = 146.
     */
    private static final int ARROW_U = 176;
    private static final int ARROW_V = 0;
    private static final int ARROW_WIDTH = 8;
    private static final int ARROW_HEIGHT = 26;

    @Override
    public class_2561 getTitle() {
        return class_2561.method_43471("container.swbb.refinery");
    }

    @Override
    public Renderer getIcon() {
        return EntryStacks.of(SwbbItems.REFINERY.get());
    }

    @Override
    public List<Widget> setupDisplay(RefineryReiDisplay display, Rectangle bounds) {
        // Integer halves centre the panel: 116 / 2 = 58 and 81 / 2 = 40, so bounds centred at
        // (100, 60) give a corner of (42, 20).
        int startX = bounds.getCenterX() - TEXTURE_WIDTH / 2;
        int startY = bounds.getCenterY() - TEXTURE_HEIGHT / 2;

        List<Widget> widgets = new ArrayList<>();

        // background
        widgets.add(Widgets.createTexturedWidget(TEXTURE,
                new Rectangle(startX, startY, TEXTURE_WIDTH, TEXTURE_HEIGHT),
                TEXTURE_U, TEXTURE_V));

        // arrow
        widgets.add(Widgets.createTexturedWidget(TEXTURE,
                new Rectangle(startX + ARROW_X, startY + ARROW_Y, ARROW_WIDTH, ARROW_HEIGHT),
                ARROW_U, ARROW_V));

        // input slots
        var inputs = display.getInputEntries();
        // Both limits are checked, so a recipe with more than three ingredients shows only the
        // first three, and fewer leave positions empty; with corner (42, 20), input 0 lands at
        // (59, 31).
        for (int i = 0; i < inputs.size() && i < INPUT_OFFSETS.length; i++) {
            Point slotPos = new Point(startX + INPUT_OFFSETS[i][0], startY + INPUT_OFFSETS[i][1]);
            widgets.add(Widgets.createSlot(slotPos)
                    .entries(inputs.get(i))
                    .disableBackground()
                    .markInput());
        }

        // output slot
        if (!display.getOutputEntries().isEmpty()) {
            // Only the first output entry is shown, and no output slot is added when there are no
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
    public int getDisplayWidth(RefineryReiDisplay display) {
        // Padding around the panel: 116 + 8 = 124 wide.
        return TEXTURE_WIDTH + 8;
    }

    @Override
    public int getDisplayHeight() {
        // 81 + 11 = 92 tall.
        return TEXTURE_HEIGHT + 11;
    }
}
