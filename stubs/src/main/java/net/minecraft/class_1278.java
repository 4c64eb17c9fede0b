// Stand-in for Minecraft's sided container (which slots each side reaches): only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public interface class_1278 extends class_1263 {
    /** Slots reachable from the side. */
    int[] method_5494(class_2350 side);

    /** Whether the stack may be put into the slot from the side. */
    boolean method_5492(int slot, class_1799 stack, @Nullable class_2350 side);

    /** Whether the stack may be taken out of the slot from the side. */
    boolean method_5493(int slot, class_1799 stack, class_2350 side);
}
