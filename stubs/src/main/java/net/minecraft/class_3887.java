// Stand-in for Minecraft's render layer (something drawn over an entity's model): only what swbb uses; not Minecraft's code.
package net.minecraft;

public abstract class class_3887<T extends class_1297, M extends class_583<T>> {
    private final class_3883<T, M> renderer;

    public class_3887(class_3883<T, M> renderer) {
        this.renderer = renderer;
    }

    /** The model of the renderer this layer belongs to. */
    public M method_17165() {
        return renderer.method_4038();
    }

    /** Draws the layer for this frame. */
    public abstract void method_4199(class_4587 poseStack, class_4597 buffers, int packedLight, T entity, float limbSwing,
            float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch);

    /** Draws a model with a texture (alpha-cut) and an ARGB tint. */
    protected static <T extends class_1309> void method_23199(class_583<T> model, class_2960 texture, class_4587 poseStack,
            class_4597 buffers, int packedLight, T entity, int color) {
        class_4588 consumer = buffers.getBuffer(class_1921.method_23578(texture));
        model.method_2828(poseStack, consumer, packedLight, class_4608.field_21444, color);
    }
}
