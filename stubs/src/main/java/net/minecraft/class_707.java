// Stand-in for Minecraft's particle provider (makes a particle for spawn options): only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_707<T extends class_2394> {
    /** A particle for the options at (x, y, z) with that speed, or null for none. */
    class_703 method_3090(T options, class_638 level, double x, double y, double z, double xSpeed, double ySpeed,
            double zSpeed);
}
