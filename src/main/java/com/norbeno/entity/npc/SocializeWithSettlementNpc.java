/*
 * Builds a task for class_1646 mobs that are SettlementNpc. It selects another SettlementNpc from
 * the nearestEntities memory that shares its settlement and is within interactionRange. It then
 * points interactionTarget, lookTarget and walkTarget at that entity. When no candidate passes, it
 * returns false and writes nothing.
 */
package com.norbeno.entity.npc;

import java.util.Optional;

import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_4102;
import net.minecraft.class_4140;
import net.minecraft.class_4142;
import net.minecraft.class_6670;
import net.minecraft.class_7893;
import net.minecraft.class_7898;

public final class SocializeWithSettlementNpc {
    private SocializeWithSettlementNpc() {
    }

    public static class_7893<class_1646> create(int interactionRange, float speedModifier, int closeEnough) {
        // The range is squared once outside the lambda; for example, range 4 becomes 16, the bound
        // that method_5858 is compared against.
        int interactionRangeSqr = interactionRange * interactionRange;
        return class_7898.method_47224(instance -> instance.group(
                        instance.method_47235(class_4140.field_18447),
                        instance.method_47235(class_4140.field_18446),
                        instance.method_47245(class_4140.field_18445),
                        instance.method_47244(class_4140.field_18442)
                )
                .apply(instance, (interactionTarget, lookTarget, walkTarget, nearestEntities) -> (level, villager, gameTime) -> {
                    if (!(villager instanceof SettlementNpc self)) {
                        return false;
                    }
                    class_6670 visible = instance.method_47243(nearestEntities);
                    // The filter excludes the villager itself and requires sharesSettlementWith,
                    // which is false when either side has no center.
                    Optional<class_1309> target = visible.method_38975(candidate ->
                            candidate != villager
                                    && candidate.method_5805()
                                    && !candidate.method_6113()
                                    && candidate instanceof SettlementNpc other
                                    && self.sharesSettlementWith(other)
                                    && candidate.method_5858(villager) <= interactionRangeSqr);
                    if (target.isEmpty()) {
                        return false;
                    }

                    class_1309 other = target.get();
                    interactionTarget.method_47249(other);
                    lookTarget.method_47249(new class_4102(other, true));
                    // The walk goes toward the same entity at speedModifier, with closeEnough
                    // passed as the class_4142 third argument.
                    walkTarget.method_47249(new class_4142(new class_4102(other, false), speedModifier, closeEnough));
                    return true;
                }));
    }
}
