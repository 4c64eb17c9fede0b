/*
 * Per-mob ally test that BlasterMobCombat uses to hold fire.
 */
package com.norbeno.entity.goal;

import net.minecraft.class_1297;

public interface BlasterFriendlyFireAware {
    boolean isFriendlyFireAlly(class_1297 other);
}
