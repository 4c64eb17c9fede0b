// Stand-in for Minecraft's entity renderer: only what swbb uses; not Minecraft's code.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    /** Radius of the drop shadow, in blocks. */
    protected float field_4673;

    protected class_897(class_5617.class_5618 context) {
    }

    /** The texture the entity is drawn with. */
    public abstract class_2960 method_3931(T entity);

    /** Whether the entity is drawn this frame: when its box lies in the view frustum. */
    public boolean method_3933(T entity, class_4604 frustum, double cameraX, double cameraY, double cameraZ) {
        return frustum.method_23093(entity.method_5830());
    }

    /** Where the entity is drawn relative to its interpolated position; no offset by default. */
    public class_243 method_23169(T entity, float partialTick) {
        return class_243.field_1353;
    }

    /** Draws the entity for this frame; the base draws nothing of its own. */
    public void method_3936(T entity, float entityYaw, float partialTick, class_4587 poseStack, class_4597 buffers,
            int packedLight) {
    }

    /** Packed light (block light in bits 4..7, sky light in bits 20..23) the entity is lit with. The stand-in level has no light levels: all is lit fully. */
    public final int getPackedLightCoords(T entity, float partialTick) {
        int blockLight = 15;
        int skyLight = 15;
        return blockLight << 4 | skyLight << 20;
    }
}
