// Stand-in for Minecraft's block-with-block-entity interface: only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public interface class_2343 {
    /** A new block entity for the state at pos, or null for none. */
    @Nullable
    class_2586 method_10123(class_2338 pos, class_2680 state);

    /** What ticks the block entity each level tick, or null when it does not tick. */
    @Nullable
    default <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        return null;
    }
}
