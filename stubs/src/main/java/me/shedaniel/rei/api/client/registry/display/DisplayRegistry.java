// Stand-in for REI's display registry (recipe fillers and hand-added displays): only what swbb uses; not REI's code.
package me.shedaniel.rei.api.client.registry.display;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import me.shedaniel.rei.api.common.display.Display;

import net.minecraft.class_1860;
import net.minecraft.class_3956;
import net.minecraft.class_8786;

/** Keeps the recipe fillers and the displays added, in order. */
public final class DisplayRegistry {
    private final List<Filler<?>> fillers = new ArrayList<>();
    private final List<Display> displays = new ArrayList<>();

    /** Recipes of the class and type become displays through the filler. */
    public <T extends class_1860<?>, D extends Display> void registerRecipeFiller(Class<T> recipeClass,
            class_3956<T> recipeType, Function<class_8786<T>, D> filler) {
        fillers.add(new Filler<>(recipeClass, recipeType, filler));
    }

    public void add(Display display) {
        displays.add(display);
    }

    /** The displays added, in order. */
    public List<Display> displays() {
        return List.copyOf(displays);
    }

    /** The displays the fillers make of the recipe: one per filler whose recipe class and type fit it. */
    public List<Display> fill(class_8786<?> recipe) {
        List<Display> made = new ArrayList<>();
        for (Filler<?> filler : fillers) {
            Display display = filler.fill(recipe);
            if (display != null) {
                made.add(display);
            }
        }
        return made;
    }

    private record Filler<T extends class_1860<?>>(Class<T> recipeClass, class_3956<T> recipeType,
            Function<class_8786<T>, ? extends Display> filler) {
        @SuppressWarnings("unchecked")
        Display fill(class_8786<?> recipe) {
            class_1860<?> value = recipe.comp_1933();
            if (!recipeClass.isInstance(value) || !recipeType.equals(value.method_17716())) {
                return null;
            }
            return filler.apply((class_8786<T>) recipe);
        }
    }
}
