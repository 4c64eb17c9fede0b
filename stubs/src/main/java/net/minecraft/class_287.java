// Stand-in for Minecraft's buffer builder (collects vertices into mesh data): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_287 implements class_4588 {
    private final class_293.class_5596 mode;
    private final class_293 format;
    private int vertexCount;

    public class_287(class_293.class_5596 mode, class_293 format) {
        this.mode = mode;
        this.format = format;
    }

    @Override
    public class_4588 method_22912(float x, float y, float z) {
        vertexCount++;
        return this;
    }

    @Override
    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        return this;
    }

    @Override
    public class_4588 method_22922(int packedOverlay) {
        return this;
    }

    @Override
    public class_4588 method_60803(int packedLight) {
        return this;
    }

    @Override
    public class_4588 method_22914(float x, float y, float z) {
        return this;
    }

    /** The finished mesh, or null when no vertex was added. */
    public class_9801 method_60794() {
        return vertexCount == 0 ? null : new class_9801(vertexCount);
    }

    /** The finished mesh; throws when no vertex was added. */
    public class_9801 method_60800() {
        class_9801 mesh = method_60794();
        if (mesh == null) {
            throw new IllegalStateException("BufferBuilder was empty (" + mode + ", " + format + ")");
        }
        return mesh;
    }
}
