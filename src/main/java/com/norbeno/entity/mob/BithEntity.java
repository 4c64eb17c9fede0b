/*
 * Bith villager whose only specific traits are its attribute values (20 health, 0.25 speed) and
 * its count of skin variants for the base villager class.
 */
package com.norbeno.entity.mob;

import com.norbeno.entity.base.SwbbVillagerEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_5132;

/**
 * Bith villager with {@link #SKIN_COUNT} skin variants.
 */
public final class BithEntity extends SwbbVillagerEntity {
    public static final int SKIN_COUNT = 3;

    public BithEntity(class_1299<? extends BithEntity> type, class_1937 level) {
        super(type, level);
    }

    public static class_5132.class_5133 createAttributes() {
        return SwbbVillagerEntity.villagerAttributes(20.0D, 0.25D);
    }

    @Override
    protected int variantCount() {
        return SKIN_COUNT;
    }
}
