// Stand-in for Minecraft's statistic: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** One counted statistic: a statistic type applied to a value (a block, an item, ...). */
public final class class_3445<T> {
    private final class_3448<T> type;
    private final T value;

    class_3445(class_3448<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_3445<?> stat && stat.type == type && stat.value.equals(value);
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(type) + value.hashCode();
    }

    @Override
    public String toString() {
        return type + ":" + value;
    }
}
