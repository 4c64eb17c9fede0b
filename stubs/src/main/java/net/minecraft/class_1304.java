// Stand-in for Minecraft's equipment slot: only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_1304 {
    /** Main hand. */
    field_6173,
    /** Off hand. */
    field_6171,
    /** Feet. */
    field_6166,
    /** Legs. */
    field_6172,
    /** Chest. */
    field_6174,
    /** Head. */
    field_6169,
    /** An animal's body armour. */
    field_48824
}
