// Stand-in for Minecraft's entity attribute modifier: only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_1322 {
    private final class_2960 id;
    private final double value;
    private final class_1323 operation;

    public class_1322(class_2960 id, double value, class_1323 operation) {
        this.id = id;
        this.value = value;
        this.operation = operation;
    }

    class_2960 id() {
        return id;
    }

    double value() {
        return value;
    }

    class_1323 operation() {
        return operation;
    }

    @Override
    public String toString() {
        return "AttributeModifier[" + id + ", " + value + ", " + operation + "]";
    }

    /** How a modifier's value is applied. */
    public enum class_1323 {
        /** Added to the base value. */
        field_6328
    }
}
