// Stand-in for Minecraft's built-in registries: only what swbb uses; not Minecraft's code.
package net.minecraft;

/**
 * The registries that exist from the start, each registered in the root registry under its key's
 * id. They start empty; whoever creates the game's content registers it here.
 */
public final class class_7923 {
    private class_7923() {
    }

    /** The registry of registries. */
    public static final class_2378<class_2378<?>> field_41167 =
            new class_2370<>(class_5321.method_29180(class_2960.method_60656("root")));

    /** Items; unknown ids give the entry under minecraft:air. */
    public static final class_2378<class_1792> field_41178 = create(class_7924.field_41197, class_2960.method_60656("air"));
    /** Blocks; unknown ids give the entry under minecraft:air. */
    public static final class_2378<class_2248> field_41175 = create(class_7924.field_41254, class_2960.method_60656("air"));
    /** Entity types; unknown ids give the entry under minecraft:pig. */
    public static final class_2378<class_1299<?>> field_41177 = create(class_7924.field_41266, class_2960.method_60656("pig"));
    public static final class_2378<class_3414> field_41172 = create(class_7924.field_41225, null);
    public static final class_2378<class_1320> field_41190 = create(class_7924.field_41251, null);
    /** Status effects. */
    public static final class_2378<class_1291> field_41174 = create(class_7924.field_41208, null);
    public static final class_2378<class_1741> field_48976 = create(class_7924.field_48977, null);
    /** Fluids. */
    public static final class_2378<class_3611> field_41173 =
            create(class_5321.method_29180(class_2960.method_60656("fluid")), null);
    /** Game events. */
    public static final class_2378<class_5712> field_41181 =
            create(class_5321.method_29180(class_2960.method_60656("game_event")), null);

    static {
        create(class_7924.field_41255, null);
        create(class_7924.field_41207, null);
        create(class_7924.field_41210, null);
        create(class_7924.field_49659, null);
        create(class_7924.field_44688, null);
        create(class_7924.field_41216, null);
        create(class_7924.field_41217, null);
        class_2378.method_10230(create(class_7924.field_41231, null), class_2960.method_60656("jigsaw"), class_7151.JIGSAW);
    }

    // The built-in attributes and status effects register themselves when their classes load.
    static {
        class_5134.bootstrap();
        class_1294.bootstrap();
    }

    private static <T> class_2378<T> create(class_5321<class_2378<T>> key, class_2960 defaultId) {
        class_2378<T> registry = new class_2370<>(key, defaultId);
        class_2378.method_10230(field_41167, key.method_29177(), registry);
        return registry;
    }
}
