// Stand-in for Minecraft's NBT element (one value of the tag format): only what swbb uses; not Minecraft's code.
package net.minecraft;

/**
 * A tag value. Type ids: 0 end, 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 8 string,
 * 9 list, 10 compound, 11 int array.
 */
public interface class_2520 {
    /** The type id of this element. */
    byte method_10711();
}
