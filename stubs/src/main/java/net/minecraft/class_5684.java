// Stand-in for Minecraft's client tooltip component (a drawable part of an item tooltip): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A block of a tooltip with its own size and drawing. */
public interface class_5684 {
    /** Height in GUI units. */
    int method_32661();

    /** Width in GUI units, measured with the font. */
    int method_32664(class_327 font);

    /** Draws its picture part at (x, y). */
    default void method_32666(class_327 font, int x, int y, class_332 graphics) {
    }
}
