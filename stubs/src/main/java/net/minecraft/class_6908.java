// Stand-in for Minecraft's biome tags (the game's biome tag ids): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_6908 {
    /** Badlands biomes. */
    public static final class_6862<class_1959> field_36513 = tag("is_badlands");
    /** Biomes where patrols never spawn. */
    public static final class_6862<class_1959> field_37382 = tag("without_patrol_spawns");

    private class_6908() {
    }

    private static class_6862<class_1959> tag(String name) {
        return class_6862.method_40092(class_7924.field_41236, class_2960.method_60656(name));
    }
}
