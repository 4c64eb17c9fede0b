// Stand-in for Minecraft's view frustum (what the camera can see): only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

public class class_4604 {
    private final FrustumIntersection intersection;

    /** The frustum of these world-to-view and projection matrices. */
    public class_4604(Matrix4f modelView, Matrix4f projection) {
        this.intersection = new FrustumIntersection(new Matrix4f(projection).mul(modelView));
    }

    /** Whether any part of the box (world coordinates) lies inside the frustum. */
    public boolean method_23093(class_238 box) {
        return intersection.testAab((float) box.field_1323, (float) box.field_1322, (float) box.field_1321,
                (float) box.field_1320, (float) box.field_1325, (float) box.field_1324);
    }
}
