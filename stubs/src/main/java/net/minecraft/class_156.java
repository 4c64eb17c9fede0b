// Stand-in for Minecraft's general utilities: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Locale;

public final class class_156 {
    private class_156() {
    }

    /** A monotonic clock reading in nanoseconds. */
    public static long method_648() {
        return System.nanoTime();
    }

    /** The operating system this runs on, from the os.name property. */
    public static class_158 method_668() {
        String name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        return name.contains("linux") || name.contains("unix") ? class_158.field_1135 : class_158.OTHER;
    }

    /** Operating systems. */
    public enum class_158 {
        /** Linux. */
        field_1135,
        /** Any other system. */
        OTHER
    }
}
