/*
 * Describes a three-slot refinery recipe in which a left input, a fuel and a right input are each
 * matched by their own ingredient to produce one result over a processing time. Slot positions are
 * fixed, so the recipe is positional rather than shapeless, and RefineryRecipeInput supplies the
 * three stacks in the same order. CODEC reads data files and STREAM_CODEC syncs the same five
 * fields, both through the constructor, which clamps the time.
 */
package com.norbeno.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_2371;
import net.minecraft.class_3956;
import net.minecraft.class_7225;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public class RefineryRecipe implements class_1860<RefineryRecipeInput> {
    public static final int DEFAULT_PROCESSING_TIME = 100;

    /**
     * processing_time may be left out of a data file and then falls back to 100; any value read
     * still passes through the constructor's clamp.
     */
    public static final MapCodec<RefineryRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance
            .group(
                    class_1856.field_46096.fieldOf("left_input").forGetter(recipe -> recipe.leftInput),
                    class_1856.field_46096.fieldOf("fuel").forGetter(recipe -> recipe.fuel),
                    class_1856.field_46096.fieldOf("right_input").forGetter(recipe -> recipe.rightInput),
                    class_1799.field_24671.fieldOf("result").forGetter(recipe -> recipe.result),
                    Codec.INT.optionalFieldOf("processing_time", DEFAULT_PROCESSING_TIME)
                            .forGetter(recipe -> recipe.processingTime))
            .apply(instance, RefineryRecipe::new));
    public static final class_9139<class_9129, RefineryRecipe> STREAM_CODEC = class_9139.method_56906(
            class_1856.field_48355, recipe -> recipe.leftInput,
            class_1856.field_48355, recipe -> recipe.fuel,
            class_1856.field_48355, recipe -> recipe.rightInput,
            class_1799.field_48349, recipe -> recipe.result,
            class_9135.field_48550, recipe -> recipe.processingTime,
            RefineryRecipe::new);

    private final class_1856 leftInput;
    private final class_1856 fuel;
    private final class_1856 rightInput;
    private final class_1799 result;
    private final int processingTime;

    public RefineryRecipe(class_1856 leftInput, class_1856 fuel, class_1856 rightInput, class_1799 result,
                          int processingTime) {
        this.leftInput = leftInput;
        this.fuel = fuel;
        this.rightInput = rightInput;
        this.result = result;
        // Clamps to at least one, so a data value of 0 or -5 becomes 1 and processingTime() never
        // returns less than 1.
        this.processingTime = Math.max(1, processingTime);
    }

    @Override
    public boolean method_8115(RefineryRecipeInput input, class_1937 level) {
        // Each stack is tested only against the ingredient for its own position; swapping the left
        // and right inputs fails unless both ingredients accept both stacks.
        return leftInput.method_8093(input.left())
                && fuel.method_8093(input.fuel())
                && rightInput.method_8093(input.right());
    }

    @Override
    public class_1799 method_8116(RefineryRecipeInput input, class_7225.class_7874 registries) {
        return result.method_7972();
    }

    @Override
    public boolean method_8113(int width, int height) {
        // Any space of at least three slots fits, for example 1×3 or 2×2, whatever its shape.
        return width * height >= 3;
    }

    @Override
    public class_1799 method_8110(class_7225.class_7874 registries) {
        return result;
    }

    @Override
    public class_2371<class_1856> method_8117() {
        class_2371<class_1856> ingredients = class_2371.method_10211();
        ingredients.add(leftInput);
        ingredients.add(fuel);
        ingredients.add(rightInput);
        return ingredients;
    }

    /**
     * Gives the ingredient for slot 0, 1 or 2 in the same order as the input record; any other
     * slot number gets the empty ingredient constant instead of an error.
     */
    public class_1856 ingredient(int slot) {
        return switch (slot) {
            case 0 -> leftInput;
            case 1 -> fuel;
            case 2 -> rightInput;
            default -> class_1856.field_9017;
        };
    }

    public class_1799 getResult() {
        return result;
    }

    public int processingTime() {
        return processingTime;
    }

    @Override
    public boolean method_8118() {
        return true;
    }

    @Override
    public class_1865<?> method_8119() {
        return SwbbRecipes.REFINERY_SERIALIZER.get();
    }

    @Override
    public class_3956<?> method_17716() {
        return SwbbRecipes.REFINERY_TYPE.get();
    }
}
