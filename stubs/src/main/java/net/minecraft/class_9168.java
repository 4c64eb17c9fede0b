// Stand-in for Minecraft's spawn placement type: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Where a natural spawn may be placed. */
public interface class_9168 {
}
