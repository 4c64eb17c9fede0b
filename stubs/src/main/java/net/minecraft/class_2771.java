// Stand-in for Minecraft's slab type (top, bottom or double): only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_2771 implements class_3542 {
    /** Top half. */
    field_12679("top"),
    /** Bottom half. */
    field_12681("bottom"),
    /** Both halves. */
    field_12682("double");

    private final String name;

    class_2771(String name) {
        this.name = name;
    }

    @Override
    public String method_15434() {
        return name;
    }
}
