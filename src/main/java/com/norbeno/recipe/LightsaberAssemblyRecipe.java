/*
 * Builds a lightsaber from parts placed in a 3×3 crafting grid, using a slot-by-slot check instead
 * of the stored pattern for matching. The private ingredients scan is used by both the match test
 * and the result builder, so a matching grid yields the lightsaber made from exactly the parts the
 * scan found. CODEC reads data files and STREAM_CODEC syncs the same five fields, and both rebuild
 * the recipe through the constructor.
 */
package com.norbeno.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.norbeno.item.SwbbItems;
import com.norbeno.item.lightsaber.SaberParts;
import com.norbeno.item.lightsaber.SwbbLightsabers;

import net.minecraft.class_1799;
import net.minecraft.class_1865;
import net.minecraft.class_1869;
import net.minecraft.class_1937;
import net.minecraft.class_7225;
import net.minecraft.class_7710;
import net.minecraft.class_8957;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.minecraft.class_9694;

public class LightsaberAssemblyRecipe extends class_1869 {
    /**
     * group defaults to an empty string, category falls back to a fixed default, and
     * show_notification defaults to true, so a data file may omit all three.
     */
    public static final MapCodec<LightsaberAssemblyRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.STRING.optionalFieldOf("group", "").forGetter(recipe -> recipe.group),
            class_7710.field_40252.fieldOf("category").orElse(class_7710.field_40251).forGetter(recipe -> recipe.category),
            class_8957.field_47321.forGetter(recipe -> recipe.pattern),
            class_1799.field_51397.fieldOf("result").forGetter(recipe -> recipe.result),
            Codec.BOOL.optionalFieldOf("show_notification", true).forGetter(recipe -> recipe.showNotification)
    ).apply(instance, LightsaberAssemblyRecipe::new));
    public static final class_9139<class_9129, LightsaberAssemblyRecipe> STREAM_CODEC = class_9139.method_56906(
            class_9135.field_48554, recipe -> recipe.group,
            class_7710.field_48353, recipe -> recipe.category,
            class_8957.field_48359, recipe -> recipe.pattern,
            class_1799.field_48349, recipe -> recipe.result,
            class_9135.field_48547, recipe -> recipe.showNotification,
            LightsaberAssemblyRecipe::new
    );

    private final String group;
    private final class_7710 category;
    private final class_8957 pattern;
    private final class_1799 result;
    private final boolean showNotification;

    /**
     * Values are stored here as well as passed to the parent because the codec getters read these
     * private fields.
     */
    public LightsaberAssemblyRecipe(String group, class_7710 category, class_8957 pattern, class_1799 result, boolean showNotification) {
        super(group, category, pattern, result, showNotification);
        this.group = group;
        this.category = category;
        this.pattern = pattern;
        this.result = result;
        this.showNotification = showNotification;
    }

    @Override
    public boolean method_17728(class_9694 input, class_1937 level) {
        return ingredients(input) != null;
    }

    @Override
    public class_1799 method_17727(class_9694 input, class_7225.class_7874 registries) {
        // The grid is scanned again here, and a grid that no longer fits gives the empty stack.
        AssemblyIngredients ingredients = ingredients(input);
        if (ingredients == null) {
            return class_1799.field_8037;
        }
        return SwbbLightsabers.createStack(
                ingredients.emitter().variant(), ingredients.core().variant(), ingredients.pommel().variant(), ingredients.crystal());
    }

    /**
     * Slots are numbered row by row, so index = row × 3 + column: corners 0, 2, 6 and 8 must be
     * empty, the emitter sits at 1, circuitry at 3, core at 4, crystal at 5 and pommel at 7. Any
     * other grid size or arrangement returns null.
     */
    private static AssemblyIngredients ingredients(class_9694 input) {
        if (input.method_59991() != 3 || input.method_59992() != 3) {
            return null;
        }
        if (!input.method_59984(0).method_7960() || !input.method_59984(2).method_7960()
                || !input.method_59984(6).method_7960() || !input.method_59984(8).method_7960()) {
            return null;
        }

        SaberParts.PartItem emitter = SaberParts.partOf(input.method_59984(1).method_7909());
        SaberParts.PartItem core = SaberParts.partOf(input.method_59984(4).method_7909());
        SaberParts.PartItem pommel = SaberParts.partOf(input.method_59984(7).method_7909());
        String crystal = crystalColor(input.method_59984(5));
        // Each position also checks the part's declared slot, so a valid pommel placed in the
        // emitter position still fails.
        if (emitter == null || emitter.slot() != SaberParts.Slot.EMITTER
                || core == null || core.slot() != SaberParts.Slot.CORE
                || pommel == null || pommel.slot() != SaberParts.Slot.POMMEL
                || !input.method_59984(3).method_31574(SwbbItems.LIGHTSABER_CIRCUITRY.get())
                || crystal == null) {
            return null;
        }
        return new AssemblyIngredients(emitter, core, pommel, crystal);
    }

    /**
     * Maps each of the seven kyber crystal items to the colour name handed to the lightsaber
     * builder; any other stack gives null and so fails the recipe.
     */
    private static String crystalColor(class_1799 stack) {
        if (stack.method_31574(SwbbItems.BLUE_KYBER_CRYSTAL_ITEM.get())) {
            return "blue";
        }
        if (stack.method_31574(SwbbItems.CYAN_KYBER_CRYSTAL_ITEM.get())) {
            return "cyan";
        }
        if (stack.method_31574(SwbbItems.GREEN_KYBER_CRYSTAL_ITEM.get())) {
            return "green";
        }
        if (stack.method_31574(SwbbItems.ORANGE_KYBER_CRYSTAL_ITEM.get())) {
            return "orange";
        }
        if (stack.method_31574(SwbbItems.PURPLE_KYBER_CRYSTAL_ITEM.get())) {
            return "purple";
        }
        if (stack.method_31574(SwbbItems.RED_KYBER_CRYSTAL_ITEM.get())) {
            return "red";
        }
        if (stack.method_31574(SwbbItems.YELLOW_KYBER_CRYSTAL_ITEM.get())) {
            return "yellow";
        }
        return null;
    }

    @Override
    public class_1799 method_8110(class_7225.class_7874 registries) {
        return SwbbLightsabers.createStack(SaberParts.DEFAULT_VARIANT, SaberParts.DEFAULT_VARIANT, SaberParts.DEFAULT_VARIANT, "blue");
    }

    @Override
    public class_1865<?> method_8119() {
        return SwbbRecipes.LIGHTSABER_ASSEMBLY.get();
    }

    /**
     * Carries the three parts and the crystal colour found by one scan, so assembly can read them
     * without checking slots again.
     */
    private record AssemblyIngredients(
            SaberParts.PartItem emitter, SaberParts.PartItem core, SaberParts.PartItem pommel, String crystal) {
    }
}
