// Stand-in for Minecraft's built-in status effects: only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_1294 {
    /** Slowness. */
    public static final class_6880<class_1291> field_5909 = register("slowness", class_4081.field_18272);
    /** Nausea. */
    public static final class_6880<class_1291> field_5916 = register("nausea", class_4081.field_18272);
    /** Blindness. */
    public static final class_6880<class_1291> field_5919 = register("blindness", class_4081.field_18272);
    /** Hunger. */
    public static final class_6880<class_1291> field_5903 = register("hunger", class_4081.field_18272);
    /** Weakness. */
    public static final class_6880<class_1291> field_5911 = register("weakness", class_4081.field_18272);
    /** Poison. */
    public static final class_6880<class_1291> field_5899 = register("poison", class_4081.field_18272);
    /** Wither. */
    public static final class_6880<class_1291> field_5920 = register("wither", class_4081.field_18272);
    /** Saturation. */
    public static final class_6880<class_1291> field_5922 = register("saturation", class_4081.field_18271);
    /** Glowing. */
    public static final class_6880<class_1291> field_5912 = register("glowing", class_4081.field_18273);
    /** Hero of the village. */
    public static final class_6880<class_1291> field_18980 = register("hero_of_the_village", class_4081.field_18271);

    private class_1294() {
    }

    /** Loads this class, which registers its entries (called when the built-in registries are made). */
    static void bootstrap() {
    }

    /** Registers a built-in effect; its colour is not modelled. */
    private static class_6880<class_1291> register(String name, class_4081 category) {
        class_2960 id = class_2960.method_60656(name);
        class_2378.method_10230(class_7923.field_41174, id, new class_1291(category, 0));
        return class_7923.field_41174.method_40290(class_5321.method_29179(class_7923.field_41174.method_30517(), id));
    }
}
