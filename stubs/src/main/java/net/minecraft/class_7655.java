// Stand-in for Minecraft's registry loader (builds data-driven registries from data packs): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the registries named by the entries. World-generation data (biomes, noise, dimensions) is
 * not modelled, so each registry is made empty; registries of the preceding layers stay readable
 * through the result.
 */
public final class class_7655 {
    /** The world-generation registries. */
    public static final List<class_7657<?>> field_39968 = List.of(
            new class_7657<>(class_7924.field_41236),
            new class_7657<>(class_7924.field_41246),
            new class_7657<>(class_7924.field_41245));
    /** The dimension registry. */
    public static final List<class_7657<?>> field_39969 = List.of(new class_7657<>(class_7924.field_41224));

    private class_7655() {
    }

    /** The registries of the entries (empty), on top of the preceding layers' registries. */
    public static class_5455.class_6890 method_56515(class_3300 resources, List<class_5455.class_6890> preceding,
            List<class_7657<?>> entries) {
        Map<class_5321<?>, class_2378<?>> loaded = new LinkedHashMap<>();
        for (class_7657<?> entry : entries) {
            loaded.put(entry.comp_985(), entry.create().method_40276());
        }
        return new class_5455.class_6890() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> registryKey) {
                class_2378<?> registry = loaded.get(registryKey);
                if (registry != null) {
                    return (class_2378<E>) registry;
                }
                for (class_5455.class_6890 layer : preceding) {
                    try {
                        return layer.method_30530(registryKey);
                    } catch (IllegalStateException missing) {
                        // Not in this layer; try the next.
                    }
                }
                throw new IllegalStateException("Missing registry: " + registryKey);
            }
        };
    }

    /** One registry to load, by key. */
    public record class_7657<T>(class_5321<? extends class_2378<T>> comp_985) {
        class_2378<T> create() {
            return new class_2370<>(comp_985);
        }
    }
}
