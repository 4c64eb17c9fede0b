// Stand-in for Minecraft's villager type (biome look): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_3854 {
    /** The plains look. */
    public static final class_3854 field_17071 = new class_3854("plains");

    private final String name;

    private class_3854(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
