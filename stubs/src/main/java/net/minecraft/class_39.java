// Stand-in for Minecraft's built-in loot table keys (the game's chest tables): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Keys of game chest tables the mod injects into; which game chest each field names is this stand-in's reading. */
public final class class_39 {
    /** End city treasure chest. */
    public static final class_5321<class_52> field_274 = chest("end_city_treasure");
    /** Woodland mansion chest. */
    public static final class_5321<class_52> field_615 = chest("woodland_mansion");
    /** Desert pyramid chest. */
    public static final class_5321<class_52> field_885 = chest("desert_pyramid");
    /** Ancient city chest. */
    public static final class_5321<class_52> field_38438 = chest("ancient_city");

    private class_39() {
    }

    private static class_5321<class_52> chest(String name) {
        return class_5321.method_29179(class_7924.field_50079, class_2960.method_60656("chests/" + name));
    }
}
