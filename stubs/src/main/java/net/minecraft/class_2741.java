// Stand-in for Minecraft's shared block state properties: only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_2741 {
    /** Facing, horizontal directions only. */
    public static final class_2753 field_12481 = class_2753.method_11844("facing",
            class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034);
    /** Facing, all six directions. */
    public static final class_2753 field_12525 = class_2753.method_11844("facing",
            class_2350.field_11043, class_2350.field_11034, class_2350.field_11035,
            class_2350.field_11039, class_2350.field_11036, class_2350.field_11033);
    /** Axis. */
    public static final class_2754<class_2350.class_2351> field_12496 = class_2754.method_11850("axis", class_2350.class_2351.class);
    public static final class_2746 field_12484 = class_2746.method_11825("powered");
    public static final class_2746 field_12508 = class_2746.method_11825("waterlogged");
    public static final class_2746 field_12548 = class_2746.method_11825("lit");
    public static final class_2746 field_12546 = class_2746.method_11825("down");
    public static final class_2746 field_12519 = class_2746.method_11825("up");
    public static final class_2746 field_12489 = class_2746.method_11825("north");
    public static final class_2746 field_12540 = class_2746.method_11825("south");
    public static final class_2746 field_12527 = class_2746.method_11825("west");
    public static final class_2746 field_12487 = class_2746.method_11825("east");
    /** Age 0 to 3. */
    public static final class_2758 field_12497 = class_2758.method_11867("age", 0, 3);
    /** Light level 0 to 15. */
    public static final class_2758 field_12538 = class_2758.method_11867("level", 0, 15);
    /** Upper or lower half of a two-block-tall block. */
    public static final class_2754<class_2756> field_12533 = class_2754.method_11850("half", class_2756.class);
    /** Door hinge side. */
    public static final class_2754<class_2750> field_12520 = class_2754.method_11850("hinge", class_2750.class);
    /** Slab type. */
    public static final class_2754<class_2771> field_12485 = class_2754.method_11850("type", class_2771.class);

    private class_2741() {
    }
}
