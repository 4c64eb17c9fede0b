// Stand-in for Minecraft's ranged attack mob: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A mob that attacks from a distance. */
public interface class_1603 {
    /** Fires at the target; distanceFactor grows with distance (0 close, 1 at range). */
    void method_7105(class_1309 target, float distanceFactor);
}
