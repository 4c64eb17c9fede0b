// Stand-in for Minecraft's item cooldown manager: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Per-item cooldowns of one player, counted in ticks. */
public class class_1796 {
    private final Map<class_1792, int[]> cooldowns = new HashMap<>();
    private int tick;

    /** Starts a cooldown of the given length for the item. */
    public void method_7906(class_1792 item, int duration) {
        cooldowns.put(item, new int[] {tick, tick + duration});
    }

    public boolean method_7904(class_1792 item) {
        return method_7905(item, 0.0F) > 0.0F;
    }

    /** Share of the item's cooldown still left, 1 at the start and 0 when over. */
    public float method_7905(class_1792 item, float partialTick) {
        int[] cooldown = cooldowns.get(item);
        if (cooldown == null) {
            return 0.0F;
        }
        float total = cooldown[1] - cooldown[0];
        float left = cooldown[1] - (tick + partialTick);
        return total <= 0.0F ? 0.0F : Math.max(0.0F, Math.min(1.0F, left / total));
    }

    /** Advances one tick and forgets finished cooldowns. */
    void tick() {
        tick++;
        cooldowns.values().removeIf(cooldown -> cooldown[1] <= tick);
    }
}
