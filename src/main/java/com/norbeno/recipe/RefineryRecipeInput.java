/*
 * Packs the refinery's left input, fuel and right input stacks as a fixed three-slot recipe input
 * at indices 0, 1 and 2; any other index throws IndexOutOfBoundsException.
 */
package com.norbeno.recipe;

import net.minecraft.class_1799;
import net.minecraft.class_9695;

public record RefineryRecipeInput(class_1799 left, class_1799 fuel, class_1799 right) implements class_9695 {
    @Override
    public class_1799 method_59984(int index) {
        return switch (index) {
            case 0 -> left;
            case 1 -> fuel;
            case 2 -> right;
            default -> throw new IndexOutOfBoundsException(index);
        };
    }

    @Override
    public int method_59983() {
        return 3;
    }
}
