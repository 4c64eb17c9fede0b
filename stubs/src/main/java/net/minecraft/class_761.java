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
     * Draws the twelve edges of the box (minX, minY, minZ)-(maxX, maxY, maxZ) as lines in the
     * colour: each edge is two vertices (its ends, placed by the pose) handed to the consumer.
     */
    public static void method_22980(class_4587 poseStack, class_4588 consumer, double minX, double minY, double minZ,
            double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {
        float[] xs = {(float) minX, (float) maxX};
        float[] ys = {(float) minY, (float) maxY};
        float[] zs = {(float) minZ, (float) maxZ};
        class_4587.class_4665 pose = poseStack.method_23760();
        for (int a = 0; a < 2; a++) {
            for (int b = 0; b < 2; b++) {
                // Along x, along y and along z, at each pair of the other two coordinates' ends.
                line(pose, consumer, xs[0], ys[a], zs[b], xs[1], ys[a], zs[b], red, green, blue, alpha);
                line(pose, consumer, xs[a], ys[0], zs[b], xs[a], ys[1], zs[b], red, green, blue, alpha);
                line(pose, consumer, xs[a], ys[b], zs[0], xs[a], ys[b], zs[1], red, green, blue, alpha);
            }
        }
    }

    private static void line(class_4587.class_4665 pose, class_4588 consumer, float x1, float y1, float z1,
            float x2, float y2, float z2, float red, float green, float blue, float alpha) {
        consumer.method_56824(pose, x1, y1, z1).method_22915(red, green, blue, alpha);
        consumer.method_56824(pose, x2, y2, z2).method_22915(red, green, blue, alpha);
    }
}
