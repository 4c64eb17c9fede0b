// Stand-in for Minecraft's fluid: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A kind of fluid. */
public abstract class class_3611 {
}
