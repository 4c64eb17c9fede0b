// Stand-in for Minecraft's block view (block states, block entities and fluids by position): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Optional;

public interface class_1922 extends class_5539 {
    /** The block entity at the position, or null. */
    class_2586 method_8321(class_2338 pos);

    /** The block state at the position; air where nothing was placed. */
    class_2680 method_8320(class_2338 pos);

    /** The fluid of the block state at the position. */
    default class_3610 method_8316(class_2338 pos) {
        return method_8320(pos).method_26227();
    }

    /**
     * Walks the blocks from the context's start to its end, one block at a time, and returns the
     * first hit on a block's shape (the collision or outline shape, as the context asks) or on a
     * fluid the context accepts; a miss carries the end point.
     */
    default class_3965 method_17742(class_3959 context) {
        class_243 start = context.start();
        class_243 end = context.end();
        class_243 delta = end.method_1020(start);
        double length = delta.method_1033();
        int steps = Math.max(1, (int) Math.ceil(length * 4.0));
        class_2338 last = null;
        for (int i = 0; i <= steps; i++) {
            class_243 at = start.method_1019(delta.method_1021((double) i / steps));
            class_2338 pos = class_2338.method_49638(at);
            if (pos.equals(last)) {
                continue;
            }
            last = pos;
            class_3965 hit = hitInBlock(context, pos, start, end);
            if (hit != null) {
                return hit;
            }
        }
        class_243 back = start.method_1020(end);
        return class_3965.method_17778(end, nearestFacing(back), class_2338.method_49638(end));
    }

    private class_3965 hitInBlock(class_3959 context, class_2338 pos, class_243 start, class_243 end) {
        class_2680 state = method_8320(pos);
        class_265 shape = context.blockShape(state, this, pos);
        class_3965 best = null;
        if (!shape.method_1110()) {
            best = hitBox(shape.method_1107().method_989(pos.method_10263(), pos.method_10264(), pos.method_10260()), pos, start, end);
        }
        if (context.acceptsFluid(method_8316(pos))) {
            class_3965 fluidHit = hitBox(new class_238(pos.method_10263(), pos.method_10264(), pos.method_10260(),
                    pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1), pos, start, end);
            if (fluidHit != null && (best == null
                    || start.method_1025(fluidHit.method_17784()) < start.method_1025(best.method_17784()))) {
                best = fluidHit;
            }
        }
        return best;
    }

    private static class_3965 hitBox(class_238 box, class_2338 pos, class_243 start, class_243 end) {
        Optional<class_243> point = box.method_992(start, end);
        if (point.isEmpty()) {
            return null;
        }
        class_243 at = point.get();
        return new class_3965(at, faceAt(box, at, start), pos, box.method_1006(start));
    }

    /** The face of the box the point lies on, preferring the one that faces the ray's start. */
    private static class_2350 faceAt(class_238 box, class_243 at, class_243 start) {
        double eps = 1.0E-6;
        if (Math.abs(at.field_1352 - box.field_1323) < eps && start.field_1352 <= box.field_1323) return class_2350.field_11039;
        if (Math.abs(at.field_1352 - box.field_1320) < eps && start.field_1352 >= box.field_1320) return class_2350.field_11034;
        if (Math.abs(at.field_1351 - box.field_1322) < eps && start.field_1351 <= box.field_1322) return class_2350.field_11033;
        if (Math.abs(at.field_1351 - box.field_1325) < eps && start.field_1351 >= box.field_1325) return class_2350.field_11036;
        if (Math.abs(at.field_1350 - box.field_1321) < eps && start.field_1350 <= box.field_1321) return class_2350.field_11043;
        if (Math.abs(at.field_1350 - box.field_1324) < eps && start.field_1350 >= box.field_1324) return class_2350.field_11035;
        return nearestFacing(start.method_1020(at));
    }

    /** The direction closest to the vector (its largest component). */
    private static class_2350 nearestFacing(class_243 v) {
        double ax = Math.abs(v.field_1352);
        double ay = Math.abs(v.field_1351);
        double az = Math.abs(v.field_1350);
        if (ax >= ay && ax >= az) {
            return v.field_1352 >= 0 ? class_2350.field_11034 : class_2350.field_11039;
        }
        if (ay >= az) {
            return v.field_1351 >= 0 ? class_2350.field_11036 : class_2350.field_11033;
        }
        return v.field_1350 >= 0 ? class_2350.field_11035 : class_2350.field_11043;
    }
}
