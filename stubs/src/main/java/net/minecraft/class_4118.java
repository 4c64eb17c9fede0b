// Stand-in for Minecraft's random brain task (one of several by weight): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.datafixers.util.Pair;

import java.util.List;

/** Tries one of its tasks, picked at random by weight, and runs it while it runs. */
public class class_4118<E extends class_1309> implements class_7893<E> {
    private final List<Pair<? extends class_7893<? super E>, Integer>> tasks;
    private class_7893<? super E> current;

    public class_4118(List<Pair<? extends class_7893<? super E>, Integer>> tasks) {
        this.tasks = List.copyOf(tasks);
    }

    @Override
    public boolean tryStarting(class_3218 level, E entity, long time) {
        int total = 0;
        for (Pair<? extends class_7893<? super E>, Integer> task : tasks) {
            total += task.getSecond();
        }
        if (total <= 0) {
            return false;
        }
        int roll = level.field_9229.method_43048(total);
        for (Pair<? extends class_7893<? super E>, Integer> task : tasks) {
            roll -= task.getSecond();
            if (roll < 0) {
                class_7893<? super E> chosen = task.getFirst();
                // Only the task picked by weight is tried, and if it fails to start nothing else
                // is tried; Minecraft's version shuffles all tasks by weight and tries each in
                // turn until one starts.
                if (chosen.tryStarting(level, entity, time)) {
                    current = chosen.isRunning() ? chosen : null;
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public void tick(class_3218 level, E entity, long time) {
        if (current != null) {
            current.tick(level, entity, time);
            if (!current.isRunning()) {
                current = null;
            }
        }
    }

    @Override
    public void stop(class_3218 level, E entity, long time) {
        if (current != null) {
            current.stop(level, entity, time);
            current = null;
        }
    }

    @Override
    public boolean isRunning() {
        return current != null && current.isRunning();
    }
}
