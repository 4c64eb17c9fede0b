/*
 * Holds a JEI recipe's inputs and output, copying both so later changes by callers do not alter
 * it.
 */
package com.norbeno.compat.jei;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

record SwbbJeiRecipe(List<Ingredient> inputs, ItemStack output) {
    SwbbJeiRecipe {
        inputs = List.copyOf(inputs);
        output = output.copy();
    }
}
