/*
 * Registers one clamped entity attribute for Force power cooldown reduction through the shared
 * registration provider. It later exposes that attribute as a registry entry looked up by the
 * handle's id. register must run before forcePowerCooldownReduction, which throws
 * IllegalStateException otherwise.
 */
package com.norbeno.attribute;

import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.registry.RegistryHelper;

import net.minecraft.class_1320;
import net.minecraft.class_1329;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public final class SwbbAttributes {
    public static final String FORCE_POWER_COOLDOWN_REDUCTION_NAME = "force_power_cooldown_reduction";
    public static RegistryHandle<class_1320> FORCE_POWER_COOLDOWN_REDUCTION;

    private SwbbAttributes() {}

    public static void register(RegistrationProvider registrations) {
        // The translation key is built from the attribute name; the attribute starts at 0 and is
        // clamped between 0 and 60.
        FORCE_POWER_COOLDOWN_REDUCTION = RegistryHelper.attribute(
                registrations,
                FORCE_POWER_COOLDOWN_REDUCTION_NAME,
                () -> new class_1329("attribute.name.swbb." + FORCE_POWER_COOLDOWN_REDUCTION_NAME, 0, 0, 60)
                        .method_26829(true)
                        .method_60493(class_1320.class_9764.field_51885));
    }

    public static class_6880<class_1320> forcePowerCooldownReduction() {
        if (FORCE_POWER_COOLDOWN_REDUCTION == null) {
            throw new IllegalStateException("SWBB attributes have not been registered");
        }
        // Builds a key in the attribute registry from the handle's id, then returns that
        // registry's entry for it.
        class_5321<class_1320> key = class_5321.method_29179(
                class_7923.field_41190.method_30517(),
                FORCE_POWER_COOLDOWN_REDUCTION.id());
        return class_7923.field_41190.method_40290(key);
    }
}
