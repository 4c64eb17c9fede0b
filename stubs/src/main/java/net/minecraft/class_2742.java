// Stand-in for Minecraft's bed part (head or foot): only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_2742 implements class_3542 {
    /** Head end. */
    field_12560("head"),
    /** Foot end. */
    field_12557("foot");

    private final String name;

    class_2742(String name) {
        this.name = name;
    }

    @Override
    public String method_15434() {
        return name;
    }
}
