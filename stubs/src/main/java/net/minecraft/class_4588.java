// Stand-in for Minecraft's vertex consumer (takes vertices one attribute at a time): only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface class_4588 {
    /** Starts a vertex at a position. */
    class_4588 method_22912(float x, float y, float z);

    /** Sets the colour of the current vertex (0..255 each). */
    class_4588 method_1336(int red, int green, int blue, int alpha);

    /** Sets the texture coordinates of the current vertex. */
    class_4588 method_22913(float u, float v);

    /** Sets the packed overlay coordinates of the current vertex. */
    class_4588 method_22922(int packedOverlay);

    /** Sets the packed light of the current vertex. */
    class_4588 method_60803(int packedLight);

    /** Sets the normal of the current vertex. */
    class_4588 method_22914(float x, float y, float z);

    /** Starts a vertex at a position transformed by the matrix. */
    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f position = matrix.transformPosition(x, y, z, new Vector3f());
        return method_22912(position.x(), position.y(), position.z());
    }

    /** Starts a vertex at a position transformed by the pose. */
    default class_4588 method_56824(class_4587.class_4665 pose, float x, float y, float z) {
        return method_22918(pose.method_23761(), x, y, z);
    }

    /** Sets the colour of the current vertex (0..1 each). */
    default class_4588 method_22915(float red, float green, float blue, float alpha) {
        return method_1336((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
    }

    /** Sets the normal of the current vertex, transformed by the pose's normal matrix. */
    default class_4588 method_60831(class_4587.class_4665 pose, float x, float y, float z) {
        Vector3f normal = pose.method_56821(new Vector3f(x, y, z), new Vector3f());
        return method_22914(normal.x(), normal.y(), normal.z());
    }

    /** A whole vertex: position, ARGB colour, texture, overlay, light and normal. */
    default void method_23919(float x, float y, float z, int color, float u, float v, int packedOverlay,
            int packedLight, float normalX, float normalY, float normalZ) {
        method_22912(x, y, z)
                .method_1336(color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF, color >>> 24)
                .method_22913(u, v)
                .method_22922(packedOverlay)
                .method_60803(packedLight)
                .method_22914(normalX, normalY, normalZ);
    }
}
