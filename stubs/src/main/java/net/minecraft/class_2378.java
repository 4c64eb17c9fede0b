// Stand-in for Minecraft's registry (values stored by id, in registration order): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Optional;
import java.util.Set;

/** Values registered under ids. Iteration follows registration order. */
public interface class_2378<T> extends Iterable<T> {
    /** Registers the value under the id and returns it. */
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        ((class_2370<V>) registry).add(id, value);
        return value;
    }

    /** This registry's key. */
    class_5321<? extends class_2378<T>> method_30517();

    /** The value under the id (the default value or null when absent). */
    T method_10223(class_2960 id);

    /** The value under the key, or null. */
    T method_29107(class_5321<T> key);

    /** The registered ids, in registration order. */
    Set<class_2960> method_10235();

    /** The value under the id, if any. */
    Optional<T> method_17966(class_2960 id);

    /** The id the value is registered under (the default id or null when it is not registered). */
    class_2960 method_10221(T value);

    boolean method_10250(class_2960 id);

    /** The value's position in registration order, or -1. */
    int method_10206(T value);

    /** The entry at the position in registration order, if any. */
    Optional<class_6880.class_6883<T>> method_40265(int rawId);

    Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key);

    /** The entry under the key; throws when there is none. */
    class_6880.class_6883<T> method_40290(class_5321<T> key);

    /** Stops further registration; returns this registry. */
    class_2378<T> method_40276();

    /** A read-only view looking entries up by key. */
    default class_7225<T> method_46771() {
        return this::method_40290;
    }
}
