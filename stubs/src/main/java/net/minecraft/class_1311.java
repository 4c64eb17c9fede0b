// Stand-in for Minecraft's mob category (spawn group): only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_1311 {
    /** Hostile mobs. */
    field_6302,
    /** Peaceful creatures. */
    field_6294,
    /** Everything else: projectiles, vehicles, seats. */
    field_17715
}
