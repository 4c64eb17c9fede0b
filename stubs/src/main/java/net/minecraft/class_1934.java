// Stand-in for Minecraft's game mode (survival, creative, ...): only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_1934 {
    /** Normal play. */
    field_9215,
    /** Unlimited blocks and flight. */
    field_9220
}
