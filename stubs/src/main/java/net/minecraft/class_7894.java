// Stand-in for Minecraft's single-tick brain task: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A task that does its work in the tick it starts and never keeps running. */
public abstract class class_7894<E extends class_1309> implements class_7893<E> {
    /** Does the work; returns whether anything was done. */
    protected abstract boolean trigger(class_3218 level, E entity, long time);

    @Override
    public final boolean tryStarting(class_3218 level, E entity, long time) {
        return trigger(level, entity, time);
    }

    @Override
    public final void tick(class_3218 level, E entity, long time) {
    }

    @Override
    public final void stop(class_3218 level, E entity, long time) {
    }

    @Override
    public final boolean isRunning() {
        return false;
    }
}
