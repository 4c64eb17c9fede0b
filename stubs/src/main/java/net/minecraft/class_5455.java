// Stand-in for Minecraft's registry access (all registries of a server or level): only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_5455 extends class_7225.class_7874 {
    /** The registry under the key; throws when there is none. */
    <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> registryKey);

    @Override
    default <T> class_7225<T> method_46762(class_5321<? extends class_2378<? extends T>> registryKey) {
        class_2378<T> registry = method_30530(registryKey);
        return registry::method_40290;
    }

    /** Registry access that no longer changes. */
    interface class_6890 extends class_5455 {
    }

    /** Access to the registries held in the root registry (a registry of registries, by key id). */
    static class_6890 of(class_2378<? extends class_2378<?>> root) {
        return new class_6890() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> registryKey) {
                class_2378<?> registry = root.method_10223(registryKey.method_29177());
                if (registry == null) {
                    throw new IllegalStateException("Missing registry: " + registryKey);
                }
                return (class_2378<E>) registry;
            }
        };
    }
}
