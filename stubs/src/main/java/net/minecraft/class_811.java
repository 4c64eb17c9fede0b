// Stand-in for Minecraft's item display context (where an item is being drawn): only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_811 {
    /** Held, seen from outside, left hand. */
    field_4323,
    /** Held, seen from outside, right hand. */
    field_4320,
    /** Held, first person, left hand. */
    field_4321,
    /** Held, first person, right hand. */
    field_4322,
    /** In a GUI slot. */
    field_4317,
    /** In a frame or on a block. */
    field_4319
}
