// Stand-in for Minecraft's tooltip drawing helper: only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_8002 {
    private class_8002() {
    }

    /** Draws a tooltip's frame and background around (x, y, width, height) at depth z (nothing is drawn in the stand-in). */
    public static void method_47946(class_332 graphics, int x, int y, int width, int height, int z) {
    }
}
