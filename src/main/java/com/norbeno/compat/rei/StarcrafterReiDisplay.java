/*
 * Adapts a starcrafter recipe to REI's basic display. The recipe constructor makes one input entry
 * per ingredient from comp_1933().method_8117() and a single output from getResult(). The list
 * constructor accepts prepared entries, and both return StarcrafterReiCategory's id.
 */
package com.norbeno.compat.rei;

import com.norbeno.recipe.StarcrafterRecipe;

import java.util.List;

import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.basic.BasicDisplay;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.util.EntryIngredients;
import me.shedaniel.rei.api.common.util.EntryStacks;

import net.minecraft.class_8786;

public class StarcrafterReiDisplay extends BasicDisplay {

    public StarcrafterReiDisplay(List<EntryIngredient> inputs, List<EntryIngredient> outputs) {
        super(inputs, outputs);
    }

    public StarcrafterReiDisplay(class_8786<StarcrafterRecipe> recipe) {
        super(
            EntryIngredients.ofIngredients(recipe.comp_1933().method_8117()),
            List.of(EntryIngredient.of(EntryStacks.of(recipe.comp_1933().getResult())))
        );
    }

    @Override
    public CategoryIdentifier<?> getCategoryIdentifier() {
        return StarcrafterReiCategory.CATEGORY;
    }
}
