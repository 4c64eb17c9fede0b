/*
 * Holds resource keys in the placed-feature registry for the mod's scrap metal and ore features,
 * all under the mod namespace. The keys are only identifiers, so building them at class load needs
 * no registry to exist yet.
 */
package com.norbeno.world;

import com.norbeno.registry.RegistrationProvider;
import com.norbeno.util.SwbbIds;

import java.util.List;

import net.minecraft.class_5321;
import net.minecraft.class_6796;
import net.minecraft.class_7924;

public final class SwbbFeatures {
    public static final class_5321<class_6796> SCRAP_METAL_LARGE = class_5321.method_29179(
            class_7924.field_41245, SwbbIds.id("scrap_metal_large"));
    public static final class_5321<class_6796> SCRAP_METAL_SMALL = class_5321.method_29179(
            class_7924.field_41245, SwbbIds.id("scrap_metal_small"));
    public static final class_5321<class_6796> LOMMITE_ORE = class_5321.method_29179(
            class_7924.field_41245, SwbbIds.id("lommite_ore"));
    public static final class_5321<class_6796> ZERSIUM_ORE = class_5321.method_29179(
            class_7924.field_41245, SwbbIds.id("zersium_ore"));
    /**
     * placedFeature builds the same kind of key as the inline definitions above it.
     */
    public static final class_5321<class_6796> DOONIUM_ORE =
            placedFeature("doonium_ore");
    public static final class_5321<class_6796> COAXIUM_ORE = placedFeature("coaxium_ore");
    public static final class_5321<class_6796>
            COAXIUM_ORE_POCKET = placedFeature("coaxium_ore_pocket");
    /**
     * Eighteen materials, each mapped in order to a path such as nevarro_iron_ore. Stream.toList
     * makes the resulting list unmodifiable.
     */
    public static final List<class_5321<class_6796>> NEVARRO_ORES = List.of(
            "coal", "iron", "copper", "gold", "redstone", "lapis",
            "diamond", "emerald", "lommite", "zersium", "doonium", "chromium",
            "quadranium", "neutronium", "cortosis", "phrik", "aurodium", "songsteel").stream()
            .map(material -> placedFeature(
                    "nevarro_" + material + "_ore"))
            .toList();

    private SwbbFeatures() {
    }

    public static void register(RegistrationProvider registrations) {
    }

    private static class_5321<class_6796> placedFeature(String path) {
        return class_5321.method_29179(class_7924.field_41245, SwbbIds.id(path));
    }
}
