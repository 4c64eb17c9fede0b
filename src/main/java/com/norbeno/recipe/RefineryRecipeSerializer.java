/*
 * Exposes the refinery recipe's map codec for data files and its stream codec for network sync to
 * the game's recipe loading.
 */
package com.norbeno.recipe;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1865;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public class RefineryRecipeSerializer implements class_1865<RefineryRecipe> {
    @Override
    public MapCodec<RefineryRecipe> method_53736() {
        return RefineryRecipe.CODEC;
    }

    @Override
    public class_9139<class_9129, RefineryRecipe> method_56104() {
        return RefineryRecipe.STREAM_CODEC;
    }
}
