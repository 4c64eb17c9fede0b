// Stand-in for Minecraft's spawn group data (entity data passed between mobs of one spawn): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Data a spawn hands from one mob of a group to the next. */
public interface class_1315 {
}
