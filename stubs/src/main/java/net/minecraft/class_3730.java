// Stand-in for Minecraft's spawn reason: only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_3730 {
    /** Natural spawning. */
    field_16459,
    /** Spawned while a chunk is generated. */
    field_16472,
    /** Placed by a structure. */
    field_16474,
    /** Summoned by another mob. */
    field_16471,
    /** Triggered by a block. */
    field_16461,
    /** From a spawn egg. */
    field_16465,
    /** From an event such as a raid. */
    field_16467,
    /** Part of a patrol. */
    field_16527
}
