// Stand-in for Minecraft's interaction hand: only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_1268 {
    /** Main hand. */
    field_5808,
    /** Off hand. */
    field_5810
}
