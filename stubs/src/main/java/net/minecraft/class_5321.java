// Stand-in for Minecraft's resource key (an id within a named registry): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The id of an entry together with the id of the registry it belongs to. */
public final class class_5321<T> {
    /** Id of the registry all registries live in. */
    private static final class_2960 ROOT = class_2960.method_60656("root");
    /** The keys made so far, by registry and id. */
    private static final Map<String, class_5321<?>> KEYS = new ConcurrentHashMap<>();

    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    /** The key of the entry id in the registry named by registryKey. */
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registryKey, class_2960 id) {
        return intern(registryKey.value, id);
    }

    /** Each registry and id has one key object, so keys made from the same ids are the same object. */
    @SuppressWarnings("unchecked")
    private static <T> class_5321<T> intern(class_2960 registry, class_2960 value) {
        return (class_5321<T>) KEYS.computeIfAbsent(registry + " / " + value, name -> new class_5321<>(registry, value));
    }

    /** The key of a registry (an entry of the root registry). */
    public static <T> class_5321<class_2378<T>> method_29180(class_2960 registryId) {
        return intern(ROOT, registryId);
    }

    /** The entry's id within its registry. */
    public class_2960 method_29177() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof class_5321<?> key && key.registry.equals(registry) && key.value.equals(value);
    }

    @Override
    public int hashCode() {
        return 31 * registry.hashCode() + value.hashCode();
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + value + "]";
    }
}
