/*
 * Implements a crafting recipe that finds one vehicle spawner item and its repair materials
 * anywhere in the grid and returns a single vehicle stack with raised health. findInputs does all
 * the checking and is run by both matching and assembly, and the two overridden entry points just
 * delegate to matches and assemble.
 */
package com.norbeno.recipe;

import com.norbeno.item.VehicleSpawnerItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1852;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_7225;
import net.minecraft.class_7710;
import net.minecraft.class_9694;

/**
 * Crafting-table vehicle repair: a damaged vehicle spawner item plus one or more of that vehicle's
 * repair material regain {@code materialCount × repairAmount} health, capped at the vehicle's max.
 */
public final class VehicleRepairRecipe extends class_1852 {
    public VehicleRepairRecipe(class_7710 category) {
        super(category);
    }

    public boolean matches(class_9694 input, class_1937 level) {
        return findInputs(input) != null;
    }

    public class_1799 assemble(class_9694 input, class_7225.class_7874 registries) {
        RepairInputs inputs = findInputs(input);
        if (inputs == null) {
            return class_1799.field_8037;
        }
        // The result has a count of one, and the boost counts material stacks, not the items in
        // each stack. Example: health 40, repairAmount 25, maxHealth 100, three material stacks
        // gives min(100, 40 + 75) = 100.
        class_1799 result = inputs.vehicleStack().method_46651(1);
        VehicleSpawnerItem<?> vehicleItem = inputs.vehicleItem();
        vehicleItem.setHealth(result, Math.min(vehicleItem.maxHealth(),
                vehicleItem.health(result) + inputs.materialCount() * vehicleItem.repairAmount()));
        return result;
    }

    private static RepairInputs findInputs(class_9694 input) {
        // Sorts each non-empty slot into the single vehicle or the material list; a second vehicle
        // stack rejects the grid at once.
        class_1799 vehicleStack = class_1799.field_8037;
        VehicleSpawnerItem<?> vehicleItem = null;
        List<class_1799> materials = new ArrayList<>();
        for (int slot = 0; slot < input.method_59983(); slot++) {
            class_1799 stack = input.method_59984(slot);
            if (stack.method_7960()) {
                continue;
            }
            if (stack.method_7909() instanceof VehicleSpawnerItem<?> candidate) {
                if (!vehicleStack.method_7960()) {
                    return null; // two vehicles: ambiguous
                }
                vehicleStack = stack;
                vehicleItem = candidate;
            } else {
                materials.add(stack);
            }
        }
        // A vehicle already at or above full health is refused, so a repair that would add nothing
        // is never offered.
        if (vehicleStack.method_7960() || vehicleItem == null || materials.isEmpty()
                || vehicleItem.health(vehicleStack) >= vehicleItem.maxHealth()) {
            return null;
        }
        for (class_1799 material : materials) {
            if (!material.method_31574(vehicleItem.repairMaterial())) {
                return null; // foreign material
            }
        }
        return new RepairInputs(vehicleStack, vehicleItem, materials.size());
    }

    @Override
    public boolean method_8113(int width, int height) {
        // Two slots are the minimum for a vehicle plus one material.
        return width * height >= 2;
    }

    @Override
    public class_1865<?> method_8119() {
        return SwbbRecipes.VEHICLE_REPAIR.get();
    }

    @Override
    public class_1799 method_8116(class_9694 input, class_7225.class_7874 registries) {
        return assemble(input, registries);
    }

    @Override
    public boolean method_8115(class_9694 input, class_1937 level) {
        return matches(input, level);
    }

    private record RepairInputs(class_1799 vehicleStack, VehicleSpawnerItem<?> vehicleItem, int materialCount) {
    }
}
