// Stand-in for Minecraft's entity data tracker: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2945 {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();

    private final Map<class_2940<?>, Object> values;

    private class_2945(Map<class_2940<?>, Object> values) {
        this.values = values;
    }

    /**
     * Declares a synced field for the entity class. Ids count up per class and continue after
     * the ids of its superclasses.
     */
    public static <T> class_2940<T> method_12791(Class<? extends class_1297> owner, class_2941<T> handler) {
        synchronized (NEXT_ID) {
            int id = nextId(owner);
            NEXT_ID.put(owner, id + 1);
            return new class_2940<>(id, handler);
        }
    }

    private static int nextId(Class<?> owner) {
        Integer own = NEXT_ID.get(owner);
        if (own != null) {
            return own;
        }
        Class<?> parent = owner.getSuperclass();
        return parent == null || parent == Object.class ? 0 : nextId(parent);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> data) {
        return (T) values.get(data);
    }

    public <T> void method_12778(class_2940<T> data, T value) {
        values.put(data, value);
    }

    /** Collects an entity's synced fields and their starting values. */
    public static final class class_9222 {
        private final Map<class_2940<?>, Object> values = new LinkedHashMap<>();

        class_9222() {
        }

        public <T> class_9222 method_56912(class_2940<T> data, T value) {
            values.put(data, value);
            return this;
        }

        class_2945 build() {
            return new class_2945(values);
        }
    }
}
