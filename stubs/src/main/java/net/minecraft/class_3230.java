// Stand-in for Minecraft's chunk ticket type (a named kind of chunk-loading ticket): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Comparator;

/** A ticket kind: its name, how its arguments are ordered, and after how many ticks it expires (0: never). */
public final class class_3230<T> {
    private final String name;
    private final Comparator<T> argumentComparator;
    private final long expiryTicks;

    private class_3230(String name, Comparator<T> argumentComparator, long expiryTicks) {
        this.name = name;
        this.argumentComparator = argumentComparator;
        this.expiryTicks = expiryTicks;
    }

    /** A ticket kind that expires after the given number of ticks. */
    public static <T> class_3230<T> method_20628(String name, Comparator<T> argumentComparator, int expiryTicks) {
        return new class_3230<>(name, argumentComparator, expiryTicks);
    }

    public Comparator<T> argumentComparator() {
        return argumentComparator;
    }

    public long expiryTicks() {
        return expiryTicks;
    }

    @Override
    public String toString() {
        return name;
    }
}
