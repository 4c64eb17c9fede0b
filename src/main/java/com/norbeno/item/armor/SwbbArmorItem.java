/*
 * Armor item that carries a fixed texture and a force power cooldown reduction, and folds that
 * reduction into its default attribute modifiers. The constructor builds the modifier set once and
 * caches it. method_7844 returns the cached set, and falls back to the base class's set while the
 * cache is still unassigned during super construction.
 */
package com.norbeno.item.armor;

import com.norbeno.attribute.SwbbAttributes;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1322;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_9274;
import net.minecraft.class_9285;

public final class SwbbArmorItem extends class_1738 {
    private final class_2960 texture;
    private final double forcePowerCooldownReductionSeconds;
    private final class_9285 defaultAttributeModifiers;

    public SwbbArmorItem(
        class_6880<class_1741> material,
        class_1738.class_8051 type,
        class_1792.class_1793 properties,
        class_2960 texture,
        double forcePowerCooldownReductionSeconds
    ) {
        super(material, type, properties);
        this.texture = texture;
        this.forcePowerCooldownReductionSeconds = forcePowerCooldownReductionSeconds;
        this.defaultAttributeModifiers = createAttributeModifiers(type, forcePowerCooldownReductionSeconds);
    }

    /**
     * Starts from the base class's modifiers. A reduction above zero adds one modifier for
     * SwbbAttributes.forcePowerCooldownReduction, using operation field_6328 and the slot group of
     * this piece type. Zero or less returns the base set unchanged. The id is
     * "force_power_cooldown." plus the piece type's method_48400 name, so pieces of one type share
     * that id across sets. A robe piece with 0.1 gets amount 0.1.
     */
    private class_9285 createAttributeModifiers(class_1738.class_8051 type, double forcePowerCooldownReductionSeconds) {
        class_9285 modifiers = super.method_7844();
        if (forcePowerCooldownReductionSeconds <= 0.0) {
            return modifiers;
        }
        return modifiers.method_57484(
            SwbbAttributes.forcePowerCooldownReduction(),
            new class_1322(
                SwbbIds.id("force_power_cooldown." + type.method_48400()),
                forcePowerCooldownReductionSeconds,
                class_1322.class_1323.field_6328
            ),
            class_9274.method_59524(type.method_48399())
        );
    }

    @Override
    public class_9285 method_7844() {
        // Called from the super constructor before the field is assigned
        return defaultAttributeModifiers == null ? super.method_7844() : defaultAttributeModifiers;
    }

    public double forcePowerCooldownReductionSeconds() {
        return forcePowerCooldownReductionSeconds;
    }

    /**
     * Ignores every argument and returns the texture given at construction.
     */
    public class_2960 getArmorTexture(
        class_1799 stack,
        class_1297 entity,
        class_1304 slot,
        class_1741.class_9196 layer,
        boolean innerModel
    ) {
        return texture;
    }
}
