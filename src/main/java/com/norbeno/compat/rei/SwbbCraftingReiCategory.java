/*
 * Draws the utility category that holds the plugin's hand-built displays: a standard recipe base
 * over the bounds, inputs in a row, an arrow and one output slot. It uses no custom texture and
 * keeps default slot backgrounds, unlike the other two categories.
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
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.util.EntryStacks;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

public final class SwbbCraftingReiCategory implements DisplayCategory<SwbbCraftingReiDisplay> {
    public static final CategoryIdentifier<SwbbCraftingReiDisplay> CATEGORY =
            CategoryIdentifier.of(class_2960.method_60655("swbb", "utility_crafting"));

    @Override
    public CategoryIdentifier<? extends SwbbCraftingReiDisplay> getCategoryIdentifier() {
        return CATEGORY;
    }

    @Override
    public class_2561 getTitle() {
        return class_2561.method_43471("gui.swbb.recipe.utility_crafting");
    }

    @Override
    public Renderer getIcon() {
        return EntryStacks.of(SwbbItems.COAXIUM_FUEL_CELL.get());
    }

    @Override
    public List<Widget> setupDisplay(SwbbCraftingReiDisplay display, Rectangle bounds) {
        // The row starts 54 left of and 10 above the centre, so bounds centred at (100, 40) give
        // (46, 30).
        int startX = bounds.getCenterX() - 54;
        int startY = bounds.getCenterY() - 10;
        List<Widget> widgets = new ArrayList<>();
        widgets.add(Widgets.createRecipeBase(bounds));
        List<EntryIngredient> inputs = display.getInputEntries();
        // Each input sits 22 px right of the previous one, so two inputs take +0 and +22, ahead of
        // the arrow at +50 and the output at +82.
        for (int index = 0; index < inputs.size(); index++) {
            widgets.add(Widgets.createSlot(new Point(startX + index * 22, startY))
                    .entries(inputs.get(index))
                    .markInput());
        }
        widgets.add(Widgets.createArrow(new Point(startX + 50, startY)));
        if (!display.getOutputEntries().isEmpty()) {
            widgets.add(Widgets.createSlot(new Point(startX + 82, startY))
                    .entries(display.getOutputEntries().get(0))
                    .markOutput());
        }
        return widgets;
    }

    @Override
    public int getDisplayWidth(SwbbCraftingReiDisplay display) {
        // The size is fixed and does not depend on the display: 116 by 36.
        return 116;
    }

    @Override
    public int getDisplayHeight() {
        return 36;
    }
}
