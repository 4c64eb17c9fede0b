// Stand-in for Minecraft's statistic type: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A kind of statistic counted per value (per block mined, per item used, ...). */
public final class class_3448<T> {
    private final String name;

    class_3448(String name) {
        this.name = name;
    }

    /** The statistic of this type for the value. */
    public class_3445<T> method_14956(T value) {
        return new class_3445<>(this, value);
    }

    @Override
    public String toString() {
        return name;
    }
}
