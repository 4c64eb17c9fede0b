/*
 * Panic start check that puts a per-villager gate in front of class_4113's own check: a
 * SwbbVillagerEntity must report shouldUsePanicActivity, while any other villager goes straight to
 * the parent check.
 */
package com.norbeno.entity.villager;

import com.norbeno.entity.base.SwbbVillagerEntity;

import net.minecraft.class_1646;
import net.minecraft.class_3218;
import net.minecraft.class_4113;

/**
 * Panic trigger that only fires for settlement villagers whose panic activity is enabled.
 */
public final class SwbbVillagerPanicTrigger extends class_4113 {
    /**
     * Applies the same gate, taking the game time from level.method_8510().
     */
    protected boolean checkExtraStartConditions(class_3218 level, class_1646 villager) {
        return shouldPanic(villager)
                && super.method_20646(level, villager, level.method_8510());
    }

    @Override
    protected boolean method_20646(class_3218 level, class_1646 villager, long gameTime) {
        return shouldPanic(villager) && super.method_20646(level, villager, gameTime);
    }

    private static boolean shouldPanic(class_1646 villager) {
        if (villager instanceof SwbbVillagerEntity swbbVillager) {
            return swbbVillager.shouldUsePanicActivity();
        }
        // Villagers of other types are never blocked here.
        return true;
    }
}
