// Stand-in for Minecraft's default tooltip positioner: only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.joml.Vector2i;
import org.joml.Vector2ic;

/**
 * Places a tooltip beside the pointer: 12 units right of and above it, moved to the pointer's left
 * when it would leave the screen on the right, and kept inside the screen's top and bottom.
 */
public final class class_8001 {
    /** The one positioner. */
    public static final class_8001 field_41687 = new class_8001();

    private class_8001() {
    }

    /** Where a (width x height) tooltip goes for a pointer at (x, y) on a (screenWidth x screenHeight) screen. */
    public Vector2ic method_47944(int screenWidth, int screenHeight, int x, int y, int width, int height) {
        int left = x + 12;
        int top = y - 12;
        if (left + width > screenWidth) {
            left = Math.max(x - 12 - width, 4);
        }
        if (top + height + 3 > screenHeight) {
            top = screenHeight - height - 3;
        }
        if (top < 4) {
            top = 4;
        }
        return new Vector2i(left, top);
    }
}
