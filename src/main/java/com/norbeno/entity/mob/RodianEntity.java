/*
 * Defines a Rodian villager-type mob whose skin combines one of 4 base skins with one of 6
 * clothing layers through the SwbbLayeredSkin combination methods. On spawn it rolls both layers
 * after the superclass initialization, so the combined value replaces any variant the superclass
 * set, and then SpawnLoadouts may give it a blaster.
 */
package com.norbeno.entity.mob;

import com.norbeno.entity.SpawnLoadouts;
import com.norbeno.entity.base.SwbbLayeredSkin;
import com.norbeno.entity.base.SwbbVillagerEntity;

import net.minecraft.class_1266;
import net.minecraft.class_1299;
import net.minecraft.class_1315;
import net.minecraft.class_1937;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5425;

public final class RodianEntity extends SwbbVillagerEntity implements SwbbLayeredSkin {
    public static final int BASE_SKIN_COUNT = 4;
    public static final int CLOTHING_SKIN_COUNT = 6;

    public RodianEntity(class_1299<? extends RodianEntity> type, class_1937 level) {
        super(type, level);
    }

    public static class_5132.class_5133 createAttributes() {
        return villagerAttributes(20.0D, 0.27D);
    }

    @Override
    public int baseSkinCount() {
        return BASE_SKIN_COUNT;
    }

    @Override
    public int clothingSkinCount() {
        return CLOTHING_SKIN_COUNT;
    }

    @Override
    protected int variantCount() {
        // The variant range comes from the layered-skin combination count instead of a fixed
        // number, matching what combineSkinVariants produces.
        return skinCombinationCount();
    }

    @Override
    public class_1315 method_5943(class_5425 level, class_1266 difficulty,
            class_3730 spawnType, class_1315 spawnData) {
        class_1315 result = super.method_5943(level, difficulty, spawnType, spawnData);
        // Each layer is rolled uniformly and on its own: base from 0 to 3, clothing from 0 to 5.
        setVariant(combineSkinVariants(field_5974.method_43048(BASE_SKIN_COUNT),
                field_5974.method_43048(CLOTHING_SKIN_COUNT)));
        SpawnLoadouts.maybeEquipBlaster(this, field_5974);
        return result;
    }
}
