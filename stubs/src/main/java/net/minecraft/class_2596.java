// Stand-in for Minecraft's network packet: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A packet handled by listeners of type T. */
public interface class_2596<T> {
}
