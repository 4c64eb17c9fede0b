// Stand-in for Minecraft's sound category: only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_3419 {
    /** Blocks. */
    field_15245,
    /** Players. */
    field_15248,
    /** Neutral creatures. */
    field_15254,
    /** Master volume (interface sounds). */
    field_15250
}
