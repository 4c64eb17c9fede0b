// Stand-in for Minecraft's set-subtitle-text packet: only what swbb uses; not Minecraft's code.
package net.minecraft;

public record class_5903(class_2561 text) implements class_2596<class_2602> {
}
