// Stand-in for Minecraft's texture atlas sprite (one texture's place in an atlas): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_1058 {
    private final class_2960 atlas;
    private final class_2960 name;
    private final float u0;
    private final float u1;
    private final float v0;
    private final float v1;

    /** A sprite covering u0..u1, v0..v1 of the atlas (fractions of its size). */
    public class_1058(class_2960 atlas, class_2960 name, float u0, float u1, float v0, float v1) {
        this.atlas = atlas;
        this.name = name;
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
    }

    /** Left edge u. */
    public float method_4594() {
        return u0;
    }

    /** Right edge u. */
    public float method_4577() {
        return u1;
    }

    /** Top edge v. */
    public float method_4593() {
        return v0;
    }

    /** Bottom edge v. */
    public float method_4575() {
        return v1;
    }

    @Override
    public String toString() {
        return "Sprite[" + name + " in " + atlas + "]";
    }
}
