// Stand-in for Minecraft's option instance (one setting's current value): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** One user setting, holding its current value. */
public final class class_7172<T> {
    private T value;

    public class_7172(T initialValue) {
        this.value = initialValue;
    }

    /** The current value. */
    public T method_41753() {
        return value;
    }

    /** Host side: stores a new value. */
    public void method_41748(T value) {
        this.value = value;
    }
}
