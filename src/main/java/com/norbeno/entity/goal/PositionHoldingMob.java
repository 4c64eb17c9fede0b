/*
 * Contract for a mob that reports whether to hold, the position to hold and a radius.
 */
package com.norbeno.entity.goal;

import net.minecraft.class_2338;

public interface PositionHoldingMob {
    boolean shouldHoldPosition();

    class_2338 holdPosition();

    double holdRadius();
}
