/*
 * Adapts a refinery recipe to REI's basic display. The recipe constructor turns each ingredient
 * from comp_1933().method_8117() into one input entry and wraps getResult() as the single output.
 * The list constructor takes prepared entries, and the category id ties both to
 * RefineryReiCategory.
 */
package com.norbeno.compat.rei;

import com.norbeno.recipe.RefineryRecipe;

import java.util.List;

import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.basic.BasicDisplay;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.util.EntryIngredients;
import me.shedaniel.rei.api.common.util.EntryStacks;

import net.minecraft.class_8786;

public class RefineryReiDisplay extends BasicDisplay {

    public RefineryReiDisplay(List<EntryIngredient> inputs, List<EntryIngredient> outputs) {
        super(inputs, outputs);
    }

    public RefineryReiDisplay(class_8786<RefineryRecipe> recipe) {
        super(
            EntryIngredients.ofIngredients(recipe.comp_1933().method_8117()),
            List.of(EntryIngredient.of(EntryStacks.of(recipe.comp_1933().getResult())))
        );
    }

    @Override
    public CategoryIdentifier<?> getCategoryIdentifier() {
        return RefineryReiCategory.CATEGORY;
    }
}
