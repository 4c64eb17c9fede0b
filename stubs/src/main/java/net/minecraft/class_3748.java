// Stand-in for Minecraft's jigsaw block (marks where structure pieces connect): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A jigsaw faces the way its connection goes (north by default) and turns with its template. */
public class class_3748 extends class_2248 {
    public class_3748(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(class_2741.field_12525, class_2350.field_11043));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(class_2741.field_12525);
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(class_2741.field_12525, rotation.method_10503(state.method_11654(class_2741.field_12525)));
    }

    /** The direction the jigsaw faces: its facing property. */
    public static class_2350 method_26378(class_2680 state) {
        return state.method_11654(class_2741.field_12525);
    }
}
