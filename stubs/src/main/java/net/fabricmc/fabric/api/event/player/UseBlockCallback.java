// Stand-in for Fabric API's use-block callback: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3965;

@FunctionalInterface
public interface UseBlockCallback {
    /**
     * Fired before a player uses a block. The first listener whose result is not pass
     * (class_1269.field_5811) decides; when all pass, the result is pass.
     */
    Event<UseBlockCallback> EVENT = new Event<>(listeners -> (player, level, hand, hitResult) -> {
        for (UseBlockCallback listener : listeners) {
            class_1269 result = listener.interact(player, level, hand, hitResult);
            if (result != class_1269.field_5811) {
                return result;
            }
        }
        return class_1269.field_5811;
    });

    class_1269 interact(class_1657 player, class_1937 level, class_1268 hand, class_3965 hitResult);
}
