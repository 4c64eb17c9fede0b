// Stand-in for Minecraft's item properties registry (named numbers item models read): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps, per item, the named property functions its model reads. */
public final class class_5272 {
    private static final Map<class_1792, Map<class_2960, class_6395>> PROPERTIES = new LinkedHashMap<>();

    private class_5272() {
    }

    /** Registers a property for the item under the id (a later one replaces it). */
    public static void method_27879(class_1792 item, class_2960 id, class_6395 property) {
        PROPERTIES.computeIfAbsent(item, key -> new LinkedHashMap<>()).put(id, property);
    }

    /** Host side: the property registered for the item under the id, or null. */
    public static class_6395 property(class_1792 item, class_2960 id) {
        Map<class_2960, class_6395> forItem = PROPERTIES.get(item);
        return forItem == null ? null : forItem.get(id);
    }
}
