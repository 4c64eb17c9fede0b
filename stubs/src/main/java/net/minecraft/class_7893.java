// Stand-in for Minecraft's brain task (behaviour control): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** One thing a brain can do: it starts when it may, then ticks until it stops. */
public interface class_7893<E extends class_1309> {
    /** Starts the task when its conditions hold; returns whether it started. */
    boolean tryStarting(class_3218 level, E entity, long time);

    /** One tick of a running task; it stops itself when done. */
    void tick(class_3218 level, E entity, long time);

    void stop(class_3218 level, E entity, long time);

    boolean isRunning();
}
