// Stand-in for Minecraft's entity navigation: only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Plans straight-line paths (one node per block step from the mob to the goal) and walks the mob
 * along the current path through its move control.
 */
public abstract class class_1408 {
    /** Closer than this to a node's centre (horizontally) counts as reaching it. */
    private static final double NODE_REACHED = 0.5;

    private final class_1308 mob;
    private class_11 path;
    private double speed;

    protected class_1408(class_1308 mob, class_1937 level) {
        this.mob = mob;
    }

    /** A path toward the position that ends once within distance blocks of it. */
    @Nullable
    public class_11 method_6348(class_2338 target, int distance) {
        class_2338 start = mob.method_24515();
        int dx = target.method_10263() - start.method_10263();
        int dy = target.method_10264() - start.method_10264();
        int dz = target.method_10260() - start.method_10260();
        int steps = Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz)));
        List<class_9> nodes = new ArrayList<>();
        for (int step = 0; step <= steps; step++) {
            int x = start.method_10263() + Math.round((float) dx * step / Math.max(steps, 1));
            int y = start.method_10264() + Math.round((float) dy * step / Math.max(steps, 1));
            int z = start.method_10260() + Math.round((float) dz * step / Math.max(steps, 1));
            nodes.add(new class_9(x, y, z));
            int left = Math.max(Math.abs(target.method_10263() - x),
                    Math.max(Math.abs(target.method_10264() - y), Math.abs(target.method_10260() - z)));
            if (left <= distance) {
                break;
            }
        }
        return new class_11(nodes);
    }

    @Nullable
    public class_11 method_6352(double x, double y, double z, int distance) {
        return method_6348(class_2338.method_49637(x, y, z), distance);
    }

    /** Follows the path at the speed factor; false when there is no path. */
    public boolean method_6334(@Nullable class_11 path, double speed) {
        if (path == null) {
            this.path = null;
            return false;
        }
        this.path = path;
        this.speed = speed;
        return true;
    }

    public boolean method_6337(double x, double y, double z, double speed) {
        return method_6334(method_6352(x, y, z, 0), speed);
    }

    public boolean method_6335(class_1297 entity, double speed) {
        return method_6334(method_6348(entity.method_24515(), 0), speed);
    }

    public void method_6344(double speed) {
        this.speed = speed;
    }

    @Nullable
    public class_11 method_6345() {
        return path;
    }

    /** Whether there is nothing left to walk. */
    public boolean method_6357() {
        return path == null || path.method_46();
    }

    public void method_6340() {
        path = null;
        mob.method_5962().stop();
    }

    /** Walks toward the current node, moving on to the next one once it is reached. */
    void tick() {
        if (method_6357()) {
            return;
        }
        class_243 node = path.method_49(mob);
        double dx = node.field_1352 - mob.method_23317();
        double dz = node.field_1350 - mob.method_23321();
        if (dx * dx + dz * dz < NODE_REACHED * NODE_REACHED) {
            path.advance();
            if (path.method_46()) {
                mob.method_5962().stop();
                return;
            }
            node = path.method_49(mob);
        }
        mob.method_5962().moveTo(node.field_1352, node.field_1351, node.field_1350, speed);
    }
}
