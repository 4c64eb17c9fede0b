// Stand-in for Minecraft's particle setting (how many particles show): only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_4066 {
    /** Every particle. */
    field_18197,
    /** Fewer particles. */
    field_18198,
    /** Almost none. */
    field_18199
}
