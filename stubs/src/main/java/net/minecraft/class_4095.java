// Stand-in for Minecraft's mob brain (memories, activities and their tasks): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.google.common.collect.ImmutableList;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Dynamic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Memories are values by memory type, each with an optional expiry in ticks. Activities each
 * hold a task list by priority and may require memories to be present. The active activities are
 * the core activities plus one more; each tick their tasks try to start or keep running.
 */
public class class_4095<E extends class_1309> {
    private final Map<class_4140<?>, Memory<?>> memories = new LinkedHashMap<>();
    private final Map<class_4168, List<Pair<Integer, class_7893<? super E>>>> tasks = new LinkedHashMap<>();
    private final Map<class_4168, Set<Pair<class_4140<?>, class_4141>>> requirements = new LinkedHashMap<>();
    private final Set<class_4168> coreActivities = new LinkedHashSet<>();
    private final Set<class_4168> activeActivities = new LinkedHashSet<>();
    private class_4168 defaultActivity = class_4168.field_18595;
    private class_4170 schedule;

    class_4095() {
    }

    /** A layout for brains; memories are not limited to a fixed set here. */
    static <E extends class_1309> class_5303<E> profile(Collection<class_4140<?>> memoryTypes) {
        return new class_5303<>();
    }

    // ---- memories ----

    public <U> void method_18878(class_4140<U> type, U value) {
        method_24525(type, value, Long.MAX_VALUE);
    }

    /** Remembers the value for the given number of ticks. */
    public <U> void method_24525(class_4140<U> type, U value, long expiry) {
        if (value == null || value instanceof Collection<?> collection && collection.isEmpty()) {
            memories.remove(type);
        } else {
            memories.put(type, new Memory<>(value, expiry));
        }
    }

    public <U> void method_18875(class_4140<U> type) {
        memories.remove(type);
    }

    /** Whether the memory holds a value. */
    public boolean method_18896(class_4140<?> type) {
        return memories.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <U> Optional<U> method_18904(class_4140<U> type) {
        Memory<?> memory = memories.get(type);
        return memory == null ? Optional.empty() : Optional.of((U) memory.value);
    }

    // ---- activities ----

    public void method_18884(class_4170 schedule) {
        this.schedule = schedule;
    }

    public void method_18881(class_4168 activity, ImmutableList<? extends Pair<Integer, ? extends class_7893<? super E>>> list) {
        method_24529(activity, list, Set.of());
    }

    /** Sets the activity's tasks; the activity may only run while the required memories hold. */
    @SuppressWarnings("unchecked")
    public void method_24529(class_4168 activity, ImmutableList<? extends Pair<Integer, ? extends class_7893<? super E>>> list,
            Set<Pair<class_4140<?>, class_4141>> required) {
        List<Pair<Integer, class_7893<? super E>>> sorted = new ArrayList<>();
        for (Pair<Integer, ? extends class_7893<? super E>> entry : list) {
            sorted.add(Pair.of(entry.getFirst(), entry.getSecond()));
        }
        sorted.sort((a, b) -> Integer.compare(a.getFirst(), b.getFirst()));
        tasks.put(activity, sorted);
        requirements.put(activity, Set.copyOf(required));
    }

    public void method_18890(Set<class_4168> activities) {
        coreActivities.clear();
        coreActivities.addAll(activities);
    }

    public void method_18897(class_4168 activity) {
        this.defaultActivity = activity;
    }

    /** Runs only the core activities and the given one, when the brain has tasks for it and its memories allow it. */
    public void method_24526(class_4168 activity) {
        if (canRun(activity)) {
            activeActivities.clear();
            activeActivities.addAll(coreActivities);
            activeActivities.add(activity);
        }
    }

    public boolean method_18906(class_4168 activity) {
        return activeActivities.contains(activity);
    }

    /** The first active activity that is not a core one. */
    public Optional<class_4168> method_35059() {
        for (class_4168 activity : activeActivities) {
            if (!coreActivities.contains(activity)) {
                return Optional.of(activity);
            }
        }
        return Optional.empty();
    }

    /** Switches to the scheduled activity for the time of day, or the default one when it cannot run. */
    public void method_18871(long timeOfDay, long time) {
        class_4168 wanted = schedule == null ? defaultActivity : schedule.activityAt(timeOfDay);
        method_24526(canRun(wanted) ? wanted : defaultActivity);
    }

    /** Turns to the scheduled activity for the time of day when that is not active already. */
    void followSchedule(long timeOfDay, long time) {
        if (schedule != null && !activeActivities.contains(schedule.activityAt(timeOfDay))) {
            method_18871(timeOfDay, time);
        }
    }

    /** Whether the brain has tasks for the activity and the memories it requires hold. */
    private boolean canRun(class_4168 activity) {
        if (!tasks.containsKey(activity)) {
            return false;
        }
        for (Pair<class_4140<?>, class_4141> requirement : requirements.getOrDefault(activity, Set.of())) {
            if (requirement.getSecond() == class_4141.field_18456 && !method_18896(requirement.getFirst())) {
                return false;
            }
        }
        return true;
    }

    // ---- tasks ----

    /** Stops every running task. */
    public void method_18900(class_3218 level, E entity) {
        long time = level.method_8510();
        for (List<Pair<Integer, class_7893<? super E>>> list : tasks.values()) {
            for (Pair<Integer, class_7893<? super E>> entry : list) {
                if (entry.getSecond().isRunning()) {
                    entry.getSecond().stop(level, entity, time);
                }
            }
        }
    }

    /** A brain with the same memories and no tasks or activities. */
    public class_4095<E> method_18911() {
        class_4095<E> copy = new class_4095<>();
        copy.memories.putAll(memories);
        return copy;
    }

    /** One tick: memories age, running tasks tick, and the active activities' tasks try to start. */
    void tick(class_3218 level, E entity) {
        memories.values().removeIf(Memory::age);
        long time = level.method_8510();
        for (Map.Entry<class_4168, List<Pair<Integer, class_7893<? super E>>>> entry : tasks.entrySet()) {
            boolean active = activeActivities.contains(entry.getKey());
            for (Pair<Integer, class_7893<? super E>> task : entry.getValue()) {
                class_7893<? super E> behaviour = task.getSecond();
                if (behaviour.isRunning()) {
                    if (active) {
                        behaviour.tick(level, entity, time);
                    } else {
                        behaviour.stop(level, entity, time);
                    }
                } else if (active) {
                    behaviour.tryStarting(level, entity, time);
                }
            }
        }
    }

    /** A remembered value and the ticks it has left. */
    private static final class Memory<U> {
        private final U value;
        private long ticksLeft;

        private Memory(U value, long ticksLeft) {
            this.value = value;
            this.ticksLeft = ticksLeft;
        }

        /** Counts down; returns whether the memory has expired. */
        private boolean age() {
            if (ticksLeft != Long.MAX_VALUE) {
                ticksLeft--;
            }
            return ticksLeft <= 0;
        }
    }

    /** Builds brains of one layout. */
    public static final class class_5303<E extends class_1309> {
        class_5303() {
        }

        /** A new brain; saved memories in the data are not read here. */
        public class_4095<E> method_28335(Dynamic<?> data) {
            return new class_4095<>();
        }
    }
}
