// Stand-in for Minecraft's tracked-data handler (the value kind of a synced field): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Names the kind of value a synced entity field holds. */
public interface class_2941<T> {
}
