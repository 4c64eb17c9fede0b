// Stand-in for Minecraft's block entity renderer registry: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_5616 {
    private static final Map<class_2591<?>, class_5614<?>> PROVIDERS = new LinkedHashMap<>();

    private class_5616() {
    }

    /** Sets how renderers for this block entity type are made; a later registration replaces it. */
    public static <T extends class_2586> void method_32144(class_2591<? extends T> type, class_5614<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** Read accessor for the host and tests: the provider per block entity type, in registration order. */
    public static Map<class_2591<?>, class_5614<?>> providers() {
        return Collections.unmodifiableMap(PROVIDERS);
    }
}
