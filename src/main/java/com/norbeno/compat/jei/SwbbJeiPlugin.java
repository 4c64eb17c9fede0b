/*
 * Feeds JEI the mod's recipes under three categories. The two machines' recipes are read from the
 * client world's recipe manager, and a few utility crafting recipes are built in code.
 * registerCategories sets each category's layout, registerRecipes converts recipes into the shared
 * SwbbJeiRecipe form, and registerRecipeCatalysts names the item or block shown as making each
 * category. The same RecipeType constants link all three steps, so a recipe added under a type
 * appears in the category registered with that type.
 */
package com.norbeno.compat.jei;

import com.norbeno.item.CoaxiumFuelCellItem;
import com.norbeno.item.SwbbItems;
import com.norbeno.item.VehicleSpawnerItem;
import com.norbeno.recipe.RefineryRecipe;
import com.norbeno.recipe.StarcrafterRecipe;
import com.norbeno.recipe.SwbbRecipes;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;

@JeiPlugin
public final class SwbbJeiPlugin implements IModPlugin {
    /**
     * Keys that link the categories, recipes and catalysts; all three use the "swbb" namespace.
     */
    private static final RecipeType<SwbbJeiRecipe> STARCRAFTER =
            RecipeType.create("swbb", "starcrafter", SwbbJeiRecipe.class);
    private static final RecipeType<SwbbJeiRecipe> REFINERY =
            RecipeType.create("swbb", "refinery", SwbbJeiRecipe.class);
    private static final RecipeType<SwbbJeiRecipe> UTILITY_CRAFTING =
            RecipeType.create("swbb", "utility_crafting", SwbbJeiRecipe.class);

    @Override
    public ResourceLocation getPluginUid() {
        return ResourceLocation.fromNamespaceAndPath("swbb", "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IGuiHelper gui = registration.getJeiHelpers().getGuiHelper();
        // The Starcrafter's five inputs form an X: two rows 40 pixels apart with one slot at (11,
        // 20), and the output level with it at (92, 20). The refinery puts three inputs in one row
        // with the output at (92, 12). Utility recipes use a single row of two inputs with the
        // output at (76, 0). Steps of 22 pixels leave 4 pixels between 18-pixel slots.
        registration.addRecipeCategories(
                new SwbbJeiCategory(gui, STARCRAFTER, "container.swbb.starcrafter",
                        SwbbItems.STARCRAFTER.get(), 116, 58,
                        new int[][]{{0, 0}, {22, 0}, {11, 20}, {0, 40}, {22, 40}}, 92, 20, true),
                new SwbbJeiCategory(gui, REFINERY, "container.swbb.refinery",
                        SwbbItems.REFINERY.get(), 116, 42,
                        new int[][]{{0, 0}, {22, 0}, {44, 0}}, 92, 12, false),
                new SwbbJeiCategory(gui, UTILITY_CRAFTING, "gui.swbb.recipe.utility_crafting",
                        SwbbItems.COAXIUM_FUEL_CELL.get(), 94, 18,
                        new int[][]{{0, 0}, {22, 0}}, 76, 0, true));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        Minecraft minecraft = Minecraft.getInstance();
        // Machine recipes come from the loaded client level. With no level, both machine
        // categories get no recipes, but the utility recipes below are still added.
        if (minecraft.level != null) {
            RecipeManager recipes = minecraft.level.getRecipeManager();
            registration.addRecipes(STARCRAFTER, recipes.getAllRecipesFor(SwbbRecipes.STARCRAFTER_TYPE.get()).stream()
                    .map(holder -> machineRecipe(holder.value()))
                    .toList());
            registration.addRecipes(REFINERY, recipes.getAllRecipesFor(SwbbRecipes.REFINERY_TYPE.get()).stream()
                    .map(holder -> machineRecipe(holder.value()))
                    .toList());
        }

        // Built in code rather than read from the recipe manager, so these recipes appear whether
        // or not a level is loaded.
        List<SwbbJeiRecipe> utility = new ArrayList<>();
        utility.add(fuelCellRefillRecipe());
        utility.add(vehicleRepairRecipe(SwbbItems.TIE_FIGHTER.get()));
        utility.add(vehicleRepairRecipe(SwbbItems.JEDI_STARFIGHTER.get()));
        utility.add(vehicleRepairRecipe(SwbbItems.SPEEDER_BIKE.get()));
        utility.add(vehicleRepairRecipe(SwbbItems.SNOW_SPEEDER_BIKE.get()));
        registration.addRecipes(UTILITY_CRAFTING, utility);
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        registration.addRecipeCatalyst(SwbbItems.STARCRAFTER.get(), STARCRAFTER);
        registration.addRecipeCatalyst(SwbbItems.REFINERY.get(), REFINERY);
        registration.addRecipeCatalyst(Blocks.CRAFTING_TABLE, UTILITY_CRAFTING);
    }

    /**
     * Two overloads because the recipe classes expose their inputs differently: ingredients() here
     * and getIngredients() for the refinery.
     */
    private static SwbbJeiRecipe machineRecipe(StarcrafterRecipe recipe) {
        return new SwbbJeiRecipe(recipe.ingredients(), recipe.getResult());
    }

    private static SwbbJeiRecipe machineRecipe(RefineryRecipe recipe) {
        return new SwbbJeiRecipe(recipe.getIngredients(), recipe.getResult());
    }

    private static SwbbJeiRecipe fuelCellRefillRecipe() {
        // The output is a fresh cell with its fuel set to 100, while the cell input accepts any
        // fuel cell stack.
        ItemStack refilled = new ItemStack(SwbbItems.COAXIUM_FUEL_CELL.get());
        CoaxiumFuelCellItem.setFuel(refilled, 100);
        return new SwbbJeiRecipe(
                List.of(
                        Ingredient.of(SwbbItems.COAXIUM_FUEL_CELL.get()),
                        Ingredient.of(SwbbItems.REFINED_COAXIUM.get())),
                refilled);
    }

    private static SwbbJeiRecipe vehicleRepairRecipe(Item item) {
        // Precondition: the item must be a VehicleSpawnerItem, or this cast throws
        // ClassCastException.
        VehicleSpawnerItem<?> vehicle = (VehicleSpawnerItem<?>) item;
        ItemStack damaged = new ItemStack(vehicle);
        // The input is shown exactly one repair short of full health. With a max of 100 and a
        // repair amount of 25 it shows at 75, and the output is a fresh stack.
        vehicle.setHealth(damaged, vehicle.maxHealth() - vehicle.repairAmount());
        return new SwbbJeiRecipe(
                List.of(
                        Ingredient.of(damaged),
                        Ingredient.of(vehicle.repairMaterial())),
                new ItemStack(vehicle));
    }
}
