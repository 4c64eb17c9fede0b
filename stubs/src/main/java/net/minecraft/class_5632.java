// Stand-in for Minecraft's tooltip picture data carried by an item: only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_5632 {
}
