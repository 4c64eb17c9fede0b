// Stand-in for Minecraft's status effect category: only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_4081 {
    /** Good for the entity. */
    field_18271,
    /** Bad for the entity. */
    field_18272,
    /** Neither. */
    field_18273
}
