// Stand-in for Minecraft's upper-or-lower half of a two-block-tall block: only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_2756 implements class_3542 {
    /** Upper half. */
    field_12609("upper"),
    /** Lower half. */
    field_12607("lower");

    private final String name;

    class_2756(String name) {
        this.name = name;
    }

    @Override
    public String method_15434() {
        return name;
    }
}
