// Stand-in for Minecraft's point-of-interest types (keys of job sites and homes): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_7477 {
    private static final class_5321<class_2378<class_4158>> REGISTRY =
            class_5321.method_29180(class_2960.method_60656("point_of_interest_type"));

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

    private static class_5321<class_4158> key(String name) {
        return class_5321.method_29179(REGISTRY, class_2960.method_60656(name));
    }
}
