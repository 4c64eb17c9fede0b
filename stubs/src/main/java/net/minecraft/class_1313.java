// Stand-in for Minecraft's movement type (who caused a move): only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_1313 {
    /** The entity moved itself. */
    field_6308,
    /** Pushed by something else. */
    field_6306,
    /** Carried along by something else. */
    field_6309
}
