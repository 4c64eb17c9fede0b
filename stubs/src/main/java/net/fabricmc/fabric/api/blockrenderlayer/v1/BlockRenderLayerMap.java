// Stand-in for Fabric API's block render layer map: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.blockrenderlayer.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1921;
import net.minecraft.class_2248;

public final class BlockRenderLayerMap {
    public static final BlockRenderLayerMap INSTANCE = new BlockRenderLayerMap();

    private final Map<class_2248, class_1921> layers = new LinkedHashMap<>();

    private BlockRenderLayerMap() {
    }

    /** Sets the layer the block is drawn on; a later call for the same block replaces it. */
    public void putBlock(class_2248 block, class_1921 layer) {
        layers.put(block, layer);
    }

    /** Read accessor for the launcher and tests: render layer per block. */
    public Map<class_2248, class_1921> blockLayers() {
        return Collections.unmodifiableMap(layers);
    }
}
