// Stand-in for Minecraft's model manager (holds the baked block and item models): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_1092 {
}
