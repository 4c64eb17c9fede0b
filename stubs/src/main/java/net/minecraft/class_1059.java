// Stand-in for Minecraft's texture atlas: only the atlas ids swbb uses; not Minecraft's code.
package net.minecraft;

public class class_1059 {
    /** The block atlas. */
    public static final class_2960 field_5275 = class_2960.method_60656("textures/atlas/blocks.png");
    /** The particle atlas. */
    public static final class_2960 field_17898 = class_2960.method_60656("textures/atlas/particles.png");
}
