// Stand-in for Minecraft's axis-aligned box: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Optional;

public class class_238 {
    public final double field_1323;
    public final double field_1322;
    public final double field_1321;
    public final double field_1320;
    public final double field_1325;
    public final double field_1324;

    /** A box between two corners in any order. */
    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.field_1323 = Math.min(x1, x2);
        this.field_1322 = Math.min(y1, y2);
        this.field_1321 = Math.min(z1, z2);
        this.field_1320 = Math.max(x1, x2);
        this.field_1325 = Math.max(y1, y2);
        this.field_1324 = Math.max(z1, z2);
    }

    public class_238(class_243 corner1, class_243 corner2) {
        this(corner1.field_1352, corner1.field_1351, corner1.field_1350,
                corner2.field_1352, corner2.field_1351, corner2.field_1350);
    }

    /** The 1x1x1 box whose minimum corner is the point. */
    public static class_238 method_29968(class_243 corner) {
        return new class_238(corner.field_1352, corner.field_1351, corner.field_1350,
                corner.field_1352 + 1.0, corner.field_1351 + 1.0, corner.field_1350 + 1.0);
    }

    public double method_17939() {
        return field_1320 - field_1323;
    }

    public double method_17940() {
        return field_1325 - field_1322;
    }

    public double method_17941() {
        return field_1324 - field_1321;
    }

    /** Mean of the three side lengths. */
    public double method_995() {
        return (method_17939() + method_17940() + method_17941()) / 3.0;
    }

    public class_243 method_1005() {
        return new class_243((field_1323 + field_1320) / 2.0, (field_1322 + field_1325) / 2.0,
                (field_1321 + field_1324) / 2.0);
    }

    /** Grows every side outward by the amount. */
    public class_238 method_1014(double amount) {
        return method_1009(amount, amount, amount);
    }

    /** Grows each axis outward on both sides by its amount. */
    public class_238 method_1009(double x, double y, double z) {
        return new class_238(field_1323 - x, field_1322 - y, field_1321 - z,
                field_1320 + x, field_1325 + y, field_1324 + z);
    }

    /** Extends the box in the direction of each amount's sign (the max side for positive, the min side for negative). */
    public class_238 method_1012(double x, double y, double z) {
        return new class_238(
                x < 0 ? field_1323 + x : field_1323, y < 0 ? field_1322 + y : field_1322, z < 0 ? field_1321 + z : field_1321,
                x > 0 ? field_1320 + x : field_1320, y > 0 ? field_1325 + y : field_1325, z > 0 ? field_1324 + z : field_1324);
    }

    public class_238 method_18804(class_243 amount) {
        return method_1012(amount.field_1352, amount.field_1351, amount.field_1350);
    }

    /** The box moved by the offsets. */
    public class_238 method_989(double dx, double dy, double dz) {
        return new class_238(field_1323 + dx, field_1322 + dy, field_1321 + dz,
                field_1320 + dx, field_1325 + dy, field_1324 + dz);
    }

    public class_238 method_997(class_243 offset) {
        return method_989(offset.field_1352, offset.field_1351, offset.field_1350);
    }

    /** The smallest box holding both boxes. */
    public class_238 method_991(class_238 other) {
        return new class_238(Math.min(field_1323, other.field_1323), Math.min(field_1322, other.field_1322),
                Math.min(field_1321, other.field_1321), Math.max(field_1320, other.field_1320),
                Math.max(field_1325, other.field_1325), Math.max(field_1324, other.field_1324));
    }

    /** Whether the boxes overlap with positive volume (touching faces do not count). */
    public boolean method_994(class_238 other) {
        return field_1323 < other.field_1320 && field_1320 > other.field_1323
                && field_1322 < other.field_1325 && field_1325 > other.field_1322
                && field_1321 < other.field_1324 && field_1324 > other.field_1321;
    }

    /** Whether the point lies inside (min sides included, max sides excluded). */
    public boolean method_1006(class_243 point) {
        return point.field_1352 >= field_1323 && point.field_1352 < field_1320
                && point.field_1351 >= field_1322 && point.field_1351 < field_1325
                && point.field_1350 >= field_1321 && point.field_1350 < field_1324;
    }

    /**
     * Where the segment from start to end first enters the box. Empty when the segment misses the
     * box or starts inside it.
     */
    public Optional<class_243> method_992(class_243 start, class_243 end) {
        double[] from = {start.field_1352, start.field_1351, start.field_1350};
        double[] delta = {end.field_1352 - from[0], end.field_1351 - from[1], end.field_1350 - from[2]};
        double[] min = {field_1323, field_1322, field_1321};
        double[] max = {field_1320, field_1325, field_1324};
        double enter = Double.NEGATIVE_INFINITY;
        double exit = Double.POSITIVE_INFINITY;
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(delta[axis]) < 1.0E-7) {
                if (from[axis] < min[axis] || from[axis] > max[axis]) {
                    return Optional.empty();
                }
                continue;
            }
            double t1 = (min[axis] - from[axis]) / delta[axis];
            double t2 = (max[axis] - from[axis]) / delta[axis];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
        }
        if (enter < 0.0 || enter > 1.0 || enter > exit) {
            return Optional.empty();
        }
        return Optional.of(new class_243(from[0] + delta[0] * enter, from[1] + delta[1] * enter, from[2] + delta[2] * enter));
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof class_238 box
                && Double.compare(box.field_1323, field_1323) == 0 && Double.compare(box.field_1322, field_1322) == 0
                && Double.compare(box.field_1321, field_1321) == 0 && Double.compare(box.field_1320, field_1320) == 0
                && Double.compare(box.field_1325, field_1325) == 0 && Double.compare(box.field_1324, field_1324) == 0;
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(field_1323);
        result = 31 * result + Double.hashCode(field_1322);
        result = 31 * result + Double.hashCode(field_1321);
        result = 31 * result + Double.hashCode(field_1320);
        result = 31 * result + Double.hashCode(field_1325);
        return 31 * result + Double.hashCode(field_1324);
    }

    @Override
    public String toString() {
        return "Box[" + field_1323 + ", " + field_1322 + ", " + field_1321 + " -> "
                + field_1320 + ", " + field_1325 + ", " + field_1324 + "]";
    }
}
