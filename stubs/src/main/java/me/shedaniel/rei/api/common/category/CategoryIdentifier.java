// Stand-in for REI's category identifier (names a recipe category): only what swbb uses; not REI's code.
package me.shedaniel.rei.api.common.category;

import me.shedaniel.rei.api.common.display.Display;

import net.minecraft.class_2960;

/** Equal when the ids are equal; the type parameter is the category's kind of display. */
public final class CategoryIdentifier<T extends Display> {
    private final class_2960 id;

    private CategoryIdentifier(class_2960 id) {
        this.id = id;
    }

    public static <T extends Display> CategoryIdentifier<T> of(class_2960 id) {
        return new CategoryIdentifier<>(id);
    }

    public class_2960 getIdentifier() {
        return id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CategoryIdentifier<?> identifier && identifier.id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
