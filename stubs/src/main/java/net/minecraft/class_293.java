// Stand-in for Minecraft's vertex format: only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_293 {
    private final String name;

    class_293(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** How vertices are joined into primitives. */
    public enum class_5596 {
        /** Four vertices per quad. */
        field_27382
    }
}
