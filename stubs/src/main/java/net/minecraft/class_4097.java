// Stand-in for Minecraft's multi-tick brain task: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A task that runs for a random number of ticks between a minimum and a maximum, or until it may not go on. */
public abstract class class_4097<E extends class_1309> implements class_7893<E> {
    private final int minRunTime;
    private final int maxRunTime;
    private boolean running;
    private long endTime;

    protected class_4097(int minRunTime, int maxRunTime) {
        this.minRunTime = minRunTime;
        this.maxRunTime = maxRunTime;
    }

    /** Whether the task may start now. */
    protected boolean shouldRun(class_3218 level, E entity) {
        return true;
    }

    /** Whether a running task goes on. */
    protected boolean shouldKeepRunning(class_3218 level, E entity, long time) {
        return false;
    }

    protected void run(class_3218 level, E entity, long time) {
    }

    protected void keepRunning(class_3218 level, E entity, long time) {
    }

    protected void finishRunning(class_3218 level, E entity, long time) {
    }

    @Override
    public final boolean tryStarting(class_3218 level, E entity, long time) {
        if (running || !shouldRun(level, entity)) {
            return false;
        }
        running = true;
        int span = Math.max(0, maxRunTime - minRunTime);
        endTime = time + minRunTime + (span == 0 ? 0 : level.field_9229.method_43048(span + 1));
        run(level, entity, time);
        return true;
    }

    @Override
    public final void tick(class_3218 level, E entity, long time) {
        if (time <= endTime && shouldKeepRunning(level, entity, time)) {
            keepRunning(level, entity, time);
        } else {
            stop(level, entity, time);
        }
    }

    @Override
    public final void stop(class_3218 level, E entity, long time) {
        running = false;
        finishRunning(level, entity, time);
    }

    @Override
    public final boolean isRunning() {
        return running;
    }
}
