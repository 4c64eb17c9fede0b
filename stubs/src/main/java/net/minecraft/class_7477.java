// Stand-in for Minecraft's point-of-interest types (keys of job sites and homes): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_7477 {
    private static final class_5321<class_2378<class_4158>> REGISTRY =
            class_5321.method_29180(class_2960.method_60656("point_of_interest_type"));
    /** The types, each registered under its key below. */
    private static final class_2378<class_4158> TYPES = new class_2370<>(REGISTRY);

    /** An armorer's blast furnace. */
    public static final class_5321<class_4158> field_39278 = key("armorer");
    /** A butcher's smoker. */
    public static final class_5321<class_4158> field_39279 = key("butcher");
    /** A fisherman's barrel. */
    public static final class_5321<class_4158> field_39283 = key("fisherman");
    /** A mason's stonecutter. */
    public static final class_5321<class_4158> field_39287 = key("mason");
    /** A shepherd's loom. */
    public static final class_5321<class_4158> field_39288 = key("shepherd");
    /** A home (bed). */
    public static final class_5321<class_4158> field_39291 = key("home");

    private class_7477() {
    }

    /** The registered type under the key: what a level's points of interest are added with. */
    public static class_6880<class_4158> holder(class_5321<class_4158> key) {
        return TYPES.method_40290(key);
    }

    private static class_5321<class_4158> key(String name) {
        class_5321<class_4158> key = class_5321.method_29179(REGISTRY, class_2960.method_60656(name));
        class_2378.method_10230(TYPES, key.method_29177(), new class_4158());
        return key;
    }
}
