// Stand-in for Minecraft's client-side game packet listener: only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_2602 {
}
