// Stand-in for Minecraft's layer definition (a model layout with its texture size): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_5607 {
    private final class_5609 mesh;
    private final int textureWidth;
    private final int textureHeight;

    private class_5607(class_5609 mesh, int textureWidth, int textureHeight) {
        this.mesh = mesh;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    /** The layout paired with its texture width and height. */
    public static class_5607 method_32110(class_5609 mesh, int textureWidth, int textureHeight) {
        return new class_5607(mesh, textureWidth, textureHeight);
    }

    /** For the host: builds a fresh model part tree from the layout. */
    public class_630 bakeRoot() {
        return mesh.method_32111().bake(textureWidth, textureHeight);
    }
}
