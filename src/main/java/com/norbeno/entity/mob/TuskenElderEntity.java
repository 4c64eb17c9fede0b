package com.norbeno.entity.mob;

import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_5132;

/** Tougher Tusken with its own stat block; shares the base Tusken AI, raid behavior and loadout. */
public final class TuskenElderEntity extends TuskenEntity {

    public TuskenElderEntity(final class_1299<? extends TuskenElderEntity> type, final class_1937 level) {
        super(type, level);
    }

    public static class_5132.class_5133 createAttributes() {
        // Static, so this hides TuskenEntity.createAttributes; only callers of this method get the
        // elder's stats.
        return SwbbEntityAttributes.sentient(30.0D, 0.26D, 5.0D);
    }
}
