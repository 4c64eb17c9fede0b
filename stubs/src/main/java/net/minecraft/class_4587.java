// Stand-in for Minecraft's pose stack (a stack of model and normal matrices): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    /** Starts with one identity entry. */
    public class_4587() {
        stack.push(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    /** Translates the top entry. */
    public void method_46416(float x, float y, float z) {
        stack.peek().pose.translate(x, y, z);
    }

    /** Translates the top entry by doubles. */
    public void method_22904(double x, double y, double z) {
        method_46416((float) x, (float) y, (float) z);
    }

    /** Scales the top entry; the normal matrix takes the inverse scale, so normals keep their direction. */
    public void method_22905(float x, float y, float z) {
        class_4665 top = stack.peek();
        top.pose.scale(x, y, z);
        if (x == y && y == z) {
            // A uniform scale leaves normals alone except for a sign flip.
            if (x < 0.0F) {
                top.normal.scale(-1.0F);
            }
            return;
        }
        float ix = 1.0F / x;
        float iy = 1.0F / y;
        float iz = 1.0F / z;
        float root = (float) Math.cbrt(ix * iy * iz);
        top.normal.scale(root * ix, root * iy, root * iz);
    }

    /** Rotates the top entry. */
    public void method_22907(Quaternionf rotation) {
        class_4665 top = stack.peek();
        top.pose.rotate(rotation);
        top.normal.rotate(rotation);
    }

    /** Multiplies the top entry's pose by a matrix. */
    public void method_34425(Matrix4f matrix) {
        class_4665 top = stack.peek();
        top.pose.mul(matrix);
        top.normal.mul(new Matrix3f(matrix).invert().transpose());
    }

    /** Pushes a copy of the top entry. */
    public void method_22903() {
        class_4665 top = stack.peek();
        stack.push(new class_4665(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    /** Pops the top entry. */
    public void method_22909() {
        stack.pop();
    }

    /** The top entry. */
    public class_4665 method_23760() {
        return stack.peek();
    }

    /** One entry: a pose matrix and the matching normal matrix. */
    public static final class class_4665 {
        final Matrix4f pose;
        final Matrix3f normal;

        class_4665(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        /** The pose matrix. */
        public Matrix4f method_23761() {
            return pose;
        }

        /** Transforms a normal by the normal matrix into dest, normalised. */
        public Vector3f method_56821(Vector3f normal, Vector3f dest) {
            return this.normal.transform(normal, dest).normalize();
        }
    }
}
