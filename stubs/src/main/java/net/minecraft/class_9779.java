// Stand-in for Minecraft's frame delta tracker: only what swbb uses; not Minecraft's code.
package net.minecraft;

@FunctionalInterface
public interface class_9779 {
    /** The partial tick of the current frame: how far (0..1) it lies between two game ticks. */
    float method_60637(boolean runsNormally);
}
