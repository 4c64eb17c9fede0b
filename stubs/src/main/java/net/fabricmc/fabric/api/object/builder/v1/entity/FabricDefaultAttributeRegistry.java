// Stand-in for Fabric API's default entity attribute registry: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;

public final class FabricDefaultAttributeRegistry {
    private static final Map<class_1299<?>, class_5132.class_5133> ATTRIBUTES = new LinkedHashMap<>();

    private FabricDefaultAttributeRegistry() {
    }

    /** Sets the attributes every new entity of the type starts with; a later call replaces them. */
    public static void register(class_1299<? extends class_1309> type, class_5132.class_5133 builder) {
        ATTRIBUTES.put(type, builder);
    }

    /** Read accessor for the launcher, tests and entity stand-ins: the attribute builder per entity type. */
    public static Map<class_1299<?>, class_5132.class_5133> attributes() {
        return Collections.unmodifiableMap(ATTRIBUTES);
    }
}
