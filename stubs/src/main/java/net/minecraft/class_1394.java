// Stand-in for Minecraft's wander-around-far (water-avoiding stroll) goal: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Wanders like its parent; water is not modelled, so there is nothing to avoid. */
public class class_1394 extends class_1379 {
    public class_1394(class_1314 mob, double speed) {
        super(mob, speed);
    }
}
