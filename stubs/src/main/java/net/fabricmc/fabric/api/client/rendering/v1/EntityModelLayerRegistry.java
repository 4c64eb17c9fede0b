// Stand-in for Fabric API's entity model layer registry: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_5601;
import net.minecraft.class_5607;

public final class EntityModelLayerRegistry {
    private static final Map<class_5601, TexturedModelDataProvider> LAYERS = new LinkedHashMap<>();

    private EntityModelLayerRegistry() {
    }

    /** Sets the provider of a model layer's definition; it is asked when models are built. */
    public static void registerModelLayer(class_5601 layer, TexturedModelDataProvider provider) {
        LAYERS.put(layer, provider);
    }

    /** Read accessor for the launcher and tests: definition provider per model layer, in registration order. */
    public static Map<class_5601, TexturedModelDataProvider> layers() {
        return Collections.unmodifiableMap(LAYERS);
    }

    @FunctionalInterface
    public interface TexturedModelDataProvider {
        class_5607 createModelData();
    }
}
