// Stand-in for Minecraft's loot context parameters (the named values loot rolls read): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_181 {
    /** Where the loot is rolled. */
    public static final class_169<class_243> field_24424 = new class_169<>(class_2960.method_60656("origin"));
    /** Host side: the state of the block broken. */
    public static final class_169<class_2680> BLOCK_STATE = new class_169<>(class_2960.method_60656("block_state"));

    private class_181() {
    }
}
