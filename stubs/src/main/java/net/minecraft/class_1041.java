// Stand-in for Minecraft's game window (its size and GUI scale): only what swbb uses; not Minecraft's code.
package net.minecraft;

/**
 * The window's size in pixels and the GUI scale: the largest whole factor that still leaves the
 * GUI at least 320 by 240 units.
 */
public final class class_1041 {
    private final long handle;
    private int width;
    private int height;
    private int guiScale;

    public class_1041(long handle, int width, int height) {
        this.handle = handle;
        resize(width, height);
    }

    /** Host side: the window got a new size in pixels. */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        int scale = 1;
        while (width / (scale + 1) >= 320 && height / (scale + 1) >= 240) {
            scale++;
        }
        this.guiScale = scale;
    }

    /** The native window handle. */
    public long method_4490() {
        return handle;
    }

    /** Window width in pixels. */
    public int method_4480() {
        return width;
    }

    /** Window height in pixels. */
    public int method_4507() {
        return height;
    }

    /** GUI width in GUI units (pixels divided by the scale, rounded up). */
    public int method_4486() {
        return (width + guiScale - 1) / guiScale;
    }

    /** GUI height in GUI units (pixels divided by the scale, rounded up). */
    public int method_4502() {
        return (height + guiScale - 1) / guiScale;
    }
}
