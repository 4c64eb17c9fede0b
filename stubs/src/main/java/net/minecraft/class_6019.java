// Stand-in for Minecraft's uniform int provider (a whole number drawn evenly from a range): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_6019 {
    private final int min;
    private final int max;

    private class_6019(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /** Numbers from min to max, both included. */
    public static class_6019 method_35017(int min, int max) {
        if (max < min) {
            throw new IllegalArgumentException("Max must be at least min, min_inclusive: " + min + ", max_inclusive: " + max);
        }
        return new class_6019(min, max);
    }

    /** A number drawn from the range. */
    public int method_35008(class_5819 random) {
        return min + random.method_43048(max - min + 1);
    }
}
