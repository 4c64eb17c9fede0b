// Stand-in for Minecraft's tooltip flag (normal or advanced tooltips): only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_1836 {
}
