/*
 * Holds the hyperdrive star-system definitions in one static table keyed by identifier and answers
 * lookups over it. The reload listener fills the table from JSON through table(), while replace()
 * swaps in a map through the table's sync path. Both write the same TABLE, so get, all and nearest
 * read whatever was stored last. validate is handed to the table as its per-definition check and
 * can also be called directly.
 */
package com.norbeno.space.hyperdrive;

import com.norbeno.data.CodecReloadTable;

import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_2960;

public final class HyperdriveSystemManager {
    /**
     * The callback ignores the id and defers to validate, which returns either an error message or
     * empty.
     */
    private static final CodecReloadTable<HyperdriveSystemDefinition> TABLE = new CodecReloadTable<>(
            HyperdriveSystemReloadListener.DIRECTORY,
            HyperdriveSystemDefinition.CODEC,
            (id, definition) -> validate(definition));

    private HyperdriveSystemManager() {
    }

    public static CodecReloadTable<HyperdriveSystemDefinition> table() {
        return TABLE;
    }

    public static void replace(Map<class_2960, HyperdriveSystemDefinition> definitions) {
        TABLE.replaceFromSync(definitions);
    }

    public static Map<class_2960, HyperdriveSystemDefinition> all() {
        return TABLE.all();
    }

    public static Optional<HyperdriveSystemDefinition> get(class_2960 id) {
        return TABLE.get(id);
    }

    /**
     * Compares squared distances, which rank the same as real distances without a square root. The
     * strict < keeps the first entry on a tie, and an empty table leaves nearest null, giving
     * Optional.empty. Example: from (0, 0), a system at (3, 4) scores 25 and one at (1, 1) scores
     * 2, so the second wins.
     */
    public static Optional<class_2960> nearest(double mapX, double mapY) {
        class_2960 nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Map.Entry<class_2960, HyperdriveSystemDefinition> entry : TABLE.all().entrySet()) {
            HyperdriveSystemDefinition.MapPosition position = entry.getValue().map();
            double dx = position.x() - mapX;
            double dy = position.y() - mapY;
            double distance = dx * dx + dy * dy;
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = entry.getKey();
            }
        }
        return Optional.ofNullable(nearest);
    }

    public static Optional<String> validate(HyperdriveSystemDefinition definition) {
        if (!finite(definition.map().x())
                || !finite(definition.map().y())
                || !finite(definition.arrival().x())
                || !finite(definition.arrival().y())
                || !finite(definition.arrival().z())) {
            return Optional.of("map and arrival coordinates must be finite");
        }
        if (!Float.isFinite(definition.sun().size()) || definition.sun().size() <= 0.0f) {
            return Optional.of("sun size must be positive and finite");
        }

        Set<class_2960> destinationIds = new HashSet<>();
        // Seeding the set with the reserved orbit id makes a destination that reuses it fail the
        // same add check as a real duplicate.
        destinationIds.add(HyperdriveSystemDefinition.SYSTEM_ORBIT_DESTINATION);
        boolean targetsSurface = false;
        for (HyperdriveSystemDefinition.Destination destination : definition.destinations()) {
            if (!destinationIds.add(destination.id())) {
                return Optional.of("duplicate or reserved destination id " + destination.id());
            }
            if (destination.name().isBlank()
                    || !finite(destination.arrival().x())
                    || !finite(destination.arrival().y())
                    || !finite(destination.arrival().z())) {
                return Optional.of("destination " + destination.id() + " has an invalid name or arrival");
            }
            // At least one destination must land in the surface dimension, so an empty
            // destinations list always fails below.
            targetsSurface |= destination.dimension().equals(definition.surfaceDimension());
        }
        if (!targetsSurface) {
            return Optional.of("a destination must target surface_dimension " + definition.surfaceDimension());
        }

        Set<class_2960> bodyIds = new HashSet<>();
        for (HyperdriveSystemDefinition.Body body : definition.bodies()) {
            HyperdriveSystemDefinition.Orbit orbit = body.orbit();
            if (!bodyIds.add(body.id())) {
                return Optional.of("duplicate body id " + body.id());
            }
            // Parents are looked up only among ids seen so far, so a body must be listed after its
            // parent; a later or unknown parent is rejected.
            if (body.parent().isPresent() && !bodyIds.contains(body.parent().get())) {
                return Optional.of("body " + body.id() + " must follow its parent " + body.parent().get());
            }
            // Orbit radii of zero pass, but size and period must be strictly positive: size 0.0 or
            // periodTicks 0 fails.
            if (!Float.isFinite(body.size()) || body.size() <= 0.0f
                    || !finite(orbit.radiusX()) || !finite(orbit.radiusY()) || !finite(orbit.phase())
                    || orbit.radiusX() < 0.0 || orbit.radiusY() < 0.0 || orbit.periodTicks() <= 0) {
                return Optional.of("body " + body.id() + " has an invalid size or orbit");
            }
        }
        return Optional.empty();
    }

    private static boolean finite(double value) {
        return Double.isFinite(value);
    }
}
