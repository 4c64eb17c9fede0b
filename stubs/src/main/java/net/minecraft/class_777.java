// Stand-in for Minecraft's baked quad (four vertices packed as ints, with its sprite): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_777 {
    private final int[] vertices;
    private final int tintIndex;
    private final class_2350 direction;
    private final class_1058 sprite;
    private final boolean shade;

    /** vertices: four vertices of equal length one after another (floats stored by their bits). */
    public class_777(int[] vertices, int tintIndex, class_2350 direction, class_1058 sprite, boolean shade) {
        this.vertices = vertices;
        this.tintIndex = tintIndex;
        this.direction = direction;
        this.sprite = sprite;
        this.shade = shade;
    }

    /** The packed vertex data (not a copy). */
    public int[] method_3357() {
        return vertices;
    }

    /** Which tint colour applies, -1 for none. */
    public int method_3359() {
        return tintIndex;
    }

    /** The side the quad faces. */
    public class_2350 method_3358() {
        return direction;
    }

    public class_1058 method_35788() {
        return sprite;
    }

    /** Whether the quad is shaded by its facing. */
    public boolean method_24874() {
        return shade;
    }
}
