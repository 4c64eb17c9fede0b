// Stand-in for REI's display (one shown recipe: inputs, outputs, category): only what swbb uses; not REI's code.
package me.shedaniel.rei.api.common.display;

import java.util.List;

import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.entry.EntryIngredient;

public interface Display {
    /** One entry per input slot, in order. */
    List<EntryIngredient> getInputEntries();

    /** One entry per output slot, in order. */
    List<EntryIngredient> getOutputEntries();

    /** The category this display is shown in. */
    CategoryIdentifier<?> getCategoryIdentifier();
}
