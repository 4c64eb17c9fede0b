// Stand-in for Minecraft's block entity renderer: only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_827<T extends class_2586> {
    /** Draws the block entity for this frame. */
    void method_3569(T blockEntity, float partialTick, class_4587 poseStack, class_4597 buffers, int packedLight,
            int packedOverlay);

    /** Whether the block entity is drawn even when its block is out of view; no by default. */
    default boolean method_3563(T blockEntity) {
        return false;
    }
}
