// Stand-in for Minecraft's amethyst cluster block (a crystal cluster growing on a face): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A cluster points away from the face it grows on (up by default) and may hold water. */
public class class_5542 extends class_2248 {
    public class_5542(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(class_2741.field_12525, class_2350.field_11036)
                .method_11657(class_2741.field_12508, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(class_2741.field_12525, class_2741.field_12508);
    }
}
