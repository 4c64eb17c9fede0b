// Stand-in for Minecraft's point-of-interest storage (beds, job sites and the like by position): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

/** Points of interest by position, each with its type; whoever places them adds them here. */
public class class_4153 {
    private final Map<class_2338, class_6880<class_4158>> points = new LinkedHashMap<>();

    /** Registers a point of interest of the type at the position. */
    public void add(class_2338 pos, class_6880<class_4158> type) {
        points.put(pos.method_10062(), type);
    }

    public void remove(class_2338 pos) {
        points.remove(pos);
    }

    /** The type of the point at the position, if there is one. */
    Optional<class_6880<class_4158>> typeAt(class_2338 pos) {
        return Optional.ofNullable(points.get(pos));
    }

    /**
     * The nearest point within the radius (on each axis) of the position whose type passes the
     * type test and which passes the position test, or empty.
     */
    public Optional<class_2338> method_19126(Predicate<class_6880<class_4158>> typePredicate,
            BiPredicate<class_6880<class_4158>, class_2338> posPredicate, class_2338 pos, int radius) {
        class_2338 best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Map.Entry<class_2338, class_6880<class_4158>> point : points.entrySet()) {
            class_2338 at = point.getKey();
            if (Math.abs(at.method_10263() - pos.method_10263()) > radius
                    || Math.abs(at.method_10264() - pos.method_10264()) > radius
                    || Math.abs(at.method_10260() - pos.method_10260()) > radius) {
                continue;
            }
            if (!typePredicate.test(point.getValue()) || !posPredicate.test(point.getValue(), at)) {
                continue;
            }
            double distance = at.method_10262(pos);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = at;
            }
        }
        return Optional.ofNullable(best);
    }

    /** Whether any point lies within the distance (on x and z) of the position. */
    public boolean anyWithin(class_2338 pos, int distance) {
        for (class_2338 at : points.keySet()) {
            if (Math.abs(at.method_10263() - pos.method_10263()) <= distance
                    && Math.abs(at.method_10260() - pos.method_10260()) <= distance) {
                return true;
            }
        }
        return false;
    }
}
