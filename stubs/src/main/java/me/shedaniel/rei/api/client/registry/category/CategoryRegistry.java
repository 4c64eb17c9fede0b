// Stand-in for REI's category registry (categories and the workstations that open them): only what swbb uses; not REI's code.
package me.shedaniel.rei.api.client.registry.category;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.shedaniel.rei.api.client.registry.display.DisplayCategory;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.entry.EntryStack;

/** Keeps categories by identifier and workstations per identifier, in the order added. */
public final class CategoryRegistry {
    private final Map<CategoryIdentifier<?>, DisplayCategory<?>> categories = new LinkedHashMap<>();
    private final Map<CategoryIdentifier<?>, List<EntryStack<?>>> workstations = new LinkedHashMap<>();

    public <T extends Display> void add(DisplayCategory<T> category) {
        categories.put(category.getCategoryIdentifier(), category);
    }

    public void addWorkstations(CategoryIdentifier<?> category, EntryStack<?>... stations) {
        workstations.computeIfAbsent(category, id -> new ArrayList<>()).addAll(List.of(stations));
    }

    /** The categories added, in order. */
    public List<DisplayCategory<?>> categories() {
        return List.copyOf(categories.values());
    }

    /** The category added under the identifier, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Display> DisplayCategory<T> get(CategoryIdentifier<T> category) {
        return (DisplayCategory<T>) categories.get(category);
    }

    /** The workstations added for the identifier, in order. */
    public List<EntryStack<?>> workstations(CategoryIdentifier<?> category) {
        return List.copyOf(workstations.getOrDefault(category, List.of()));
    }
}
