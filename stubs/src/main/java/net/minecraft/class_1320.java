// Stand-in for Minecraft's entity attribute: only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_1320 {
    private final String translationKey;
    private final double fallback;
    private boolean tracked;
    private class_9764 category;

    protected class_1320(String translationKey, double fallback) {
        this.translationKey = translationKey;
        this.fallback = fallback;
    }

    /** The value an entity starts with when no base value is given. */
    double defaultValue() {
        return fallback;
    }

    /** Keeps a computed value inside the attribute's allowed range; plain attributes allow any value. */
    double clamp(double value) {
        return value;
    }

    /** Whether the value is sent to clients. */
    public class_1320 method_26829(boolean tracked) {
        this.tracked = tracked;
        return this;
    }

    public class_1320 method_60493(class_9764 category) {
        this.category = category;
        return this;
    }

    @Override
    public String toString() {
        return translationKey;
    }

    /** How a higher value of the attribute is judged. */
    public enum class_9764 {
        /** The category swbb gives its cooldown reduction attribute. */
        field_51885
    }
}
