package com.norbeno.recipe;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_9695;

/**
 * The starcrafter's input slots in order. The size is the list's size; empty stacks stand for
 * empty slots.
 */
public record StarcrafterRecipeInput(List<class_1799> stacks) implements class_9695 {
    @Override
    public class_1799 method_59984(int index) {
        return stacks.get(index);
    }

    @Override
    public int method_59983() {
        return stacks.size();
    }
}
