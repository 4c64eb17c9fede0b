// Stand-in for Minecraft's item renderer: only what swbb uses; not Minecraft's code (drawing is a no-op).
package net.minecraft;

public class class_918 {
    /** Draws an item stack in a display context; a no-op in the stand-in. */
    public void method_23178(class_1799 stack, class_811 displayContext, int packedLight, int packedOverlay,
            class_4587 poseStack, class_4597 buffers, class_1937 level, int seed) {
    }
}
