// Stand-in for Minecraft's input constants (kinds of input keys): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/** Input kinds, and which keyboard keys are held right now. */
public final class class_3675 {
    /** Keyboard key codes held down at the moment; the host's keyboard input fills it. */
    private static final Set<Integer> HELD_KEYS = new HashSet<>();

    private class_3675() {
    }

    /** Whether the keyboard key with this code is held down in the given window. */
    public static boolean method_15987(long window, int keyCode) {
        return HELD_KEYS.contains(keyCode);
    }

    /** Host side: records a keyboard key going down or up. */
    public static void setKeyHeld(int keyCode, boolean held) {
        if (held) {
            HELD_KEYS.add(keyCode);
        } else {
            HELD_KEYS.remove(keyCode);
        }
    }

    /** The kind of input a key code belongs to. */
    public enum class_307 {
        /** A keyboard key, by its key code. */
        field_1668,
        /** A keyboard key, by its scan code. */
        field_1671,
        /** A mouse button, by its number. */
        field_1672
    }
}
