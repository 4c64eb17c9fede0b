// Stand-in for Minecraft's vertex buffer (mesh data held on the GPU): only what swbb uses; not Minecraft's code (no GL).
package net.minecraft;

import org.joml.Matrix4f;

public class class_291 {
    /** GL names of the buffers; the stand-in holds no GL objects, so they stay -1 (nothing held) unless set. */
    private int vertexBufferId = -1;
    private int indexBufferId = -1;
    private int arrayObjectId = -1;
    private final class_8555 usage;
    private class_9801 mesh;

    public class_291(class_8555 usage) {
        this.usage = usage;
    }

    /** Binds this buffer; a no-op in the stand-in. */
    public void method_1353() {
    }

    /** Unbinds any buffer; a no-op in the stand-in. */
    public static void method_1354() {
    }

    /** Takes the mesh as this buffer's contents. */
    public void method_1352(class_9801 mesh) {
        this.mesh = mesh;
    }

    /** Draws the contents with the matrices and shader; drawing is a no-op in the stand-in. */
    public void method_34427(Matrix4f modelView, Matrix4f projection, class_5944 shader) {
    }

    /** How often the contents are expected to change. */
    public enum class_8555 {
        /** Uploaded once. */
        field_44793,
        /** Refilled often. */
        field_44794
    }
}
