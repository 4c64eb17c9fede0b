// Stand-in for Minecraft's world border (a square around a center): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A fixed square border, centered on x 0, z 0, 59,999,968 blocks wide. */
public class class_2784 {
    private static final double SIZE = 5.9999968E7;
    private static final double FAR = 1.0E9;

    private final double west = -SIZE / 2.0;
    private final double east = SIZE / 2.0;
    private final double north = -SIZE / 2.0;
    private final double south = SIZE / 2.0;

    /** Whether the box reaches inside the border. */
    public boolean method_11966(class_238 box) {
        return box.field_1320 > west && box.field_1323 < east && box.field_1324 > north && box.field_1321 < south;
    }

    /** Whether the entity is inside the border and the box reaches past it. */
    public boolean method_39459(class_1297 entity, class_238 box) {
        boolean inside = entity.method_23317() > west && entity.method_23317() < east
                && entity.method_23321() > north && entity.method_23321() < south;
        boolean boxInside = box.field_1323 >= west && box.field_1320 <= east
                && box.field_1321 >= north && box.field_1324 <= south;
        return inside && !boxInside;
    }

    /** The space outside the border, as a shape. */
    public class_265 method_17903() {
        class_265 shape = class_259.method_1078(new class_238(-FAR, -FAR, -FAR, west, FAR, FAR));
        shape = class_259.method_1084(shape, class_259.method_1078(new class_238(east, -FAR, -FAR, FAR, FAR, FAR)));
        shape = class_259.method_1084(shape, class_259.method_1078(new class_238(west, -FAR, -FAR, east, FAR, north)));
        return class_259.method_1084(shape, class_259.method_1078(new class_238(west, -FAR, south, east, FAR, FAR)));
    }
}
