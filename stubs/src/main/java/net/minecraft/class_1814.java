// Stand-in for Minecraft's item rarity: only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_1814 {
    /** Rare. */
    field_8903,
    /** Epic. */
    field_8906
}
