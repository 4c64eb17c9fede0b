/*
 * Holds prepared input and output entry lists for the utility category; it adds no conversion of
 * its own and only ties itself to SwbbCraftingReiCategory through the category id.
 */
package com.norbeno.compat.rei;

import java.util.List;

import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.basic.BasicDisplay;
import me.shedaniel.rei.api.common.entry.EntryIngredient;

public final class SwbbCraftingReiDisplay extends BasicDisplay {
    public SwbbCraftingReiDisplay(List<EntryIngredient> inputs, List<EntryIngredient> outputs) {
        super(inputs, outputs);
    }

    @Override
    public CategoryIdentifier<?> getCategoryIdentifier() {
        return SwbbCraftingReiCategory.CATEGORY;
    }
}
