// Stand-in for Minecraft's level renderer: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Draws the level (nothing is drawn in the stand-in). */
public class class_761 {
    /**
     * Whether the render section holding the position is built and ready to draw. The stand-in
     * builds no meshes, so no section is ever waiting to be built.
     */
    public boolean method_40050(class_2338 pos) {
        return true;
    }

    /**
     * Draws the edges of the box (minX, minY, minZ)-(maxX, maxY, maxZ) as lines in the colour
     * (nothing is drawn in the stand-in).
     */
    public static void method_22980(class_4587 poseStack, class_4588 consumer, double minX, double minY, double minZ,
            double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {
    }
}
