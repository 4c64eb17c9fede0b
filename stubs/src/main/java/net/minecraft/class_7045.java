// Stand-in for Minecraft's structure tags (the game's structure tag ids): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_7045 {
    /** Villages. */
    public static final class_6862<class_3195> field_37045 =
            class_6862.method_40092(class_7924.field_41246, class_2960.method_60656("village"));

    private class_7045() {
    }
}
