// Stand-in for Minecraft's buffer uploader (draws mesh data immediately): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_286 {
    private class_286() {
    }

    /** Draws the mesh with the current shader; drawing is a no-op in the stand-in. */
    public static void method_43433(class_9801 mesh) {
    }
}
