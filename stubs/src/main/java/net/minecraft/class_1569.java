// Stand-in for Minecraft's monster marker (enemy): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Marks entities that are hostile by nature. */
public interface class_1569 {
}
