// Stand-in for Minecraft's jigsaw block (marks where structure pieces connect): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_3748 extends class_2248 {
    public class_3748(class_4970.class_2251 settings) {
        super(settings);
    }

    /** The direction the jigsaw faces: its facing property. */
    public static class_2350 method_26378(class_2680 state) {
        return state.method_11654(class_2741.field_12525);
    }
}
