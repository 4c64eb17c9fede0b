// Stand-in for Minecraft's client play connection handler: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** The client's side of a play connection; swbb only receives it in the disconnect event. */
public class class_634 {
}
