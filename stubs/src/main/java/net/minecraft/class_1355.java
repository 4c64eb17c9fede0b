// Stand-in for Minecraft's AI goal selector: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Goals by priority (lower runs first). Each tick a running goal stops when it may not go on; a
 * stopped goal starts when it may and none of its controls is held by a goal of the same or a
 * more important priority (a less important holder is stopped); then every running goal ticks.
 */
public class class_1355 {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<class_1352.class_4134, Entry> owners = new EnumMap<>(class_1352.class_4134.class);

    public void method_6277(int priority, class_1352 goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(entry -> entry.priority));
    }

    /** One tick of goal selection and the running goals. */
    void tick() {
        for (Entry entry : List.copyOf(goals)) {
            if (entry.running && !entry.goal.method_6266()) {
                stop(entry);
            }
        }
        for (Entry entry : List.copyOf(goals)) {
            if (!entry.running && controlsFree(entry) && entry.goal.method_6264()) {
                for (class_1352.class_4134 control : entry.goal.controls()) {
                    Entry holder = owners.get(control);
                    if (holder != null) {
                        stop(holder);
                    }
                    owners.put(control, entry);
                }
                entry.running = true;
                entry.goal.method_6269();
            }
        }
        for (Entry entry : List.copyOf(goals)) {
            if (entry.running) {
                entry.goal.method_6268();
            }
        }
    }

    private boolean controlsFree(Entry entry) {
        for (class_1352.class_4134 control : entry.goal.controls()) {
            Entry holder = owners.get(control);
            if (holder != null && holder.priority <= entry.priority) {
                return false;
            }
        }
        return true;
    }

    private void stop(Entry entry) {
        entry.running = false;
        owners.values().removeIf(holder -> holder == entry);
        entry.goal.method_6270();
    }

    private static final class Entry {
        private final int priority;
        private final class_1352 goal;
        private boolean running;

        private Entry(int priority, class_1352 goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
