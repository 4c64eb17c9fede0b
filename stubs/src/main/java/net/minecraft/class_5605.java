// Stand-in for Minecraft's cube deformation (how far a cube grows on each axis): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_5605 {
    /** Growth along x, y and z. */
    final float growX;
    final float growY;
    final float growZ;

    /** The same growth on all three axes. */
    public class_5605(float grow) {
        this(grow, grow, grow);
    }

    public class_5605(float growX, float growY, float growZ) {
        this.growX = growX;
        this.growY = growY;
        this.growZ = growZ;
    }
}
