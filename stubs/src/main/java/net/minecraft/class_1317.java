// Stand-in for Minecraft's spawn placements registry: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1317 {
    private static final Map<class_1299<?>, Entry<?>> PLACEMENTS = new LinkedHashMap<>();

    private class_1317() {
    }

    /** Records where and when the type may spawn naturally. */
    private static <T extends class_1308> void register(class_1299<T> type, class_9168 placement,
            class_2902.class_2903 heightmap, class_4306<T> predicate) {
        PLACEMENTS.put(type, new Entry<>(placement, heightmap, predicate));
    }

    /** Whether an entity of the type may spawn at the position: its registered rule, or yes without one. */
    @SuppressWarnings("unchecked")
    public static <T extends class_1297> boolean method_20638(class_1299<T> type, class_5425 level, class_3730 reason,
            class_2338 pos, class_5819 random) {
        Entry<T> entry = (Entry<T>) PLACEMENTS.get(type);
        return entry == null || entry.predicate().test(type, level, reason, pos, random);
    }

    private record Entry<T extends class_1297>(class_9168 placement, class_2902.class_2903 heightmap,
            class_4306<T> predicate) {
    }

    /** Decides whether an entity of the type may spawn at a position. */
    @FunctionalInterface
    public interface class_4306<T extends class_1297> {
        boolean test(class_1299<T> type, class_5425 level, class_3730 reason, class_2338 pos, class_5819 random);
    }
}
