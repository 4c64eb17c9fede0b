// Stand-in for Minecraft's packed RGBA colour value: only what swbb uses; not Minecraft's code.
package net.minecraft;

public record class_8805(int rgba) {
}
