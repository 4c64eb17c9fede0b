// Stand-in for Minecraft's narration output (where an element writes what a narrator says): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Collects an element's narration; the stand-in has no narrator, so nothing is written to it. */
public interface class_6382 {
}
