/*
 * Hands the game the lightsaber assembly recipe's two codecs: the map codec for recipe data files
 * and the stream codec for network sync; it holds no state of its own.
 */
package com.norbeno.recipe;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1865;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public class LightsaberAssemblyRecipeSerializer implements class_1865<LightsaberAssemblyRecipe> {
    @Override
    public MapCodec<LightsaberAssemblyRecipe> method_53736() {
        return LightsaberAssemblyRecipe.CODEC;
    }

    @Override
    public class_9139<class_9129, LightsaberAssemblyRecipe> method_56104() {
        return LightsaberAssemblyRecipe.STREAM_CODEC;
    }
}
