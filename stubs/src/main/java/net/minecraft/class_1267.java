// Stand-in for Minecraft's difficulty setting: only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_1267 {
    /** Peaceful. */
    field_5801,
    /** Easy. */
    field_5805,
    /** Normal. */
    field_5802,
    /** Hard. */
    field_5807
}
