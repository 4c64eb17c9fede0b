// Stand-in for DataFixerUpper's value-with-its-format holder: only what swbb uses; not DataFixerUpper's code.
package com.mojang.serialization;

/** A value of some format together with the DynamicOps that reads it. */
public final class Dynamic<T> {
    private final DynamicOps<T> ops;
    private final T value;

    public Dynamic(DynamicOps<T> ops, T value) {
        this.ops = ops;
        this.value = value;
    }

    public DynamicOps<T> getOps() {
        return ops;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "Dynamic[" + ops + ": " + value + "]";
    }
}
