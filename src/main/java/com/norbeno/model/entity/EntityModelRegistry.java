/*
 * Registers an entity model by passing the name, texture and animation names to
 * SwbbCustomModels.register with CustomModelKind.ENTITY fixed, and returns the resulting
 * definition.
 */
package com.norbeno.model.entity;

import com.norbeno.model.CustomModelDefinition;
import com.norbeno.model.CustomModelKind;
import com.norbeno.model.SwbbCustomModels;

public final class EntityModelRegistry {
    private EntityModelRegistry() {}

    public static CustomModelDefinition register(String name, String texture, String... animations) {
        return SwbbCustomModels.register(CustomModelKind.ENTITY, name, texture, animations);
    }
}
