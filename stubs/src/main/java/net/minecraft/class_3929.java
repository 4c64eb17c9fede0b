// Stand-in for Minecraft's menu screens registry (which screen opens for which menu type): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps, per menu type, how to make the screen that shows such a menu. */
public final class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> SCREENS = new LinkedHashMap<>();

    private class_3929() {
    }

    /** Registers the screen maker for a menu type; registering a type twice is a mistake. */
    public static <M extends class_1703, U extends class_437> void method_17542(class_3917<? extends M> type,
            class_3930<M, U> factory) {
        if (SCREENS.putIfAbsent(type, factory) != null) {
            throw new IllegalStateException("Duplicate screen registration for " + type);
        }
    }

    /** Host side: the screen maker registered for the menu type, or null. */
    @SuppressWarnings("unchecked")
    public static <M extends class_1703> class_3930<M, ?> constructor(class_3917<M> type) {
        return (class_3930<M, ?>) SCREENS.get(type);
    }

    /** Makes the screen for an open menu. */
    @FunctionalInterface
    public interface class_3930<M extends class_1703, U extends class_437> {
        U create(M menu, class_1661 inventory, class_2561 title);
    }
}
