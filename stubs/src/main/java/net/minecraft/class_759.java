// Stand-in for Minecraft's item-in-hand renderer: only what swbb uses; not Minecraft's code (drawing is a no-op).
package net.minecraft;

public class class_759 {
    /** Draws an item held by an entity; a no-op in the stand-in. */
    public void method_3233(class_1309 entity, class_1799 stack, class_811 displayContext, boolean leftHand,
            class_4587 poseStack, class_4597 buffers, int packedLight) {
    }
}
