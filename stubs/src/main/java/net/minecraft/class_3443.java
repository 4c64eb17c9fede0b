// Stand-in for Minecraft's structure piece (one part of a generated structure, with its box): only what swbb uses; not Minecraft's code.
package net.minecraft;

public abstract class class_3443 {
    protected class_3341 field_15315;

    protected class_3443(class_3341 boundingBox) {
        this.field_15315 = boundingBox;
    }

    /** The box this piece fills. */
    public class_3341 method_14935() {
        return field_15315;
    }

    /** Places the piece into the world, as chunk generation does. */
    public abstract void place(class_1937 level);

    /** The middle block of the piece's box. */
    public class_2338 method_35458() {
        return field_15315.method_22874();
    }
}
