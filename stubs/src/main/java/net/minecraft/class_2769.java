// Stand-in for Minecraft's block state property (a named value with a fixed set of choices): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Collection;
import java.util.Optional;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected class_2769(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    public String method_11899() {
        return name;
    }

    public Class<T> method_11902() {
        return valueClass;
    }

    /** Every value the property can take, in order. */
    public abstract Collection<T> method_11898();

    /** The value's name as written in state strings. */
    public abstract String method_11901(T value);

    /** The value with this name, if any. */
    public abstract Optional<T> method_11900(String name);

    @Override
    public String toString() {
        return name;
    }
}
