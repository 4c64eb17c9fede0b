// Stand-in for Minecraft's no-penalty targeting (random walk destinations): only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** Picks random points for a mob to walk to, at its own height and within the given horizontal range. */
public final class class_5534 {
    private class_5534() {
    }

    /** A random point within horizontalRange of the mob. */
    @Nullable
    public static class_243 method_31527(class_1314 mob, int horizontalRange, int verticalRange) {
        class_5819 random = mob.method_59922();
        double angle = random.method_43058() * Math.PI * 2.0;
        double distance = 1.0 + random.method_43058() * Math.max(0, horizontalRange - 1);
        return at(mob, Math.cos(angle) * distance, Math.sin(angle) * distance);
    }

    /** A random point within horizontalRange of the mob, in the direction of the given point. */
    @Nullable
    public static class_243 method_31528(class_1314 mob, int horizontalRange, int verticalRange, class_243 towards) {
        return along(mob, horizontalRange, towards.field_1352 - mob.method_23317(), towards.field_1350 - mob.method_23321(), true);
    }

    /** A random point within horizontalRange of the mob, directly away from the given point. */
    @Nullable
    public static class_243 method_31534(class_1314 mob, int horizontalRange, int verticalRange, class_243 awayFrom) {
        return along(mob, horizontalRange, mob.method_23317() - awayFrom.field_1352, mob.method_23321() - awayFrom.field_1350, false);
    }

    /** Towards a point, the walk stops at the point (capped); away from one it goes the whole roll. */
    @Nullable
    private static class_243 along(class_1314 mob, int horizontalRange, double dx, double dz, boolean capped) {
        double length = Math.sqrt(dx * dx + dz * dz);
        if (length < 1.0E-4) {
            return method_31527(mob, horizontalRange, 0);
        }
        double roll = 1.0 + mob.method_59922().method_43058() * Math.max(0, horizontalRange - 1);
        double distance = capped ? Math.min(length, roll) : roll;
        return at(mob, dx / length * distance, dz / length * distance);
    }

    private static class_243 at(class_1314 mob, double dx, double dz) {
        class_2338 pos = class_2338.method_49637(mob.method_23317() + dx, mob.method_23318(), mob.method_23321() + dz);
        return new class_243(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
    }
}
