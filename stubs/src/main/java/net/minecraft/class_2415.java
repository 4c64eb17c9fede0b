// Stand-in for Minecraft's mirror (flip across an axis): only what swbb uses; not Minecraft's code.
package net.minecraft;

public enum class_2415 {
    /** No flip. */
    field_11302,
    /** Flip north and south. */
    field_11300,
    /** Flip east and west. */
    field_11301;

    /** The rotation that takes the facing to its mirrored facing. */
    public class_2470 method_10345(class_2350 direction) {
        boolean flips = switch (this) {
            case field_11302 -> false;
            case field_11300 -> direction.method_10166() == class_2350.class_2351.field_11051;
            case field_11301 -> direction.method_10166() == class_2350.class_2351.field_11048;
        };
        return flips ? class_2470.field_11464 : class_2470.field_11467;
    }

    /** The direction as seen in the mirror. */
    public class_2350 method_10343(class_2350 direction) {
        return method_10345(direction).method_10503(direction);
    }
}
