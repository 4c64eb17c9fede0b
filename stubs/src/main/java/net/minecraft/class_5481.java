// Stand-in for Minecraft's formatted char sequence (a laid-out line of styled text): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A line of text ready to draw, as the font splits it. */
public interface class_5481 {
}
