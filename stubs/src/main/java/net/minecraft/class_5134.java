// Stand-in for Minecraft's entity attributes (the built-in attributes): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_5134 {
    /** Maximum health. */
    public static final class_6880<class_1320> field_23716 = register("generic.max_health", 20.0, 1.0, 1024.0);
    /** How far a mob looks for targets. */
    public static final class_6880<class_1320> field_23717 = register("generic.follow_range", 32.0, 0.0, 2048.0);
    /** Share of knockback ignored. */
    public static final class_6880<class_1320> field_23718 = register("generic.knockback_resistance", 0.0, 0.0, 1.0);
    /** Walking speed. */
    public static final class_6880<class_1320> field_23719 = register("generic.movement_speed", 0.7, 0.0, 1024.0);
    /** Melee damage. */
    public static final class_6880<class_1320> field_23721 = register("generic.attack_damage", 2.0, 0.0, 2048.0);
    /** Melee attacks per second. */
    public static final class_6880<class_1320> field_23723 = register("generic.attack_speed", 4.0, 0.0, 1024.0);
    /** Armour points. */
    public static final class_6880<class_1320> field_23724 = register("generic.armor", 0.0, 0.0, 30.0);

    private class_5134() {
    }

    /** Loads this class, which registers its entries (called when the built-in registries are made). */
    static void bootstrap() {
    }

    private static class_6880<class_1320> register(String name, double fallback, double min, double max) {
        class_2960 id = class_2960.method_60656(name);
        class_2378.method_10230(class_7923.field_41190, id,
                new class_1329("attribute.name." + name, fallback, min, max));
        return class_7923.field_41190.method_40290(class_5321.method_29179(class_7923.field_41190.method_30517(), id));
    }
}
