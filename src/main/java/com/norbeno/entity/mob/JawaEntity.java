package com.norbeno.entity.mob;

import com.norbeno.entity.base.SwbbVillagerEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_5132;

/**
 * Jawa villager with {@link #SKIN_COUNT} skin variant. Trades with Jawas count toward Jawa
 * merchant reputation.
 */
public final class JawaEntity extends SwbbVillagerEntity {
    public static final int SKIN_COUNT = 1;

    public JawaEntity(class_1299<? extends JawaEntity> type, class_1937 level) {
        super(type, level);
    }

    public static class_5132.class_5133 createAttributes() {
        return villagerAttributes(16.0D, 0.27D);
    }

    @Override
    protected int variantCount() {
        return SKIN_COUNT;
    }
}
