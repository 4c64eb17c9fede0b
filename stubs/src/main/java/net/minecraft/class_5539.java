// Stand-in for Minecraft's height limit view (a world's vertical range): only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_5539 {
    /** Lowest block Y inside the range. */
    int method_31607();

    /** Number of block rows in the range. */
    int method_31605();

    /** First block Y above the range (bottom + height). */
    default int method_31600() {
        return method_31607() + method_31605();
    }

    /** Whether the position lies below or above the range. */
    default boolean method_31606(class_2338 pos) {
        return pos.method_10264() < method_31607() || pos.method_10264() >= method_31600();
    }

    /** A bare range from the given bottom Y and height. */
    static class_5539 method_39034(int bottomY, int height) {
        return new class_5539() {
            @Override
            public int method_31607() {
                return bottomY;
            }

            @Override
            public int method_31605() {
                return height;
            }
        };
    }
}
