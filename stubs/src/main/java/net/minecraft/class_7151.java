// Stand-in for Minecraft's structure type (the codec of one kind of structure): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

@FunctionalInterface
public interface class_7151<S extends class_3195> {
    /** Reads and writes structures of this kind. */
    MapCodec<S> codec();
}
