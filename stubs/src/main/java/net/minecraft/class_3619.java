// Stand-in for Minecraft's piston push reaction of a block: only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_3619 {
    /** Pushed normally. */
    field_15974,
    /** Broken when pushed. */
    field_15971,
    /** Cannot be pushed. */
    field_15972
}
