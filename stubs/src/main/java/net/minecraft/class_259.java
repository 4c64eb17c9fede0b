// Stand-in for Minecraft's voxel shape factory and combiners: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public final class class_259 {
    private static final class_265 EMPTY = new class_265(List.of());

    private class_259() {
    }

    /** The shape filling nothing. */
    public static class_265 method_1073() {
        return EMPTY;
    }

    /** The shape filling the whole block: 0..1 on each axis. */
    public static class_265 method_1077() {
        return method_1081(0.0, 0.0, 0.0, 1.0, 1.0, 1.0);
    }

    /** The shape filling the box between the corners (empty when it has no volume). */
    public static class_265 method_1081(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return method_1078(new class_238(minX, minY, minZ, maxX, maxY, maxZ));
    }

    /** The shape filling the box (empty when the box has no volume). */
    public static class_265 method_1078(class_238 box) {
        if (box.method_17939() <= 0.0 || box.method_17940() <= 0.0 || box.method_17941() <= 0.0) {
            return EMPTY;
        }
        return new class_265(List.of(box));
    }

    /** The union of two shapes. */
    public static class_265 method_1084(class_265 first, class_265 second) {
        List<class_238> boxes = new ArrayList<>(first.method_1090());
        boxes.addAll(second.method_1090());
        return new class_265(boxes);
    }

    /** The union of all the shapes. */
    public static class_265 method_17786(class_265 first, class_265... others) {
        class_265 union = first;
        for (class_265 other : others) {
            union = method_1084(union, other);
        }
        return union;
    }

    /**
     * Whether some point (in a region of positive volume) gets true from the function applied to
     * "inside first" and "inside second".
     */
    public static boolean method_1074(class_265 first, class_265 second, class_247 function) {
        List<double[]> cuts = new ArrayList<>();
        for (class_2350.class_2351 axis : class_2350.class_2351.values()) {
            TreeSet<Double> coordinates = new TreeSet<>();
            for (class_265 shape : List.of(first, second)) {
                for (class_238 box : shape.method_1090()) {
                    coordinates.add(class_265.min(box, axis));
                    coordinates.add(class_265.max(box, axis));
                }
            }
            cuts.add(coordinates.stream().mapToDouble(Double::doubleValue).toArray());
        }
        double[] xs = cuts.get(0);
        double[] ys = cuts.get(1);
        double[] zs = cuts.get(2);
        for (int i = 0; i + 1 < xs.length; i++) {
            for (int j = 0; j + 1 < ys.length; j++) {
                for (int k = 0; k + 1 < zs.length; k++) {
                    class_243 point = new class_243((xs[i] + xs[i + 1]) / 2.0, (ys[j] + ys[j + 1]) / 2.0, (zs[k] + zs[k + 1]) / 2.0);
                    if (function.apply(inside(first, point), inside(second, point))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean inside(class_265 shape, class_243 point) {
        for (class_238 box : shape.method_1090()) {
            if (box.method_1006(point)) {
                return true;
            }
        }
        return false;
    }
}
