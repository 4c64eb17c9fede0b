// Stand-in for Minecraft's direction (the six block faces): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.Codec;
import java.util.Iterator;
import java.util.List;

public enum class_2350 implements class_3542 {
    /** Down (-y). */
    field_11033("down", 0, -1, 0, -1),
    /** Up (+y). */
    field_11036("up", 0, 1, 0, -1),
    /** North (-z). */
    field_11043("north", 0, 0, -1, 2),
    /** South (+z). */
    field_11035("south", 0, 0, 1, 0),
    /** West (-x). */
    field_11039("west", -1, 0, 0, 1),
    /** East (+x). */
    field_11034("east", 1, 0, 0, 3);

    /** Reads and writes a direction as its name ("north"...). */
    public static final Codec<class_2350> field_29502 = class_3542.method_28140(class_2350::values);

    private final String name;
    private final class_2382 vector;
    /** Place in the yaw order south, west, north, east; -1 for up and down. */
    private final int horizontalIndex;

    class_2350(String name, int dx, int dy, int dz, int horizontalIndex) {
        this.name = name;
        this.vector = new class_2382(dx, dy, dz);
        this.horizontalIndex = horizontalIndex;
    }

    @Override
    public String method_15434() {
        return name;
    }

    public int method_10148() {
        return vector.method_10263();
    }

    public int method_10164() {
        return vector.method_10264();
    }

    public int method_10165() {
        return vector.method_10260();
    }

    /** The unit offset toward this side. */
    public class_2382 method_10163() {
        return vector;
    }

    public class_2351 method_10166() {
        return vector.method_10263() != 0 ? class_2351.field_11048
                : vector.method_10264() != 0 ? class_2351.field_11052 : class_2351.field_11051;
    }

    public class_2350 method_10153() {
        return switch (this) {
            case field_11033 -> field_11036;
            case field_11036 -> field_11033;
            case field_11043 -> field_11035;
            case field_11035 -> field_11043;
            case field_11039 -> field_11034;
            case field_11034 -> field_11039;
        };
    }

    /** Turned 90 degrees clockwise seen from above: north, east, south, west. */
    public class_2350 method_10170() {
        return switch (this) {
            case field_11043 -> field_11034;
            case field_11034 -> field_11035;
            case field_11035 -> field_11039;
            case field_11039 -> field_11043;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    /** Turned 90 degrees counter-clockwise seen from above: north, west, south, east. */
    public class_2350 method_10160() {
        return switch (this) {
            case field_11043 -> field_11039;
            case field_11039 -> field_11035;
            case field_11035 -> field_11034;
            case field_11034 -> field_11043;
            default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
        };
    }

    /** Yaw in degrees facing this way: south 0, west 90, north 180, east 270. */
    public float method_10144() {
        return (horizontalIndex & 3) * 90.0F;
    }

    @Override
    public String toString() {
        return name;
    }

    /** The three axes. */
    public enum class_2351 implements class_3542 {
        field_11048("x"),
        field_11052("y"),
        field_11051("z");

        private final String name;

        class_2351(String name) {
            this.name = name;
        }

        @Override
        public String method_15434() {
            return name;
        }

        public boolean method_10178() {
            return this == field_11052;
        }

        public boolean method_10179() {
            return this != field_11052;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** Groups of directions. */
    public enum class_2353 implements Iterable<class_2350> {
        /** North, east, south, west. */
        field_11062(List.of(class_2350.field_11043, class_2350.field_11034, class_2350.field_11035, class_2350.field_11039));

        private final List<class_2350> directions;

        class_2353(List<class_2350> directions) {
            this.directions = directions;
        }

        @Override
        public Iterator<class_2350> iterator() {
            return directions.iterator();
        }
    }
}
