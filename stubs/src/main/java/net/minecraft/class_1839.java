// Stand-in for Minecraft's item use animation: only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_1839 {
    /** No animation. */
    field_8952,
    /** Blocking. */
    field_8949
}
