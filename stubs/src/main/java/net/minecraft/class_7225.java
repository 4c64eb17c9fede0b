// Stand-in for Minecraft's read-only registry view and registry lookup: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.DynamicOps;

/** Looks up entries of one registry by key. */
@FunctionalInterface
public interface class_7225<T> {
    /** The entry under the key; throws when there is none. */
    class_6880.class_6883<T> method_46747(class_5321<T> key);

    /** Gives access to registries by their keys. */
    interface class_7874 {
        /** A view of the registry under the key; throws when there is none. */
        <T> class_7225<T> method_46762(class_5321<? extends class_2378<? extends T>> registryKey);

        /** Ops for codecs that may need registries; here the given ops themselves. */
        default <V> DynamicOps<V> method_57093(DynamicOps<V> ops) {
            return ops;
        }
    }
}
