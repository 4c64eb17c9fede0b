/*
 * Describes one JEI recipe category whose layout is fixed at construction: a blank background of a
 * given size, input slots at listed pixel offsets, and one output slot. JEI calls setRecipe for
 * each recipe shown. That call maps the recipe's inputs onto those offsets in order and then
 * places the output. Every category reuses this class, with different sizes and positions passed
 * in.
 */
package com.norbeno.compat.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

final class SwbbJeiCategory implements IRecipeCategory<SwbbJeiRecipe> {
    private final RecipeType<SwbbJeiRecipe> recipeType;
    private final Component title;
    private final IDrawable background;
    private final IDrawable icon;
    /**
     * Each entry is an {x, y} pixel offset within the background for input i.
     */
    private final int[][] inputPositions;
    private final int outputX;
    private final int outputY;
    /**
     * When true, JEI marks the layout as shapeless.
     */
    private final boolean shapeless;

    SwbbJeiCategory(
            IGuiHelper guiHelper,
            RecipeType<SwbbJeiRecipe> recipeType,
            String titleKey,
            ItemLike icon,
            int width,
            int height,
            int[][] inputPositions,
            int outputX,
            int outputY,
            boolean shapeless) {
        this.recipeType = recipeType;
        this.title = Component.translatable(titleKey);
        // No texture is used: the background is blank space of width by height, and the slot
        // backgrounds supply the visible frames.
        this.background = guiHelper.createBlankDrawable(width, height);
        this.icon = guiHelper.createDrawableItemLike(icon);
        this.inputPositions = inputPositions;
        this.outputX = outputX;
        this.outputY = outputY;
        this.shapeless = shapeless;
    }

    @Override
    public RecipeType<SwbbJeiRecipe> getRecipeType() {
        return recipeType;
    }

    @Override
    public Component getTitle() {
        return title;
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, SwbbJeiRecipe recipe, IFocusGroup focuses) {
        // The loop stops at whichever runs out first. Inputs beyond the last position are not
        // shown, and positions beyond the last input stay empty. For example, the three-position
        // refinery layout given two inputs fills only (0, 0) and (22, 0).
        for (int i = 0; i < recipe.inputs().size() && i < inputPositions.length; i++) {
            // position[0] is x and position[1] is y, so each entry needs at least two values.
            int[] position = inputPositions[i];
            builder.addInputSlot(position[0], position[1])
                    .setStandardSlotBackground()
                    .addIngredients(recipe.inputs().get(i));
        }

        builder.addOutputSlot(outputX, outputY)
                .setOutputSlotBackground()
                .addItemStack(recipe.output());

        if (shapeless) {
            builder.setShapeless();
        }
    }
}
