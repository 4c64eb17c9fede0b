/*
 * Holds the mod's recipe type and serializer handles, filled in by register through RegistryHelper
 * with a given RegistrationProvider. The handles stay null until register runs, so recipe classes
 * that call get() on them, such as in method_8119, need it to have run first.
 */
package com.norbeno.recipe;

import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.registry.RegistryHelper;

import net.minecraft.class_1866;
import net.minecraft.class_3956;

public final class SwbbRecipes {
    public static RegistryHandle<LightsaberAssemblyRecipeSerializer> LIGHTSABER_ASSEMBLY;
    public static RegistryHandle<class_3956<StarcrafterRecipe>> STARCRAFTER_TYPE;
    public static RegistryHandle<StarcrafterRecipeSerializer> STARCRAFTER_SERIALIZER;
    public static RegistryHandle<class_3956<RefineryRecipe>> REFINERY_TYPE;
    public static RegistryHandle<RefineryRecipeSerializer> REFINERY_SERIALIZER;
    public static RegistryHandle<class_1866<CoaxiumFuelCellRefillRecipe>> COAXIUM_FUEL_CELL_REFILL;
    public static RegistryHandle<class_1866<VehicleRepairRecipe>> VEHICLE_REPAIR;

    private SwbbRecipes() {
    }

    public static void register(RegistrationProvider registrations) {
        LIGHTSABER_ASSEMBLY = RegistryHelper.recipeSerializer(
                registrations, "lightsaber_assembly", LightsaberAssemblyRecipeSerializer::new);
        // Each recipe type is an anonymous object whose only behaviour is a toString giving its
        // namespaced name; starcrafter and refinery get both a type and a serializer, while the
        // other three recipes register only a serializer.
        STARCRAFTER_TYPE = RegistryHelper.recipeType(registrations, "starcrafter", () -> new class_3956<>() {
            @Override
            public String toString() {
                return "swbb:starcrafter";
            }
        });
        STARCRAFTER_SERIALIZER = RegistryHelper.recipeSerializer(
                registrations, "starcrafter", StarcrafterRecipeSerializer::new);
        REFINERY_TYPE = RegistryHelper.recipeType(registrations, "refinery", () -> new class_3956<>() {
            @Override
            public String toString() {
                return "swbb:refinery";
            }
        });
        REFINERY_SERIALIZER = RegistryHelper.recipeSerializer(
                registrations, "refinery", RefineryRecipeSerializer::new);
        // The fuel-cell refill and vehicle repair recipes use a generic serializer built from the
        // recipe's constructor reference rather than a dedicated serializer class.
        COAXIUM_FUEL_CELL_REFILL = RegistryHelper.recipeSerializer(registrations, "coaxium_fuel_cell_refill",
                () -> new class_1866<>(CoaxiumFuelCellRefillRecipe::new));
        VEHICLE_REPAIR = RegistryHelper.recipeSerializer(registrations, "vehicle_repair",
                () -> new class_1866<>(VehicleRepairRecipe::new));
    }
}
