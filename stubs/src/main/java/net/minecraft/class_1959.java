// Stand-in for Minecraft's biome (a region kind of a world): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A biome; its climate and effects are not modelled, only its identity through its registry holder. */
public final class class_1959 {
}
