// Stand-in for Minecraft's entity model set (the layer layouts renderers bake parts from): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5599 {
    private final Map<class_5601, class_5607> layers;

    /** For the host: the layouts by layer, e.g. the mod's registered layers plus class_5602.layerDefinitions(). */
    public class_5599(Map<class_5601, class_5607> layers) {
        this.layers = new LinkedHashMap<>(layers);
    }

    /** A fresh part tree for the layer; throws when no layout is known for it. */
    public class_630 method_32072(class_5601 layer) {
        class_5607 definition = layers.get(layer);
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + layer);
        }
        return definition.bakeRoot();
    }
}
