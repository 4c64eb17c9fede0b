/*
 * Registers the structure type for the Tatooine village layout and keeps its handle.
 * TATOOINE_VILLAGE_LAYOUT is null until register runs.
 */
package com.norbeno.world;

import com.mojang.serialization.MapCodec;
import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;

import net.minecraft.class_3195;
import net.minecraft.class_7151;
import net.minecraft.class_7924;

public final class SwbbStructures {
    public static RegistryHandle<class_7151<?>> TATOOINE_VILLAGE_LAYOUT;

    private SwbbStructures() {
    }

    public static void register(RegistrationProvider registrations) {
        // The supplier returns a structure type whose codec is the layout structure's codec.
        TATOOINE_VILLAGE_LAYOUT = registrations.register(
                class_7924.field_41231,
                "tatooine_village_layout",
                () -> SwbbStructures::tatooineVillageCodec);
    }

    @SuppressWarnings("unchecked")
    private static MapCodec<class_3195> tatooineVillageCodec() {
        // The cast through a wildcard recasts the layout structure's codec as a codec of the base
        // structure type.
        return (MapCodec<class_3195>) (MapCodec<?>) TatooineVillageLayoutStructure.CODEC;
    }
}
