// Stand-in for REI's entry ingredient factory: only what swbb uses; not REI's code.
package me.shedaniel.rei.api.common.util;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.entry.EntryStack;

import net.minecraft.class_1799;
import net.minecraft.class_1856;

public final class EntryIngredients {
    private EntryIngredients() {
    }

    /** One entry ingredient per recipe ingredient, in order, holding a stack of each item it accepts. */
    public static List<EntryIngredient> ofIngredients(List<class_1856> ingredients) {
        List<EntryIngredient> result = new ArrayList<>();
        for (class_1856 ingredient : ingredients) {
            List<EntryStack<?>> stacks = new ArrayList<>();
            for (class_1799 stack : ingredient.method_8105()) {
                stacks.add(EntryStacks.of(stack));
            }
            result.add(EntryIngredient.of(stacks));
        }
        return result;
    }
}
