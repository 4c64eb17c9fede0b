// Stand-in for Minecraft's state definition (all states an owner can be in): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_2689<O, S extends class_2688<O, S>> {
    private final List<S> states;

    private class_2689(O owner, List<class_2769<?>> properties, class_2691<O, S> factory) {
        List<Map<class_2769<?>, Comparable<?>>> combinations = new ArrayList<>();
        combinations.add(new LinkedHashMap<>());
        for (class_2769<?> property : properties) {
            List<Map<class_2769<?>, Comparable<?>>> extended = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> partial : combinations) {
                for (Comparable<?> value : property.method_11898()) {
                    Map<class_2769<?>, Comparable<?>> next = new LinkedHashMap<>(partial);
                    next.put(property, value);
                    extended.add(next);
                }
            }
            combinations = extended;
        }
        Map<Map<class_2769<?>, Comparable<?>>, S> byValues = new LinkedHashMap<>();
        for (Map<class_2769<?>, Comparable<?>> values : combinations) {
            byValues.put(values, factory.create(owner, values));
        }
        for (S state : byValues.values()) {
            state.setSiblings(byValues);
        }
        this.states = List.copyOf(byValues.values());
    }

    /** The first state: every property at its first value. */
    public S method_11664() {
        return states.get(0);
    }

    /** Makes one state of an owner from its property values. */
    @FunctionalInterface
    public interface class_2691<O, S> {
        S create(O owner, Map<class_2769<?>, Comparable<?>> values);
    }

    /** Collects the properties of a state definition. */
    public static final class class_2690<O, S extends class_2688<O, S>> {
        private final O owner;
        private final Map<String, class_2769<?>> properties = new LinkedHashMap<>();

        public class_2690(O owner) {
            this.owner = owner;
        }

        /** Adds properties; a second property with a taken name is refused. */
        public class_2690<O, S> method_11667(class_2769<?>... added) {
            for (class_2769<?> property : added) {
                if (properties.containsKey(property.method_11899())) {
                    throw new IllegalArgumentException(owner + " has duplicate property: " + property.method_11899());
                }
                properties.put(property.method_11899(), property);
            }
            return this;
        }

        public class_2689<O, S> method_11668(class_2691<O, S> factory) {
            return new class_2689<>(owner, new ArrayList<>(properties.values()), factory);
        }
    }
}
