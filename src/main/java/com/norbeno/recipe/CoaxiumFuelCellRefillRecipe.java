package com.norbeno.recipe;

import com.norbeno.item.CoaxiumFuelCellItem;
import com.norbeno.item.SwbbItems;

import net.minecraft.class_1799;
import net.minecraft.class_1852;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_7225;
import net.minecraft.class_7710;
import net.minecraft.class_9694;

/**
 * Crafting-table refill: a coaxium fuel cell plus one or more refined coaxium gain
 * {@code count × FUEL_PER_REFINED_COAXIUM} fuel, capped at MAX_FUEL.
 */
public final class CoaxiumFuelCellRefillRecipe extends class_1852 {
    public CoaxiumFuelCellRefillRecipe(class_7710 category) {
        super(category);
    }

    @Override
    public boolean method_8115(class_9694 input, class_1937 level) {
        return findInputs(input) != null;
    }

    @Override
    public class_1799 method_8116(class_9694 input, class_7225.class_7874 registries) {
        RefillInputs inputs = findInputs(input);
        if (inputs == null) {
            return class_1799.field_8037;
        }
        class_1799 result = inputs.cell().method_46651(1);
        // Example: fuel 250 and three refined coaxium give min(500, 250 + 300) = 500.
        CoaxiumFuelCellItem.setFuel(result, Math.min(CoaxiumFuelCellItem.MAX_FUEL,
                CoaxiumFuelCellItem.fuel(result) + inputs.coaxiumCount() * CoaxiumFuelCellItem.FUEL_PER_REFINED_COAXIUM));
        return result;
    }

    private static RefillInputs findInputs(class_9694 input) {
        class_1799 cell = class_1799.field_8037;
        int coaxiumCount = 0;
        // Each occupied coaxium slot counts as one, whatever its stack size. A second cell or any
        // other item rejects the grid.
        for (int slot = 0; slot < input.method_59983(); slot++) {
            class_1799 stack = input.method_59984(slot);
            if (stack.method_7960()) {
                continue;
            }
            if (stack.method_31574(SwbbItems.COAXIUM_FUEL_CELL.get())) {
                if (!cell.method_7960()) {
                    return null; // two cells: ambiguous
                }
                cell = stack;
            } else if (stack.method_31574(SwbbItems.REFINED_COAXIUM.get())) {
                coaxiumCount++;
            } else {
                return null; // foreign item
            }
        }
        // Nothing to refill: no cell, no coaxium, or a cell that is already full.
        if (cell.method_7960() || coaxiumCount == 0
                || CoaxiumFuelCellItem.fuel(cell) >= CoaxiumFuelCellItem.MAX_FUEL) {
            return null;
        }
        return new RefillInputs(cell, coaxiumCount);
    }

    @Override
    public boolean method_8113(int width, int height) {
        // At least two grid slots are needed: one for the fuel cell and one for the coaxium.
        return width * height >= 2;
    }

    @Override
    public class_1865<?> method_8119() {
        return SwbbRecipes.COAXIUM_FUEL_CELL_REFILL.get();
    }

    private record RefillInputs(class_1799 cell, int coaxiumCount) {
    }
}
