/*
 * Ammo check for a mob; BlasterCombatGoal only engages while it returns true.
 */
package com.norbeno.entity.goal;

public interface FiniteBlasterAmmoMob {
    boolean hasBlasterAmmo();
}
