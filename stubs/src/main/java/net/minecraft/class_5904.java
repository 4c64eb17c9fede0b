// Stand-in for Minecraft's set-title-text packet: only what swbb uses; not Minecraft's code.
package net.minecraft;

public record class_5904(class_2561 text) implements class_2596<class_2602> {
}
