// Stand-in for Minecraft's loot context types (the kinds of loot rolls): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_173 {
    /** A chest's contents. */
    public static final class_176 field_1179 = new class_176("chest");
    /** Host side: a broken block's drops. */
    public static final class_176 BLOCK = new class_176("block");

    private class_173() {
    }
}
