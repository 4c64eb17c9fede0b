// Stand-in for Minecraft's door hinge side: only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_2750 implements class_3542 {
    /** Hinge on the left. */
    field_12588("left"),
    /** Hinge on the right. */
    field_12586("right");

    private final String name;

    class_2750(String name) {
        this.name = name;
    }

    @Override
    public String method_15434() {
        return name;
    }
}
