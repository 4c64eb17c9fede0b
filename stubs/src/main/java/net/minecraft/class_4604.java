// Stand-in for Minecraft's view frustum (what the camera can see): only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

public class class_4604 {
    private final FrustumIntersection intersection;
    private double cameraX;
    private double cameraY;
    private double cameraZ;

    /** The frustum of these model-view and projection matrices, with the camera at the origin. */
    public class_4604(Matrix4f modelView, Matrix4f projection) {
        this.intersection = new FrustumIntersection(new Matrix4f(projection).mul(modelView));
    }

    /** Places the camera; boxes are tested relative to it. */
    public void method_23088(double x, double y, double z) {
        this.cameraX = x;
        this.cameraY = y;
        this.cameraZ = z;
    }

    /** Whether any part of the box lies inside the frustum. */
    public boolean method_23093(class_238 box) {
        return intersection.testAab(
                (float) (box.field_1323 - cameraX), (float) (box.field_1322 - cameraY), (float) (box.field_1321 - cameraZ),
                (float) (box.field_1320 - cameraX), (float) (box.field_1325 - cameraY), (float) (box.field_1324 - cameraZ));
    }
}
