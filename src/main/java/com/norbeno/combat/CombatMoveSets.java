package com.norbeno.combat;

import com.norbeno.combat.animation.SwbbCombatAnimations;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1799;

/**
 * Which moves an item carries, looked up through {@link CombatAnimatedItem}.
 */
public final class CombatMoveSets {

    /** The lightsaber's moves: three ground strikes, an air strike and four blocking poses. */
    public static final CombatMoveSet LIGHTSABER = new CombatMoveSet(
            List.of(SwbbCombatAnimations.STRIKE_1, SwbbCombatAnimations.STRIKE_2, SwbbCombatAnimations.STRIKE_3),
            SwbbCombatAnimations.BLOW_1,
            List.of(SwbbCombatAnimations.BLOCK, SwbbCombatAnimations.BLOCK_2, SwbbCombatAnimations.BLOCK_3, SwbbCombatAnimations.BLOCK_4)
    );

    private CombatMoveSets() {}

    /** Null when the item does not fight, which is most items. */
    public static CombatMoveSet of(class_1799 stack) {
        // Returns null both for items that do not fight and for a CombatAnimatedItem whose stack
        // has no moves.
        return stack.method_7909() instanceof CombatAnimatedItem swung ? swung.combatMoveSet(stack) : null;
    }

    public static CombatMoveSet attacking(class_1309 entity) {
        // Only the main hand counts for attacks.
        return of(entity.method_5998(class_1268.field_5808));
    }

    public static CombatMoveSet using(class_1309 entity) {
        // Returns null unless method_6115 holds. Otherwise the set comes from the stack that
        // method_6030 returns.
        return entity.method_6115() ? of(entity.method_6030()) : null;
    }
}
