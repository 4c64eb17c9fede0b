// Stand-in for Minecraft's hierarchical model (an entity model drawn from one root part): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.function.Function;

public abstract class class_5597<E extends class_1297> extends class_583<E> {
    public class_5597() {
        this(class_1921::method_23578);
    }

    public class_5597(Function<class_2960, class_1921> renderType) {
        super(renderType);
    }

    /** The root part. */
    public abstract class_630 method_32008();

    @Override
    public void method_2828(class_4587 poseStack, class_4588 consumer, int packedLight, int packedOverlay, int color) {
        method_32008().method_22699(poseStack, consumer, packedLight, packedOverlay, color);
    }
}
