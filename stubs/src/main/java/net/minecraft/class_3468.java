// Stand-in for Minecraft's statistics: only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_3468 {
    /** Blocks mined. */
    public static final class_3448<class_2248> field_15427 = new class_3448<>("mined");
    /** Items used. */
    public static final class_3448<class_1792> field_15372 = new class_3448<>("used");
    /** Times talked to a villager. */
    public static final class_2960 field_15384 = class_2960.method_60656("talked_to_villager");

    private class_3468() {
    }
}
