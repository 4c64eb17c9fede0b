package com.norbeno.combat;

import net.minecraft.class_1309;
import net.minecraft.class_1799;

/**
 * Marks an item as a melee weapon whose swing drives the combat presentation.
 *
 * The move set is resolved per stack, so two items that share a class can
 * carry different swings.
 */
public interface CombatAnimatedItem {

    /** The moves this weapon performs, or null if it has none. */
    CombatMoveSet combatMoveSet(class_1799 stack);

    /**
     * Sounds the swing. Called on the server when a swing starts. Empty by
     * default; a weapon with a swing sound overrides this.
     */
    default void playSwingSound(class_1309 attacker, class_1799 stack) {}
}
