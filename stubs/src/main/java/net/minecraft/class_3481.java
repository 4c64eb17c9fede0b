// Stand-in for Minecraft's built-in block tags: only the constants swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_3481 {
    /** Blocks water cannot pass (glass and the like). */
    public static final class_6862<class_2248> field_15490 = class_6862.method_40092(class_7924.field_41254, class_2960.method_60656("impermeable"));

    private class_3481() {
    }
}
