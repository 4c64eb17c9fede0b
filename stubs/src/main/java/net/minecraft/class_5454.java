// Stand-in for Minecraft's teleport target (where an entity goes when it changes level): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** The level, position, motion and rotation an entity arrives with, and what runs after it arrived. */
public record class_5454(class_3218 world, class_243 pos, class_243 velocity, float yaw, float pitch,
        class_9823 postDimensionTransition) {

    /** Runs once the entity has arrived. */
    @FunctionalInterface
    public interface class_9823 {
        void onTransition(class_1297 entity);
    }
}
