// Stand-in for Minecraft's loot number provider (how many of something a loot roll gives): only what swbb uses; not Minecraft's code.
package net.minecraft;

@FunctionalInterface
public interface class_5658 {
    /** The number for this roll. */
    float method_366(class_8567 context);

    /** The number rounded to a whole count. */
    default int method_32454(class_8567 context) {
        return Math.round(method_366(context));
    }
}
