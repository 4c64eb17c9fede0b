// Stand-in for Minecraft's projectile helpers: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Optional;
import java.util.function.Predicate;

public final class class_1675 {
    /** Extra margin around entity boxes when testing a projectile's path. */
    private static final double ENTITY_MARGIN = 0.3;

    private class_1675() {
    }

    /**
     * What the entity hits moving along its velocity this tick: the nearest matching entity whose
     * box (grown by a margin) the path crosses before any block, else the first block, else a miss.
     */
    public static class_239 method_49997(class_1297 entity, Predicate<class_1297> predicate) {
        class_1937 level = entity.method_37908();
        class_243 start = entity.method_19538();
        class_243 end = start.method_1019(entity.method_18798());
        class_239 blockHit = level.method_17742(new class_3959(start, end, class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, entity));
        if (blockHit.method_17783() != class_239.class_240.field_1333) {
            end = blockHit.method_17784();
        }
        class_1297 nearest = null;
        class_243 nearestPoint = null;
        double nearestDistance = Double.MAX_VALUE;
        class_238 swept = entity.method_5829().method_18804(entity.method_18798()).method_1014(1.0);
        for (class_1297 candidate : level.method_8333(entity, swept, predicate)) {
            Optional<class_243> point = candidate.method_5829().method_1014(ENTITY_MARGIN).method_992(start, end);
            if (point.isPresent()) {
                double distance = start.method_1025(point.get());
                if (distance < nearestDistance) {
                    nearest = candidate;
                    nearestPoint = point.get();
                    nearestDistance = distance;
                }
            }
        }
        return nearest != null ? new class_3966(nearest, nearestPoint) : blockHit;
    }
}
