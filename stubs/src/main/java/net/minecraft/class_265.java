// Stand-in for Minecraft's voxel shape (a union of boxes): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A shape made of boxes; the space it fills is the union of its boxes. */
public final class class_265 {
    private final List<class_238> boxes;

    class_265(List<class_238> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    /** The boxes making up the shape. */
    public List<class_238> method_1090() {
        return boxes;
    }

    public boolean method_1110() {
        return boxes.isEmpty();
    }

    /** The smallest box around the whole shape; throws for an empty shape. */
    public class_238 method_1107() {
        if (boxes.isEmpty()) {
            throw new UnsupportedOperationException("No bounds for empty shape.");
        }
        class_238 bounds = boxes.getFirst();
        for (class_238 box : boxes) {
            bounds = bounds.method_991(box);
        }
        return bounds;
    }

    /** Highest coordinate of the shape along the axis (negative infinity when empty). */
    public double method_1105(class_2350.class_2351 axis) {
        double max = Double.NEGATIVE_INFINITY;
        for (class_238 box : boxes) {
            max = Math.max(max, max(box, axis));
        }
        return max;
    }

    /** The shape moved by the offsets. */
    public class_265 method_1096(double dx, double dy, double dz) {
        List<class_238> moved = new ArrayList<>();
        for (class_238 box : boxes) {
            moved.add(box.method_989(dx, dy, dz));
        }
        return new class_265(moved);
    }

    /** The same space with duplicate boxes and boxes lying inside another box left out. */
    public class_265 method_1097() {
        List<class_238> kept = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            class_238 box = boxes.get(i);
            boolean redundant = false;
            for (int j = 0; j < boxes.size() && !redundant; j++) {
                class_238 other = boxes.get(j);
                if (i != j && contains(other, box) && (!contains(box, other) || j < i)) {
                    redundant = true;
                }
            }
            if (!redundant) {
                kept.add(box);
            }
        }
        return new class_265(kept);
    }

    /**
     * How far the box can move along the axis, up to maxDistance (signed), before touching this
     * shape. Only parts of the shape overlapping the box on the other two axes and lying ahead of
     * it count.
     */
    public double method_1108(class_2350.class_2351 axis, class_238 box, double maxDistance) {
        final double epsilon = 1.0E-7;
        double distance = maxDistance;
        for (class_238 part : boxes) {
            if (!overlapsOtherAxes(part, box, axis, epsilon)) {
                continue;
            }
            if (distance > 0.0 && min(part, axis) >= max(box, axis) - epsilon) {
                distance = Math.min(distance, min(part, axis) - max(box, axis));
            } else if (distance < 0.0 && max(part, axis) <= min(box, axis) + epsilon) {
                distance = Math.max(distance, max(part, axis) - min(box, axis));
            }
        }
        return distance;
    }

    private static boolean overlapsOtherAxes(class_238 a, class_238 b, class_2350.class_2351 axis, double epsilon) {
        for (class_2350.class_2351 other : class_2350.class_2351.values()) {
            if (other != axis && !(min(a, other) < max(b, other) - epsilon && max(a, other) > min(b, other) + epsilon)) {
                return false;
            }
        }
        return true;
    }

    private static boolean contains(class_238 outer, class_238 inner) {
        return outer.field_1323 <= inner.field_1323 && outer.field_1322 <= inner.field_1322 && outer.field_1321 <= inner.field_1321
                && outer.field_1320 >= inner.field_1320 && outer.field_1325 >= inner.field_1325 && outer.field_1324 >= inner.field_1324;
    }

    static double min(class_238 box, class_2350.class_2351 axis) {
        return switch (axis) {
            case field_11048 -> box.field_1323;
            case field_11052 -> box.field_1322;
            case field_11051 -> box.field_1321;
        };
    }

    static double max(class_238 box, class_2350.class_2351 axis) {
        return switch (axis) {
            case field_11048 -> box.field_1320;
            case field_11052 -> box.field_1325;
            case field_11051 -> box.field_1324;
        };
    }

    @Override
    public String toString() {
        return "Shape" + boxes;
    }
}
