// Stand-in for Minecraft's geode feature (a hollow stone ball lined with crystal clusters): only what swbb uses; not Minecraft's code.
package net.minecraft;

/**
 * Places a hollow ball inside the offset box around the origin: a one-block shell of the shell
 * block, air inside, and clusters on some inner wall blocks (one in three), each facing into the
 * hollow. {@code place} keeps its name, as the geode mixin targets it.
 */
public class class_5588 extends class_3031<class_5589> {
    @Override
    public boolean place(class_5821<class_5589> context) {
        class_5589 config = context.method_33656();
        class_5281 world = context.method_33652();
        class_5819 random = context.method_33654();
        class_2338 origin = context.method_33655();
        int min = config.field_27328;
        int max = config.field_27329;
        if (max - min < 4) {
            return false;
        }
        double radius = (max - min) / 2.0;
        double center = (min + max) / 2.0;
        for (int dx = min; dx <= max; dx++) {
            for (int dy = min; dy <= max; dy++) {
                for (int dz = min; dz <= max; dz++) {
                    double distance = Math.sqrt((dx - center) * (dx - center) + (dy - center) * (dy - center)
                            + (dz - center) * (dz - center));
                    class_2338 pos = origin.method_10069(dx, dy, dz);
                    if (distance <= radius && distance > radius - 1.0) {
                        world.method_8652(pos, config.shell, 2);
                    } else if (distance <= radius - 1.0) {
                        world.method_8652(pos, class_2246.field_10124.method_9564(), 2);
                    }
                }
            }
        }
        for (int dx = min; dx <= max; dx++) {
            for (int dy = min; dy <= max; dy++) {
                for (int dz = min; dz <= max; dz++) {
                    double distance = Math.sqrt((dx - center) * (dx - center) + (dy - center) * (dy - center)
                            + (dz - center) * (dz - center));
                    if (distance > radius - 1.0 || distance <= radius - 2.0 || random.method_43048(3) != 0) {
                        continue;
                    }
                    class_2350 inward = inward(dx - center, dy - center, dz - center);
                    world.method_8652(origin.method_10069(dx, dy, dz),
                            config.cluster.method_11657(class_2741.field_12525, inward), 2);
                }
            }
        }
        return true;
    }

    /** The direction pointing back toward the center from the offset. */
    private static class_2350 inward(double x, double y, double z) {
        double ax = Math.abs(x);
        double ay = Math.abs(y);
        double az = Math.abs(z);
        if (ax >= ay && ax >= az) {
            return x > 0 ? class_2350.field_11039 : class_2350.field_11034;
        }
        if (ay >= az) {
            return y > 0 ? class_2350.field_11033 : class_2350.field_11036;
        }
        return z > 0 ? class_2350.field_11043 : class_2350.field_11035;
    }
}
