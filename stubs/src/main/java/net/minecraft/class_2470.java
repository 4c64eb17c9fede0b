// Stand-in for Minecraft's rotation (quarter turns about the vertical axis): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.Codec;

public enum class_2470 implements class_3542 {
    /** No turn. */
    field_11467("none", 0),
    /** A quarter turn clockwise. */
    field_11463("clockwise_90", 1),
    /** A half turn. */
    field_11464("180", 2),
    /** A quarter turn counter-clockwise. */
    field_11465("counterclockwise_90", 3);

    /** Reads and writes a rotation by its name. */
    public static final Codec<class_2470> field_39313 = class_3542.method_28140(class_2470::values);

    private final String name;
    private final int quarterTurns;

    class_2470(String name, int quarterTurns) {
        this.name = name;
        this.quarterTurns = quarterTurns;
    }

    @Override
    public String method_15434() {
        return name;
    }

    /** The direction turned by this rotation; vertical directions stay. */
    public class_2350 method_10503(class_2350 direction) {
        if (direction.method_10166() == class_2350.class_2351.field_11052) {
            return direction;
        }
        class_2350 turned = direction;
        for (int turn = 0; turn < quarterTurns; turn++) {
            turned = turned.method_10170();
        }
        return turned;
    }

    /** This rotation followed by the other. */
    public class_2470 method_10501(class_2470 other) {
        return values()[(quarterTurns + other.quarterTurns) % 4];
    }

    /** A random rotation. */
    public static class_2470 method_16548(class_5819 random) {
        return values()[random.method_43048(4)];
    }
}
