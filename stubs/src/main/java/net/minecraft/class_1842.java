// Stand-in for Minecraft's potion (a named set of effects): only what swbb uses (the type of a potion reference); not Minecraft's code.
package net.minecraft;

public class class_1842 {
}
