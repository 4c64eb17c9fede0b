// Stand-in for Minecraft's note block instrument a block gives: only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_2766 {
    /** Snare drum. */
    field_12643,
    /** Bass drum. */
    field_12653
}
