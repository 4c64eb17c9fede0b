// Stand-in for Minecraft's combined dynamic registries (registry access built up layer by layer): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Each layer holds the registry access loaded for it; a layer can read the layers before it. */
public final class class_7780<T> {
    private final List<T> order;
    private final Map<T, class_5455.class_6890> layers;

    class_7780(List<T> order) {
        this(order, new LinkedHashMap<>());
    }

    private class_7780(List<T> order, Map<T, class_5455.class_6890> layers) {
        this.order = List.copyOf(order);
        this.layers = layers;
    }

    /** The registry access of the layers before the given one, in load order. */
    public List<class_5455.class_6890> method_45935(T layer) {
        List<class_5455.class_6890> preceding = new ArrayList<>();
        for (T each : order) {
            if (each.equals(layer)) {
                break;
            }
            class_5455.class_6890 loaded = layers.get(each);
            if (loaded != null) {
                preceding.add(loaded);
            }
        }
        return preceding;
    }

    /** A copy with the layer's registry access set. */
    public class_7780<T> method_45930(T layer, class_5455.class_6890 loaded) {
        Map<T, class_5455.class_6890> copy = new LinkedHashMap<>(layers);
        copy.put(layer, loaded);
        return new class_7780<>(order, copy);
    }
}
