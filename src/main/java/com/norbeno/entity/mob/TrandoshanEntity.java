/*
 * Defines a Trandoshan villager-type mob with 28 health, 0.27 speed and four skin variants. Spawn
 * initialization runs the superclass first, then passes the mob and its random source to
 * SpawnLoadouts.maybeEquipBlaster, which may arm it.
 */
package com.norbeno.entity.mob;

import com.norbeno.entity.SpawnLoadouts;
import com.norbeno.entity.base.SwbbVillagerEntity;

import net.minecraft.class_1266;
import net.minecraft.class_1299;
import net.minecraft.class_1315;
import net.minecraft.class_1937;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5425;

public final class TrandoshanEntity extends SwbbVillagerEntity {
    public static final int SKIN_COUNT = 4;

    public TrandoshanEntity(class_1299<? extends TrandoshanEntity> type, class_1937 level) {
        super(type, level);
    }

    public static class_5132.class_5133 createAttributes() {
        return villagerAttributes(28.0D, 0.27D);
    }

    @Override
    protected int variantCount() {
        // Fixed at four variants, unlike Rodians, whose count comes from layered skins.
        return SKIN_COUNT;
    }

    @Override
    public class_1315 method_5943(class_5425 level, class_1266 difficulty,
            class_3730 spawnType, class_1315 spawnData) {
        class_1315 result = super.method_5943(level, difficulty, spawnType, spawnData);
        SpawnLoadouts.maybeEquipBlaster(this, field_5974);
        return result;
    }
}
