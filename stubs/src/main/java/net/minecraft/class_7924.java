// Stand-in for Minecraft's registry keys (the names of the registries): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Keys of registries; each id is also the folder name data files for that registry use. */
public final class class_7924 {
    private class_7924() {
    }

    public static final class_5321<class_2378<class_1792>> field_41197 = key("item");
    public static final class_5321<class_2378<class_2248>> field_41254 = key("block");
    public static final class_5321<class_2378<class_1299<?>>> field_41266 = key("entity_type");
    public static final class_5321<class_2378<class_2591<?>>> field_41255 = key("block_entity_type");
    public static final class_5321<class_2378<class_3917<?>>> field_41207 = key("menu");
    public static final class_5321<class_2378<class_3414>> field_41225 = key("sound_event");
    public static final class_5321<class_2378<class_2396<?>>> field_41210 = key("particle_type");
    public static final class_5321<class_2378<class_1291>> field_41208 = key("mob_effect");
    public static final class_5321<class_2378<class_1320>> field_41251 = key("attribute");
    public static final class_5321<class_2378<class_9331<?>>> field_49659 = key("data_component_type");
    public static final class_5321<class_2378<class_1761>> field_44688 = key("creative_mode_tab");
    public static final class_5321<class_2378<class_1865<?>>> field_41216 = key("recipe_serializer");
    public static final class_5321<class_2378<class_3956<?>>> field_41217 = key("recipe_type");
    public static final class_5321<class_2378<class_1741>> field_48977 = key("armor_material");
    public static final class_5321<class_2378<class_7151<?>>> field_41231 = key("worldgen/structure_type");
    public static final class_5321<class_2378<class_3195>> field_41246 = key("worldgen/structure");
    public static final class_5321<class_2378<class_6796>> field_41245 = key("worldgen/placed_feature");
    public static final class_5321<class_2378<class_1959>> field_41236 = key("worldgen/biome");
    public static final class_5321<class_2378<class_8110>> field_42534 = key("damage_type");
    public static final class_5321<class_2378<class_52>> field_50079 = key("loot_table");
    /** Keys of noise parameters (world generation). */
    public static final class_5321<class_2378<class_5216.class_5487>> field_41244 = key("worldgen/noise");
    /** Keys of levels (worlds). */
    public static final class_5321<class_2378<class_1937>> field_41223 = key("dimension");
    /** Keys of level stems (a level's generator and type). */
    public static final class_5321<class_2378<class_5363>> field_41224 = key("dimension");

    private static <T> class_5321<class_2378<T>> key(String path) {
        return class_5321.method_29180(class_2960.method_60656(path));
    }
}
