// Stand-in for REI's client plugin (the rei_client entrypoint): only what swbb uses; not REI's code.
package me.shedaniel.rei.api.client.plugins;

import me.shedaniel.rei.api.client.registry.category.CategoryRegistry;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;

/** REI calls each step with its registry; a plugin overrides the steps it takes part in. */
public interface REIClientPlugin {
    default void registerCategories(CategoryRegistry registry) {
    }

    default void registerDisplays(DisplayRegistry registry) {
    }
}
