// Stand-in for Minecraft's shared constants (game version setup): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_155 {
    private class_155() {
    }

    /** Sets up the game version; nothing to set up here. */
    public static void method_36208() {
    }
}
