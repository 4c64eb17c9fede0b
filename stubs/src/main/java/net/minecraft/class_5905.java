// Stand-in for Minecraft's title fade-in/stay/fade-out packet (in ticks): only what swbb uses; not Minecraft's code.
package net.minecraft;

public record class_5905(int fadeIn, int stay, int fadeOut) implements class_2596<class_2602> {
}
