// Stand-in for Minecraft's block render dispatcher: only what swbb uses; not Minecraft's code (drawing is a no-op).
package net.minecraft;

public class class_776 {
    /** Draws one block state at the pose; a no-op in the stand-in. */
    public void method_3353(class_2680 state, class_4587 poseStack, class_4597 buffers, int packedLight, int packedOverlay) {
    }
}
