// Stand-in for Minecraft's placed feature (a world-gen feature with where it is placed): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A placed feature; world generation is not run here, so it only stands as a registry entry. */
public final class class_6796 {
}
