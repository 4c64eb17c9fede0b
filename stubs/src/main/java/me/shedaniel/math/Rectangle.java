// Stand-in for REI's screen rectangle: only what swbb uses; not REI's code.
package me.shedaniel.math;

/** An area on screen: its top-left corner and size, in pixels. */
public record Rectangle(int x, int y, int width, int height) {
    /** The middle column (half the width rounded down, from the left edge). */
    public int getCenterX() {
        return x + width / 2;
    }

    /** The middle row (half the height rounded down, from the top edge). */
    public int getCenterY() {
        return y + height / 2;
    }
}
