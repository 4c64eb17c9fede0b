// Stand-in for Minecraft's structure liquid settings (whether placed blocks take on water): only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_5434 {
    /** Blocks placed in water keep it. */
    field_52235,
    /** Blocks placed in water drop it. */
    field_52236
}
