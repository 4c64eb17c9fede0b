/*
 * Spawns a Zabrak villager whose appearance index combines a base-skin roll with a clothing roll,
 * and hands its spawn-time blaster roll to SpawnLoadouts.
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

/**
 * Zabrak villager with a layered skin: one of {@value #BASE_SKIN_COUNT} base skins combined
 * with one of {@value #CLOTHING_SKIN_COUNT} clothing skins, rolled at spawn. May also spawn
 * carrying a blaster.
 */
public final class ZabrakEntity extends SwbbVillagerEntity implements SwbbLayeredSkin {
    public static final int BASE_SKIN_COUNT = 4;
    public static final int CLOTHING_SKIN_COUNT = 5;

    public ZabrakEntity(final class_1299<? extends ZabrakEntity> type, final class_1937 level) {
        super(type, level);
    }

    public static class_5132.class_5133 createAttributes() {
        return SwbbVillagerEntity.villagerAttributes(22.0, 0.28);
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
        // The variant range is the layered-skin combination count, so it follows both skin counts
        // above.
        return skinCombinationCount();
    }

    @Override
    public class_1315 method_5943(
        final class_5425 level,
        final class_1266 difficulty,
        final class_3730 spawnType,
        class_1315 spawnData
    ) {
        spawnData = super.method_5943(level, difficulty, spawnType, spawnData);
        // Runs after base initialisation, so this combined skin is the last variant set during
        // spawn; the base index falls in 0..3 and the clothing index in 0..4.
        this.setVariant(combineSkinVariants(field_5974.method_43048(BASE_SKIN_COUNT), field_5974.method_43048(CLOTHING_SKIN_COUNT)));
        // The blaster roll is delegated to SpawnLoadouts using this mob's own random source.
        SpawnLoadouts.maybeEquipBlaster(this, this.field_5974);
        return spawnData;
    }
}
