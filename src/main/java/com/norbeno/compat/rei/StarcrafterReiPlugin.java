/*
 * Registers the mod's three REI categories, each with one workstation, and fills them with
 * displays. Recipe fillers build one display per starcrafter or refinery recipe of the matching
 * type. Hand-built utility displays, one fuel cell refill and four vehicle repairs, go into the
 * utility category, all with the two-input, one-output shape made by display().
 */
package com.norbeno.compat.rei;

import com.norbeno.item.CoaxiumFuelCellItem;
import com.norbeno.item.SwbbItems;
import com.norbeno.item.VehicleSpawnerItem;
import com.norbeno.recipe.RefineryRecipe;
import com.norbeno.recipe.StarcrafterRecipe;
import com.norbeno.recipe.SwbbRecipes;

import java.util.List;

import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.category.CategoryRegistry;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.util.EntryStacks;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;

public class StarcrafterReiPlugin implements REIClientPlugin {

    @Override
    public void registerCategories(CategoryRegistry registry) {
        registry.add(new StarcrafterReiCategory());
        registry.addWorkstations(StarcrafterReiCategory.CATEGORY,
                EntryStacks.of(SwbbItems.STARCRAFTER.get()));
        registry.add(new RefineryReiCategory());
        registry.addWorkstations(RefineryReiCategory.CATEGORY,
                EntryStacks.of(SwbbItems.REFINERY.get()));
        registry.add(new SwbbCraftingReiCategory());
        // The utility category's workstation is class_2246.field_9980, not a mod item.
        registry.addWorkstations(SwbbCraftingReiCategory.CATEGORY,
                EntryStacks.of(class_2246.field_9980));
    }

    @Override
    public void registerDisplays(DisplayRegistry registry) {
        // Each recipe of the type goes through the display constructor that takes a class_8786,
        // which pulls the ingredients and result out of it.
        registry.registerRecipeFiller(StarcrafterRecipe.class,
                SwbbRecipes.STARCRAFTER_TYPE.get(),
                StarcrafterReiDisplay::new);
        registry.registerRecipeFiller(RefineryRecipe.class,
                SwbbRecipes.REFINERY_TYPE.get(),
                RefineryReiDisplay::new);
        registry.add(fuelCellRefillDisplay());
        registry.add(vehicleRepairDisplay(SwbbItems.TIE_FIGHTER.get()));
        registry.add(vehicleRepairDisplay(SwbbItems.JEDI_STARFIGHTER.get()));
        registry.add(vehicleRepairDisplay(SwbbItems.SPEEDER_BIKE.get()));
        registry.add(vehicleRepairDisplay(SwbbItems.SNOW_SPEEDER_BIKE.get()));
    }

    private static SwbbCraftingReiDisplay fuelCellRefillDisplay() {
        // No fuel is set on this input; refilledCell is made from it via method_7972 and then set
        // to fuel 100.
        class_1799 emptyCell = new class_1799(SwbbItems.COAXIUM_FUEL_CELL.get());
        class_1799 refilledCell = emptyCell.method_7972();
        CoaxiumFuelCellItem.setFuel(refilledCell, 100);
        return display(
                emptyCell,
                new class_1799(SwbbItems.REFINED_COAXIUM.get()),
                refilledCell);
    }

    private static SwbbCraftingReiDisplay vehicleRepairDisplay(class_1792 vehicleItem) {
        // Every item passed in must be a VehicleSpawnerItem, or the cast throws
        // ClassCastException.
        VehicleSpawnerItem<?> spawner = (VehicleSpawnerItem<?>) vehicleItem;
        class_1799 damaged = new class_1799(spawner);
        // The input is one repair short of max, e.g. max 100 and repair amount 25 give 75; the
        // output stack gets no health set here.
        spawner.setHealth(damaged, spawner.maxHealth() - spawner.repairAmount());
        class_1799 repaired = new class_1799(spawner);

        return display(
                damaged,
                new class_1799(spawner.repairMaterial()),
                repaired);
    }

    /**
     * Left and right become the first and second input slots in the utility category.
     */
    private static SwbbCraftingReiDisplay display(class_1799 left, class_1799 right, class_1799 output) {
        return new SwbbCraftingReiDisplay(
                List.of(EntryIngredient.of(EntryStacks.of(left)),
                        EntryIngredient.of(EntryStacks.of(right))),
                List.of(EntryIngredient.of(EntryStacks.of(output))));
    }
}
