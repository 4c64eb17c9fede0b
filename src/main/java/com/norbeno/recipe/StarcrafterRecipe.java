/*
 * Describes a shapeless starcrafter recipe of one to five ingredients. Matching collects the
 * non-empty stacks from the input, requires their count to equal the ingredient count, then
 * searches with backtracking for a one-to-one pairing of ingredients to stacks. CODEC reads the
 * ingredient list and result from data files and STREAM_CODEC syncs them; the constructor keeps an
 * unmodifiable copy of the list.
 */
package com.norbeno.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_2371;
import net.minecraft.class_3956;
import net.minecraft.class_7225;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public class StarcrafterRecipe implements class_1860<StarcrafterRecipeInput> {
    public static final int MAX_INGREDIENTS = 5;

    public static final MapCodec<StarcrafterRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance
            .group(
                    class_1856.field_46096.listOf().fieldOf("ingredients").forGetter(recipe -> recipe.ingredients),
                    class_1799.field_24671.fieldOf("result").forGetter(recipe -> recipe.result))
            .apply(instance, StarcrafterRecipe::new));
    public static final class_9139<class_9129, StarcrafterRecipe> STREAM_CODEC = class_9139.method_56435(
            class_1856.field_48355.method_56433(class_9135.method_56363()), recipe -> recipe.ingredients,
            class_1799.field_48349, recipe -> recipe.result,
            StarcrafterRecipe::new);

    private final List<class_1856> ingredients;
    private final class_1799 result;

    public StarcrafterRecipe(List<class_1856> ingredients, class_1799 result) {
        // List.copyOf gives an unmodifiable list, so callers of ingredients() cannot change it and
        // later changes to the decoded list do not reach the recipe.
        this.ingredients = List.copyOf(ingredients);
        this.result = result;
    }

    @Override
    public boolean method_8115(StarcrafterRecipeInput input, class_1937 level) {
        // An empty list or one longer than five never matches, even though the codec accepts any
        // length.
        if (ingredients.isEmpty() || ingredients.size() > MAX_INGREDIENTS) {
            return false;
        }

        List<class_1799> filled = new ArrayList<>();
        for (int i = 0; i < input.method_59983(); i++) {
            class_1799 stack = input.method_59984(i);
            if (!stack.method_7960()) {
                filled.add(stack);
            }
        }
        // Extra or missing items fail here before the search, so each stack must be consumed by
        // exactly one ingredient.
        if (filled.size() != ingredients.size()) {
            return false;
        }
        return assignAll(0, filled, new boolean[filled.size()]);
    }

    /**
     * Tries each unused stack for the ingredient at ingredientIndex, marks it used and recurses;
     * on a dead end it clears the mark and tries the next stack. Example: ingredient A accepts x
     * or y, B accepts only x, stacks are [x, y]: A takes x, B then finds nothing, so A moves to y
     * and B takes x.
     */
    private boolean assignAll(int ingredientIndex, List<class_1799> filled, boolean[] used) {
        if (ingredientIndex == ingredients.size()) {
            return true;
        }

        class_1856 ingredient = ingredients.get(ingredientIndex);
        for (int i = 0; i < filled.size(); i++) {
            if (used[i] || !ingredient.method_8093(filled.get(i))) {
                continue;
            }
            used[i] = true;
            if (assignAll(ingredientIndex + 1, filled, used)) {
                return true;
            }
            used[i] = false;
        }
        return false;
    }

    @Override
    public class_1799 method_8116(StarcrafterRecipeInput input, class_7225.class_7874 registries) {
        return result.method_7972();
    }

    @Override
    public boolean method_8113(int width, int height) {
        // Shapeless: the grid only needs room for every ingredient.
        return width * height >= ingredients.size();
    }

    @Override
    public class_1799 method_8110(class_7225.class_7874 registries) {
        return result;
    }

    public class_1799 getResult() {
        return result;
    }

    @Override
    public class_2371<class_1856> method_8117() {
        class_2371<class_1856> list = class_2371.method_10211();
        list.addAll(ingredients);
        return list;
    }

    public List<class_1856> ingredients() {
        return ingredients;
    }

    @Override
    public boolean method_8118() {
        return true;
    }

    @Override
    public class_1865<?> method_8119() {
        return SwbbRecipes.STARCRAFTER_SERIALIZER.get();
    }

    @Override
    public class_3956<?> method_17716() {
        return SwbbRecipes.STARCRAFTER_TYPE.get();
    }
}
