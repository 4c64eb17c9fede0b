// Stand-in for Fabric API's fuel registry (item to burn time in ticks): only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.registry;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1935;

public final class FuelRegistry {
    public static final FuelRegistry INSTANCE = new FuelRegistry();

    private final Map<class_1792, Integer> burnTimes = new LinkedHashMap<>();

    private FuelRegistry() {
    }

    /** Makes the item a fuel that burns for the given number of ticks. */
    public void add(class_1935 item, Integer burnTicks) {
        burnTimes.put(item.method_8389(), burnTicks);
    }

    /** Read accessor for the launcher and tests: burn time in ticks per item, in registration order. */
    public Map<class_1792, Integer> entries() {
        return Collections.unmodifiableMap(burnTimes);
    }
}
