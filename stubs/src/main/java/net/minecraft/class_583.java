// Stand-in for Minecraft's entity model (a model posed from an entity each frame): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.function.Function;

public abstract class class_583<T extends class_1297> extends class_3879 {
    /** Attack swing progress, 0..1. */
    public float field_3447;
    /** Whether the entity is riding. */
    public boolean field_3449;
    /** Whether the entity is a baby. */
    public boolean field_3448;

    protected class_583() {
        this(class_1921::method_23578);
    }

    protected class_583(Function<class_2960, class_1921> renderType) {
        super(renderType);
    }

    /** Poses the model for this frame. */
    public abstract void method_2819(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch);

    /** Prepares per-frame state before posing; nothing by default. */
    public void method_2816(T entity, float limbSwing, float limbSwingAmount, float partialTick) {
    }

    /** Copies the shared state (attack time, riding, young) to another model. */
    public void method_17081(class_583<T> other) {
        other.field_3447 = field_3447;
        other.field_3449 = field_3449;
        other.field_3448 = field_3448;
    }
}
