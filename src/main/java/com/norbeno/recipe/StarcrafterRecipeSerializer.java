/*
 * Exposes the starcrafter recipe's map codec for data files and its stream codec for network sync,
 * with no state of its own.
 */
package com.norbeno.recipe;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1865;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public class StarcrafterRecipeSerializer implements class_1865<StarcrafterRecipe> {
    @Override
    public MapCodec<StarcrafterRecipe> method_53736() {
        return StarcrafterRecipe.CODEC;
    }

    @Override
    public class_9139<class_9129, StarcrafterRecipe> method_56104() {
        return StarcrafterRecipe.STREAM_CODEC;
    }
}
