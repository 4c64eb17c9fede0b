/*
 * Registers the six armor materials and lets other code look each one up by Kind. register must
 * run first: it turns each row of stats into a material supplier through
 * RegistryHelper.armorMaterial and stores the returned handle in a shared EnumMap. holder later
 * reads that map to resolve the registered entry. SwbbArmorSets reaches holder from its item
 * suppliers.
 */
package com.norbeno.item.armor;

import com.norbeno.item.SwbbItems;
import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.registry.RegistryHelper;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1802;
import net.minecraft.class_1856;
import net.minecraft.class_1935;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public final class SwbbArmorMaterials {
    public enum Kind {
        BESKAR,
        MANDALORIAN,
        TROOPER,
        TROOPER_CAPTAIN,
        ROBES,
        VADER
    }

    /**
     * Filled only by register, one handle per Kind; calling register again replaces the stored
     * handles.
     */
    private static final Map<Kind, RegistryHandle<class_1741>> MATERIALS = new EnumMap<>(Kind.class);

    private SwbbArmorMaterials() {
    }

    public static void register(RegistrationProvider registrations) {
        // Arguments follow the private register's order: boots, chestplate, leggings, helmet and
        // body defense, then enchantment value, equip sound, repair ingredient, fallback layer
        // name, toughness and knockback resistance. For BESKAR that is 3, 8, 6, 3 and 17 defense,
        // enchantment value 15, toughness 3.0 and knockback resistance 0.1.
        register(
            registrations,
            Kind.BESKAR,
            "beskar",
            3,
            8,
            6,
            3,
            17,
            15,
            class_3417.field_21866,
            () -> class_1856.method_8091(new class_1935[]{SwbbItems.BESKAR_ALLOY.get()}),
            "netherite",
            3.0F,
            0.1F
        );

        register(
            registrations,
            Kind.MANDALORIAN,
            "mandalorian",
            4,
            9,
            7,
            4,
            18,
            15,
            class_3417.field_21866,
            () -> class_1856.method_8091(new class_1935[]{SwbbItems.BESKAR_ALLOY.get()}),
            "netherite",
            3.0F,
            0.1F
        );

        // TROOPER and TROOPER_CAPTAIN share every value except toughness, which is 0.0 here and
        // 1.0 for the captain.
        register(
            registrations,
            Kind.TROOPER,
            "trooper",
            2,
            6,
            5,
            2,
            5,
            12,
            class_3417.field_14862,
            () -> class_1856.method_8091(new class_1935[]{SwbbItems.DURASTEEL_INGOT.get()}),
            "iron",
            0.0F,
            0.0F
        );

        register(
            registrations,
            Kind.TROOPER_CAPTAIN,
            "trooper_captain",
            2,
            6,
            5,
            2,
            5,
            12,
            class_3417.field_14862,
            () -> class_1856.method_8091(new class_1935[]{SwbbItems.DURASTEEL_INGOT.get()}),
            "iron",
            1.0F,
            0.0F
        );

        register(
            registrations,
            Kind.ROBES,
            "robes",
            1,
            3,
            2,
            1,
            6,
            18,
            class_3417.field_14581,
            () -> class_1856.method_8091(new class_1935[]{class_1802.field_8745}),
            "leather",
            0.0F,
            0.0F
        );

        register(
            registrations,
            Kind.VADER,
            "vader",
            5,
            9,
            7,
            5,
            17,
            20,
            class_3417.field_21866,
            () -> class_1856.method_8091(new class_1935[]{SwbbItems.BESKAR_ALLOY.get()}),
            "netherite",
            2.5F,
            0.1F
        );
    }

    /**
     * Builds a key from class_7923.field_48976's own registry key and the stored handle id, then
     * resolves that key through the same registry. Throws IllegalStateException when register has
     * not yet stored a handle for kind.
     */
    public static class_6880<class_1741> holder(Kind kind) {
        RegistryHandle<class_1741> handle = MATERIALS.get(kind);
        if (handle == null) {
            throw new IllegalStateException("Armor materials have not been registered");
        }
        class_5321<class_1741> key = class_5321.method_29179(class_7923.field_48976.method_30517(), handle.id());
        return class_7923.field_48976.method_40290(key);
    }

    private static void register(
        RegistrationProvider registrations,
        Kind kind,
        String name,
        int boots,
        int chestplate,
        int leggings,
        int helmet,
        int body,
        int enchantmentValue,
        class_6880<class_3414> equipSound,
        Supplier<class_1856> repairIngredient,
        String vanillaFallbackLayer,
        float toughness,
        float knockbackResistance
    ) {
        // The repair ingredient supplier is passed on unevaluated, so register itself never calls
        // lookups such as SwbbItems.BESKAR_ALLOY.get() inside the callers' lambdas.
        Map<class_1738.class_8051, Integer> defense = new EnumMap<>(class_1738.class_8051.class);
        defense.put(class_1738.class_8051.field_41937, boots);
        defense.put(class_1738.class_8051.field_41935, chestplate);
        defense.put(class_1738.class_8051.field_41936, leggings);
        defense.put(class_1738.class_8051.field_41934, helmet);
        defense.put(class_1738.class_8051.field_48838, body);
        // The material is created by this supplier, which captures the defense map. Its single
        // layer is built from the fallback name, such as "netherite".
        RegistryHandle<class_1741> handle = RegistryHelper.armorMaterial(
            registrations,
            name,
            () -> new class_1741(
                defense,
                enchantmentValue,
                equipSound,
                repairIngredient,
                List.of(new class_1741.class_9196(class_2960.method_60656(vanillaFallbackLayer))),
                toughness,
                knockbackResistance
            )
        );
        // Stored under kind so holder can find it.
        MATERIALS.put(kind, handle);
    }
}
