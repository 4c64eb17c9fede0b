package com.norbeno.entity.goal;

import com.norbeno.entity.faction.FactionCombatant;

import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1400;

// Target goal a faction combatant mob registers so it engages living
// combatants whose faction is hostile to its own, while both are active.
public final class FactionCombatTargetGoal extends class_1400<class_1309> {
    public FactionCombatTargetGoal(class_1314 mob, FactionCombatant combatant) {
        // Both sides must report active, so a withdrawn combatant neither picks nor becomes a
        // target. Hostility is asked from this mob's faction toward the other's.
        super(mob, class_1309.class, 10, true, false, entity ->
            entity instanceof FactionCombatant other
                && combatant.isFactionCombatantActive()
                && other.isFactionCombatantActive()
                && combatant.settlementFaction().isHostileTo(other.settlementFaction()));
    }
}
