// Stand-in for Fabric API's entity renderer registry: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5617;

public final class EntityRendererRegistry {
    private static final Map<class_1299<?>, class_5617<?>> FACTORIES = new LinkedHashMap<>();

    private EntityRendererRegistry() {
    }

    /** Sets the factory that builds the renderer for an entity type; a later one replaces it. */
    public static <E extends class_1297> void register(class_1299<? extends E> type, class_5617<E> factory) {
        FACTORIES.put(type, factory);
    }

    /** Read accessor for the launcher and tests: renderer factory per entity type, in registration order. */
    public static Map<class_1299<?>, class_5617<?>> renderers() {
        return Collections.unmodifiableMap(FACTORIES);
    }
}
