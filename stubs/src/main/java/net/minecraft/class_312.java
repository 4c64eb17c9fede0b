// Stand-in for Minecraft's mouse handler: only what swbb uses; not Minecraft's code.
package net.minecraft;

/**
 * The pointer's position in window pixels, whether the game holds (grabs) the cursor, and where
 * button presses go: to the open screen, or else to the key mappings bound to that button.
 */
public class class_312 {
    private final class_310 minecraft;
    private double xpos;
    private double ypos;
    private boolean mouseGrabbed;

    public class_312(class_310 minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * A mouse button changed: action 1 is a press, 0 a release. With a screen open it gets the
     * press or release at the pointer's GUI position; otherwise the mappings bound to the button
     * follow it.
     */
    public void onPress(long window, int button, int action, int mods) {
        boolean pressed = action == 1;
        class_437 screen = minecraft.field_1755;
        if (screen != null) {
            double x = guiX();
            double y = guiY();
            if (pressed) {
                screen.method_25402(x, y, button);
            } else {
                screen.method_25406(x, y, button);
            }
        } else {
            class_304.setKey(class_3675.class_307.field_1672, button, pressed);
        }
    }

    /** The pointer moved to (x, y) in window pixels. */
    public void onMove(long window, double x, double y) {
        this.xpos = x;
        this.ypos = y;
    }

    private double guiX() {
        class_1041 window = minecraft.method_22683();
        return xpos * window.method_4486() / Math.max(1, window.method_4480());
    }

    private double guiY() {
        class_1041 window = minecraft.method_22683();
        return ypos * window.method_4502() / Math.max(1, window.method_4507());
    }

    /** Pointer x in window pixels. */
    public double method_1603() {
        return xpos;
    }

    /** Pointer y in window pixels. */
    public double method_1604() {
        return ypos;
    }

    /** Whether the game holds the cursor (hidden, turning the view). */
    public boolean method_1613() {
        return mouseGrabbed;
    }

    /** The game lets the cursor go (the mod releases it with this for blaster inspection). */
    public void method_1610() {
        mouseGrabbed = false;
    }

    /** The game takes the cursor back (the mod restores it with this after inspection). */
    public void method_1612() {
        mouseGrabbed = true;
    }
}
