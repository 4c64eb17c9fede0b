/*
 * Registers an item model by passing the name, texture and animation names to
 * SwbbCustomModels.register with CustomModelKind.ITEM fixed, and returns the resulting definition.
 */
package com.norbeno.model.item;

import com.norbeno.model.CustomModelDefinition;
import com.norbeno.model.CustomModelKind;
import com.norbeno.model.SwbbCustomModels;

public final class ItemModelRegistry {
    private ItemModelRegistry() {}

    public static CustomModelDefinition register(String name, String texture, String... animations) {
        return SwbbCustomModels.register(CustomModelKind.ITEM, name, texture, animations);
    }
}
