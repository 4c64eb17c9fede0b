// Stand-in for Minecraft's biome keys (the game's biome ids): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_1972 {
    /** The desert. */
    public static final class_5321<class_1959> field_9424 =
            class_5321.method_29179(class_7924.field_41236, class_2960.method_60656("desert"));

    private class_1972() {
    }
}
