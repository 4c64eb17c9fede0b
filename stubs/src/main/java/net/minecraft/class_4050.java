// Stand-in for Minecraft's entity pose: only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_4050 {
    /** Standing upright. */
    field_18076
}
