// Stand-in for Minecraft's resource key (an id within a named registry): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** The id of an entry together with the id of the registry it belongs to. */
public final class class_5321<T> {
    /** Id of the registry all registries live in. */
    private static final class_2960 ROOT = class_2960.method_60656("root");

    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    /** The key of the entry id in the registry named by registryKey. */
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registryKey, class_2960 id) {
        return new class_5321<>(registryKey.value, id);
    }

    /** The key of a registry (an entry of the root registry). */
    public static <T> class_5321<class_2378<T>> method_29180(class_2960 registryId) {
        return new class_5321<>(ROOT, registryId);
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
