// Stand-in for Minecraft's narratable entry (a screen element a narrator can read out): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Marks a screen element that a narrator may describe. */
public interface class_6379 {
}
