// Stand-in for Minecraft's rotation axis helper (quaternions about the x, y and z axes): only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.joml.Quaternionf;

@FunctionalInterface
public interface class_7833 {
    /** Positive x axis. */
    class_7833 field_40714 = radians -> new Quaternionf().rotationX(radians);
    /** Positive y axis. */
    class_7833 field_40716 = radians -> new Quaternionf().rotationY(radians);
    /** Positive z axis. */
    class_7833 field_40718 = radians -> new Quaternionf().rotationZ(radians);

    /** A rotation about this axis by an angle in radians. */
    Quaternionf rotation(float radians);

    /** A rotation about this axis by an angle in degrees. */
    default Quaternionf rotationDegrees(float degrees) {
        return rotation(degrees * ((float) Math.PI / 180.0F));
    }
}
