// Stand-in for Minecraft's bootstrap (readies the built-in registries): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_2966 {
    private class_2966() {
    }

    /** Readies the built-in registries; they are made when their class loads, so nothing is left to do. */
    public static void method_12851() {
    }
}
