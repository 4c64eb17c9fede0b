/*
 * Moves a mesh vehicle against block shapes, other vehicles' cells and the world border, then
 * applies the effects of that move on nearby entities. resolveVehicleMovement gathers every
 * obstacle in one swept envelope and clips the requested motion one axis at a time.
 * afterVehicleMove then carries entities resting on the old cells and pushes or damages those the
 * cells hit. While a carried or separated entity moves, the IGNORED_MESH thread-local makes
 * entityCollisionShapes skip the hull that is moving it. The placement, transform, arc, reach and
 * dismount checks all test the same per-cell world bounds.
 */
package com.norbeno.vehicle.mesh;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_1301;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1924;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_247;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_3966;
import net.minecraft.class_4050;
import net.minecraft.class_5275;

import org.joml.Matrix4d;
import org.joml.Vector3d;

/// Movement solver for [MeshVehicle].
public final class VehicleCollisionSystem {
    /**
     * Tolerance used both to pad boxes and as the size below which a clipped delta is taken as
     * full contact.
     */
    private static final double CONTACT_EPSILON = 0.00001D;
    /**
     * How far above a cell top an entity's bottom may sit and still count as standing on it. Also
     * the vertical padding of the carry search box.
     */
    private static final double SUPPORT_REACH = 0.22D;
    /**
     * Relative speed along the push direction above which an impact deals damage. Damage grows by
     * 4 for each unit over it.
     */
    private static final double IMPACT_DAMAGE_SPEED = 0.4D;
    /**
     * Minimum number of world ticks between two damaging hits by the same vehicle on the same
     * target in one dimension.
     */
    private static final int IMPACT_COOLDOWN_TICKS = 10;
    /**
     * Hull that is currently moving another entity on this thread, so entityCollisionShapes can
     * skip it. It is set and removed in try/finally around a single move call, so it never lasts
     * into later queries.
     */
    private static final ThreadLocal<class_1297> IGNORED_MESH = new ThreadLocal<>();

    /**
     * Tick of the last damaging hit for each dimension/vehicle/target key. A plain static HashMap
     * shared by every caller and pruned only from impactReady.
     */
    private static final Map<ImpactKey, Long> LAST_IMPACT = new HashMap<>();

    private VehicleCollisionSystem() {
    }

    public static class_238 broadPhaseBounds(MeshVehicle vehicle) {
        // Grown by CONTACT_EPSILON on every side so that shapes just touching the hull are still
        // picked up.
        return vehicle.swbb$currentBounds().method_1014(CONTACT_EPSILON);
    }

    /**
     * Fails if any current cell fails the world's space check, meets any entity collision shape
     * (other vehicles count per cell), or if the union of all cells fails the border test.
     */
    public static boolean isPlacementClear(MeshVehicle vehicle) {
        class_1297 entity = vehicle.swbb$asEntity();
        List<VehicleCollisionMesh.WorldCell> cells = vehicle.swbb$currentWorldCells();
        for (VehicleCollisionMesh.WorldCell cell : cells) {
            if (!entity.method_37908().method_52569(entity, cell.bounds())) return false;
            if (!entityCollisionShapes(entity.method_37908(), entity, cell.bounds()).isEmpty()) return false;
        }
        // The border is tested once on the union of all cells. unionBounds needs at least one
        // cell.
        return entity.method_37908().method_8621().method_11966(unionBounds(cells));
    }

    /**
     * Same per-cell space check as placement, but for a given transform and with the border tested
     * per cell. Entity shapes are not consulted, so other entities do not block it.
     */
    public static boolean isTransformClear(MeshVehicle vehicle, Matrix4d transform) {
        class_1297 entity = vehicle.swbb$asEntity();
        for (VehicleCollisionMesh.WorldCell cell : vehicle.swbb$getCollisionMesh().worldCells(transform)) {
            if (!entity.method_37908().method_52569(entity, cell.bounds())) return false;
            if (!entity.method_37908().method_8621().method_11966(cell.bounds())) return false;
        }
        return true;
    }

    /// Tests every pose of the arc against the block shapes found inside the
    /// envelope of all poses.  Outside the world border each pose is checked
    /// on its own instead.
    public static boolean isRotationArcClear(MeshVehicle vehicle, List<Matrix4d> arc) {
        class_1297 entity = vehicle.swbb$asEntity();
        VehicleCollisionMesh mesh = vehicle.swbb$getCollisionMesh();
        class_238 envelope = null;
        boolean inside = true;
        // Builds the envelope as the union of the bounds of every pose and records whether every
        // pose passes the border test.
        for (Matrix4d transform : arc) {
            class_238 bounds = mesh.bounds(transform);
            envelope = envelope == null ? bounds : envelope.method_991(bounds);
            inside &= entity.method_37908().method_8621().method_11966(bounds);
        }

        // An empty arc has nothing to test and counts as clear.
        if (envelope == null) return true;
        if (!inside) {
            // Per-pose checks: isTransformClear tests the border on each cell.
            for (Matrix4d transform : arc) if (!isTransformClear(vehicle, transform)) return false;
            return true;
        }

        // Shapes and their bounds are kept in parallel lists so a cheap box test can reject most
        // pairs before the exact shape test.
        List<class_265> obstacles = new ArrayList<>();
        List<class_238> obstacleBounds = new ArrayList<>();
        for (class_265 shape : entity.method_37908().method_20812(entity, envelope)) {
            obstacles.add(shape);
            obstacleBounds.add(shape.method_1107());
        }
        if (obstacles.isEmpty()) return true;

        for (Matrix4d transform : arc) {
            for (VehicleCollisionMesh.WorldCell cell : mesh.worldCells(transform)) {
                class_238 bounds = cell.bounds();
                for (int i = 0; i < obstacles.size(); i++) {
                    // The exact test compares the obstacle shape with a cube shape made from the
                    // cell bounds. Any shared volume blocks the whole arc.
                    if (obstacleBounds.get(i).method_994(bounds)
                            && class_259.method_1074(
                            obstacles.get(i),
                            class_259.method_1078(bounds),
                            class_247.field_16896)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns the part of the requested motion the vehicle can take, plus flags saying whether
     * horizontal or vertical motion was cut short.
     */
    public static MovementResult resolveVehicleMovement(MeshVehicle vehicle, class_243 requested) {
        class_1297 entity = vehicle.swbb$asEntity();
        List<VehicleCollisionMesh.WorldCell> movingCells = vehicle.swbb$currentWorldCells();
        // The broad-phase bounds stretched by the whole requested motion, so every obstacle along
        // the path is gathered once, up front.
        class_238 envelope = broadPhaseBounds(vehicle).method_18804(requested).method_1014(CONTACT_EPSILON);
        List<class_265> obstacles = new ArrayList<>();
        List<class_238> obstacleBounds = new ArrayList<>();
        entity.method_37908().method_20812(entity, envelope).forEach(shape -> {
            obstacles.add(shape);
            obstacleBounds.add(shape.method_1107());
        });
        // Other vehicles add one cube per cell that touches the envelope. The query excludes this
        // hull, and the predicate also drops candidates for which method_5794 with the hull holds.
        for (class_1297 other : entity.method_37908().method_8333(
                entity, envelope, candidate -> candidate instanceof MeshVehicle && !candidate.method_5794(entity))) {
            MeshVehicle vehicleObstacle = (MeshVehicle)other;
            for (VehicleCollisionMesh.WorldCell cell : vehicleObstacle.swbb$currentWorldCells()) {
                if (cell.bounds().method_994(envelope)) {
                    obstacles.add(class_259.method_1078(cell.bounds()));
                    obstacleBounds.add(cell.bounds());
                }
            }
        }
        // The border shape gets a null bounds entry; collide never skips an obstacle whose bounds
        // are null.
        if (entity.method_37908().method_8621().method_39459(entity, envelope)) {
            obstacles.add(entity.method_37908().method_8621().method_17903());
            obstacleBounds.add(null);
        }
        // With no obstacles, the requested motion is accepted unchanged and neither flag is set.
        if (obstacles.isEmpty()) return new MovementResult(requested, false, false);

        // Vertical motion is clipped first, and the cells are shifted by the accepted dy so the
        // horizontal tests start from the new height.
        double dy = collide(class_2350.class_2351.field_11052, movingCells, obstacles, obstacleBounds, requested.field_1351);
        movingCells = move(movingCells, 0.0D, dy, 0.0D);
        // The larger horizontal component is clipped first. Example: a request of (0.1, 0, 0.5)
        // gives |0.1| < |0.5|, so z is clipped before x, and x is then tested against cells
        // already shifted by dz.
        boolean resolveZFirst = Math.abs(requested.field_1352) < Math.abs(requested.field_1350);
        double dx = requested.field_1352;
        double dz = requested.field_1350;
        if (resolveZFirst) {
            dz = collide(class_2350.class_2351.field_11051, movingCells, obstacles, obstacleBounds, dz);
            movingCells = move(movingCells, 0.0D, 0.0D, dz);
        }
        dx = collide(class_2350.class_2351.field_11048, movingCells, obstacles, obstacleBounds, dx);
        movingCells = move(movingCells, dx, 0.0D, 0.0D);
        // When x went first, z is clipped last against cells shifted by dx. The cells are not
        // moved again because nothing reads them afterwards.
        if (!resolveZFirst) dz = collide(class_2350.class_2351.field_11051, movingCells, obstacles, obstacleBounds, dz);

        class_243 accepted = new class_243(dx, dy, dz);
        // A flag is set when clipping changed a component, judged by class_3532.method_20390
        // rather than exact equality.
        return new MovementResult(accepted,
                !class_3532.method_20390(requested.field_1352, dx) || !class_3532.method_20390(requested.field_1350, dz),
                !class_3532.method_20390(requested.field_1351, dy));
    }

    /**
     * Shrinks delta to the smallest magnitude any obstacle allows for any cell. Each obstacle's
     * method_1108 is asked with the current limit, so later answers can only tighten it. Once the
     * limit falls below CONTACT_EPSILON the result is exactly 0.
     */
    private static double collide(class_2350.class_2351 axis, List<VehicleCollisionMesh.WorldCell> cells, List<class_265> obstacles,
                                  List<class_238> obstacleBounds, double delta) {
        double limited = delta;
        for (VehicleCollisionMesh.WorldCell cell : cells) {
            class_238 box = cell.bounds();
            for (int i = 0; i < obstacles.size(); i++) {
                class_238 obstacle = obstacleBounds.get(i);
                // Obstacles the cell cannot reach along the axis, even within the current limit,
                // are skipped. Because the limit only shrinks, later cells skip more of them.
                if (obstacle != null && !reachableAlong(axis, box, obstacle, limited)) continue;
                double candidate = obstacles.get(i).method_1108(axis, box, limited);
                if (Math.abs(candidate) < Math.abs(limited)) limited = candidate;
                if (Math.abs(limited) < CONTACT_EPSILON) return 0.0D;
            }
        }
        return limited;
    }

    /**
     * True when the obstacle overlaps the cell on both other axes and overlaps the cell swept by
     * delta along this axis. Example on x: a cell spanning 0..1 with delta 0.5 sweeps 0..1.5, so
     * an obstacle at 1.2..2 is reachable and one at 1.6..2 is not.
     */
    private static boolean reachableAlong(class_2350.class_2351 axis, class_238 cell, class_238 obstacle, double delta) {
        double cellMin;
        double cellMax;
        double obstacleMin;
        double obstacleMax;
        // x and y are matched explicitly; every other axis falls to the z bounds in default.
        switch (axis) {
            case field_11048 -> {
                if (!overlaps(cell.field_1322, cell.field_1325, obstacle.field_1322, obstacle.field_1325)
                        || !overlaps(cell.field_1321, cell.field_1324, obstacle.field_1321, obstacle.field_1324)) return false;
                cellMin = cell.field_1323; cellMax = cell.field_1320; obstacleMin = obstacle.field_1323; obstacleMax = obstacle.field_1320;
            }
            case field_11052 -> {
                if (!overlaps(cell.field_1323, cell.field_1320, obstacle.field_1323, obstacle.field_1320)
                        || !overlaps(cell.field_1321, cell.field_1324, obstacle.field_1321, obstacle.field_1324)) return false;
                cellMin = cell.field_1322; cellMax = cell.field_1325; obstacleMin = obstacle.field_1322; obstacleMax = obstacle.field_1325;
            }
            default -> {
                if (!overlaps(cell.field_1323, cell.field_1320, obstacle.field_1323, obstacle.field_1320)
                        || !overlaps(cell.field_1322, cell.field_1325, obstacle.field_1322, obstacle.field_1325)) return false;
                cellMin = cell.field_1321; cellMax = cell.field_1324; obstacleMin = obstacle.field_1321; obstacleMax = obstacle.field_1324;
            }
        }
        // min and max keep negative deltas correct: a cell spanning 0..1 with delta -0.5 sweeps
        // -0.5..1.
        double sweepMin = Math.min(cellMin, cellMin + delta);
        double sweepMax = Math.max(cellMax, cellMax + delta);
        return overlaps(sweepMin, sweepMax, obstacleMin, obstacleMax);
    }

    private static boolean overlaps(double firstMin, double firstMax, double secondMin, double secondMax) {
        // Overlap widened by CONTACT_EPSILON, so intervals that just touch (firstMax == secondMin)
        // or are less than epsilon apart count as overlapping.
        return firstMax > secondMin - CONTACT_EPSILON && firstMin < secondMax + CONTACT_EPSILON;
    }

    private static List<VehicleCollisionMesh.WorldCell> move(List<VehicleCollisionMesh.WorldCell> cells, double dx, double dy, double dz) {
        // Returns the same list when nothing moves. Otherwise it builds new cells with cloned
        // corner arrays, so the caller's cells stay unchanged.
        if (dx == 0.0D && dy == 0.0D && dz == 0.0D) return cells;
        List<VehicleCollisionMesh.WorldCell> moved = new ArrayList<>(cells.size());
        for (VehicleCollisionMesh.WorldCell cell : cells) {
            class_243[] corners = cell.corners().clone();
            for (int i = 0; i < corners.length; i++) corners[i] = corners[i].method_1031(dx, dy, dz);
            moved.add(new VehicleCollisionMesh.WorldCell(cell.bone(), corners, cell.bounds().method_989(dx, dy, dz)));
        }
        return moved;
    }

    /// Carries supported entities and applies bounded push/damage from the
    /// already accepted movement.
    public static boolean afterVehicleMove(MeshVehicle vehicle, Matrix4d previous, class_243 movement) {
        Matrix4d current = vehicle.swbb$getCollisionTransform();
        // The old cells are rebuilt from the previous transform so the carry and push passes can
        // compare the cells before and after the move.
        List<VehicleCollisionMesh.WorldCell> oldCells =
                vehicle.swbb$meshPose().worldCells(vehicle.swbb$getCollisionMesh(), previous);
        // Carrying is skipped when the origin moved more than 16 units in one step, so a jump that
        // large drags nothing along.
        if (matrixTravel(previous, current) <= 16.0D) {
            carrySupportedEntities(vehicle, previous, current, oldCells);
        }
        return pushAndDamageEntities(vehicle, current, oldCells, movement);
    }

    /**
     * Distance between the points where the two transforms place the local origin.
     */
    private static double matrixTravel(Matrix4d first, Matrix4d second) {
        Vector3d start = first.transformPosition(0.0D, 0.0D, 0.0D, new Vector3d());
        Vector3d end = second.transformPosition(0.0D, 0.0D, 0.0D, new Vector3d());
        return start.distance(end);
    }

    /**
     * Moves each supported non-vehicle entity by the change in its position when it is expressed
     * in the previous local frame and mapped back through the current one, so it follows both
     * translation and rotation. Example: a vehicle that moves 1 east with no rotation carries an
     * entity on its deck 1 east.
     */
    private static void carrySupportedEntities(MeshVehicle vehicle, Matrix4d previous, Matrix4d current,
                                               List<VehicleCollisionMesh.WorldCell> oldCells) {
        class_1297 hull = vehicle.swbb$asEntity();
        // Search box: the union of the old cells grown by 0.25 horizontally and SUPPORT_REACH
        // vertically.
        class_238 broad = unionBounds(oldCells).method_1009(0.25D, SUPPORT_REACH, 0.25D);
        Matrix4d inversePrevious = new Matrix4d(previous).invert();
        for (class_1297 target : hull.method_37908().method_8333(hull, broad, candidate -> canBeCarried(hull, candidate))) {
            class_238 box = target.method_5829();
            // Entities rising faster than 0.25 per tick are not carried, even when standing on a
            // cell.
            if (!isSupported(box, oldCells) || target.method_18798().field_1351 > 0.25D) continue;
            Vector3d local = inversePrevious.transformPosition(target.method_23317(), target.method_23318(), target.method_23321(), new Vector3d());
            Vector3d worldAfter = current.transformPosition(local, new Vector3d());
            class_243 carry = new class_243(worldAfter.x - target.method_23317(), worldAfter.y - target.method_23318(), worldAfter.z - target.method_23321());
            // Skips carries shorter than 1e-5 (squared length below 1e-10).
            if (carry.method_1027() < 1.0E-10D) continue;
            // The hull is ignored during the move; otherwise the target would collide with the
            // cells that are carrying it.
            IGNORED_MESH.set(hull);
            try {
                target.method_5784(class_1313.field_6309, carry);
                target.method_24830(true);
                target.method_38785();
            } finally {
                IGNORED_MESH.remove();
            }
        }
    }

    /**
     * Supported means the boxes overlap by more than CONTACT_EPSILON on x and z, and the entity's
     * bottom lies between 0.08 below and SUPPORT_REACH above the cell top. Example: a cell top at
     * 5.0 supports bottoms from 4.92 to 5.22.
     */
    private static boolean isSupported(class_238 target, List<VehicleCollisionMesh.WorldCell> cells) {
        for (VehicleCollisionMesh.WorldCell cell : cells) {
            class_238 top = cell.bounds();
            if (target.field_1320 <= top.field_1323 + CONTACT_EPSILON || target.field_1323 >= top.field_1320 - CONTACT_EPSILON) continue;
            if (target.field_1324 <= top.field_1321 + CONTACT_EPSILON || target.field_1321 >= top.field_1324 - CONTACT_EPSILON) continue;
            if (target.field_1322 >= top.field_1325 - 0.08D && target.field_1322 <= top.field_1325 + SUPPORT_REACH) return true;
        }
        return false;
    }

    private static boolean pushAndDamageEntities(MeshVehicle vehicle, Matrix4d current, List<VehicleCollisionMesh.WorldCell> oldCells, class_243 movement) {
        class_1297 hull = vehicle.swbb$asEntity();
        // Negligible movement (squared length below 1e-8) pushes nothing and reports no hit.
        if (movement.method_1027() < 1.0E-8D) return false;
        List<VehicleCollisionMesh.WorldCell> newCells =
                vehicle.swbb$meshPose().worldCells(vehicle.swbb$getCollisionMesh(), current);
        // The broad box covers the old and the new cells, padded by 0.05.
        class_238 broad = unionBounds(oldCells).method_991(unionBounds(newCells)).method_1014(0.05D);
        boolean hit = false;
        for (class_1297 target : hull.method_37908().method_8333(hull, broad, candidate -> canContact(hull, candidate))) {
            // A target counts if it overlaps a new cell, or failing that, if a cell's centre
            // passed through it during the move.
            VehicleCollisionMesh.WorldCell obstacle = firstIntersection(target.method_5829(), newCells);
            if (obstacle == null) obstacle = firstSweptIntersection(target.method_5829(), oldCells, newCells);
            if (obstacle == null) continue;
            hit = true;

            // The push direction is the vehicle's movement direction. The hull-to-target direction
            // is used only when normalising leaves a near-zero vector.
            class_243 normal = movement.method_1029();
            if (normal.method_1027() < 1.0E-8D) {
                normal = target.method_19538().method_1020(hull.method_19538()).method_1029();
            }

            // Only the movement minus the target's velocity, projected on the normal, counts,
            // clamped at 0 so a target already moving away faster gets no push. Example: movement
            // 0.8 along the normal, target at rest, mass 2 gives an impulse of min(1.5, 0.8 * 0.35
            // * 2) = 0.56.
            double relativeSpeed = Math.max(0.0D, movement.method_1020(target.method_18798()).method_1026(normal));
            double impulse = Math.min(1.5D, relativeSpeed * 0.35D * vehicle.swbb$collisionMass());
            target.method_60491(normal.method_1021(impulse));
            // Non-vehicle targets still inside the hit cell are also moved out along the normal.
            // Vehicles only get the impulse.
            if (!(target instanceof MeshVehicle)
                    && obstacle.bounds().method_994(target.method_5829())) {
                separateTarget(hull, target, obstacle.bounds(), normal);
            }

            // Damage applies only when field_9236 is false, the speed is above IMPACT_DAMAGE_SPEED
            // and the pair is off cooldown. Example: a relative speed of 1.4 gives (1.4 - 0.4) * 4
            // = 4, capped at 20.
            if (!hull.method_37908().field_9236 && relativeSpeed > IMPACT_DAMAGE_SPEED
                    && impactReady(hull, target)) {
                float amount = (float)Math.min(20.0D, (relativeSpeed - IMPACT_DAMAGE_SPEED) * 4.0D);
                target.method_5643(VehicleImpactDamage.source(hull.method_37908(), hull), amount);
            }
        }
        return hit;
    }

    /**
     * Moves the target along the normal by its smallest overlap with the cell on any axis plus
     * 0.01, and never less than CONTACT_EPSILON + 0.01. Example: overlaps of 0.3, 0.5 and 0.2 give
     * a move of 0.21.
     */
    private static void separateTarget(class_1297 hull, class_1297 target, class_238 obstacle, class_243 normal) {
        class_238 box = target.method_5829();
        double xOverlap = Math.min(obstacle.field_1320 - box.field_1323, box.field_1320 - obstacle.field_1323);
        double yOverlap = Math.min(obstacle.field_1325 - box.field_1322, box.field_1325 - obstacle.field_1322);
        double zOverlap = Math.min(obstacle.field_1324 - box.field_1321, box.field_1324 - obstacle.field_1321);
        double distance = Math.max(CONTACT_EPSILON, Math.min(xOverlap, Math.min(yOverlap, zOverlap))) + 0.01D;
        class_243 correction = normal.method_1021(distance);
        // The hull is ignored for the same reason as in carrying: the target must not collide with
        // the cell it is being pushed out of.
        IGNORED_MESH.set(hull);
        try {
            target.method_5784(class_1313.field_6306, correction);
        } finally {
            IGNORED_MESH.remove();
        }
    }

    /**
     * Records the hit and allows it unless the same pair was hit in the same dimension within
     * IMPACT_COOLDOWN_TICKS. Example: after a hit at tick 100, a check at 105 is refused and one
     * at 110 is allowed.
     */
    private static boolean impactReady(class_1297 hull, class_1297 target) {
        ImpactKey key = new ImpactKey(hull.method_37908().method_27983().method_29177(), hull.method_5628(), target.method_5628());
        long tick = hull.method_37908().method_8510();
        // The default lies far in the past, so a first impact always passes and tick - last stays
        // within long range.
        long last = LAST_IMPACT.getOrDefault(key, -4611686018427387904L);
        if (tick - last < IMPACT_COOLDOWN_TICKS) return false;
        LAST_IMPACT.put(key, tick);
        // Entries older than 200 ticks are dropped only when a check lands on a tick divisible by
        // 256.
        if ((tick & 255L) == 0L) LAST_IMPACT.entrySet().removeIf(entry -> tick - entry.getValue() > 200L);
        return true;
    }

    /**
     * First cell in list order whose bounds overlap the target, or null.
     */
    private static VehicleCollisionMesh.WorldCell firstIntersection(class_238 target, List<VehicleCollisionMesh.WorldCell> cells) {
        for (VehicleCollisionMesh.WorldCell cell : cells) if (cell.bounds().method_994(target)) return cell;
        return null;
    }

    /**
     * Catches moves fast enough to pass a target between poses. Cells are paired by index, the
     * target box is grown by half the larger extent of the pair on each axis, and a hit is the
     * start centre inside it or the segment from start centre to end centre crossing it. Returns
     * that pair's new cell.
     */
    private static VehicleCollisionMesh.WorldCell firstSweptIntersection(class_238 target, List<VehicleCollisionMesh.WorldCell> oldCells,
                                                                         List<VehicleCollisionMesh.WorldCell> newCells) {
        // Only as many pairs as the shorter list holds are tested.
        for (int i = 0; i < Math.min(oldCells.size(), newCells.size()); i++) {
            class_238 start = oldCells.get(i).bounds();
            class_238 end = newCells.get(i).bounds();
            class_243 startCenter = start.method_1005();
            class_243 endCenter = end.method_1005();
            double x = Math.max(start.method_17939(), end.method_17939()) * 0.5D;
            double y = Math.max(start.method_17940(), end.method_17940()) * 0.5D;
            double z = Math.max(start.method_17941(), end.method_17941()) * 0.5D;
            class_238 inflated = target.method_1009(x, y, z);
            if (inflated.method_1006(startCenter) || inflated.method_992(startCenter, endCenter).isPresent()) return newCells.get(i);
        }
        return null;
    }

    private static boolean canContact(class_1297 hull, class_1297 target) {
        // Rejects entities that fail method_31481, method_7325 or method_5794 against the hull.
        // Keeps class_1309 entities, other vehicles, and anything passing method_5810.
        return !target.method_31481() && !target.method_7325() && !target.method_5794(hull)
                && (target instanceof class_1309 || target instanceof MeshVehicle || target.method_5810());
    }

    private static boolean canBeCarried(class_1297 hull, class_1297 target) {
        // Vehicles are never carried, only pushed.
        return !(target instanceof MeshVehicle) && canContact(hull, target);
    }

    private static class_238 unionBounds(List<VehicleCollisionMesh.WorldCell> cells) {
        // Requires a non-empty list: getFirst throws on an empty one.
        class_238 result = cells.getFirst().bounds();
        for (int i = 1; i < cells.size(); i++) result = result.method_991(cells.get(i).bounds());
        return result;
    }

    // ------------ Ordinary EntityView collision queries ------------

    public static List<class_265> entityCollisionShapes(class_1924 world, class_1297 source, class_238 area) {
        // A near-degenerate area (method_995 below 1e-7) yields no shapes.
        if (area.method_995() < 1.0E-7D) return List.of();

        // A different candidate filter is used when no source entity is given.
        Predicate<class_1297> condition = source == null
                ? class_1301.field_35589
                : class_1301.field_6155.and(source::method_30949);
        List<class_1297> entities = world.method_8333(source, area.method_1014(CONTACT_EPSILON), condition);
        if (entities.isEmpty()) return List.of();

        ImmutableList.Builder<class_265> result = ImmutableList.builder();
        // Skips the hull set by a carry or separation on this thread, so the moved entity does not
        // collide with that hull.
        class_1297 ignored = IGNORED_MESH.get();
        for (class_1297 entity : entities) {
            if (entity == ignored) continue;
            // Vehicles add one cube per cell that overlaps the area, not their whole bounding box.
            if (entity instanceof MeshVehicle vehicle) {
                for (VehicleCollisionMesh.WorldCell cell : vehicle.swbb$currentWorldCells()) {
                    if (cell.bounds().method_994(area)) result.add(class_259.method_1078(cell.bounds()));
                }
            } else {
                result.add(class_259.method_1078(entity.method_5829()));
            }
        }
        return result.build();
    }

    /**
     * Returns the candidate whose hit point is nearest to start, or null if nothing is hit.
     * Vehicles are clipped against their cells; other entities against their box, inflated by the
     * picking radius or by inflation.
     */
    public static class_3966 raycastEntities(class_1937 world, class_1297 shooter, class_243 start, class_243 end,
                                             class_238 queryArea, Predicate<class_1297> condition,
                                             double maxDistanceSquared, double inflation,
                                             boolean usePickingRadius) {
        class_1297 nearest = null;
        class_243 nearestHit = null;
        double nearestDistance = maxDistanceSquared;
        for (class_1297 candidate : world.method_8333(shooter, queryArea, condition)) {
            Optional<class_243> hit;
            if (candidate instanceof MeshVehicle vehicle) {
                hit = VehicleCollisionMesh.clip(vehicle.swbb$currentWorldCells(), start, end)
                        .map(VehicleCollisionMesh.RayHit::location);
            } else {
                class_238 bounds = candidate.method_5829()
                        .method_1014(usePickingRadius ? candidate.method_5871() : inflation);
                // A start point already inside the box is a hit at distance 0.
                hit = bounds.method_1006(start) ? Optional.of(start) : bounds.method_992(start, end);
            }
            if (hit.isEmpty()) continue;

            double distance = start.method_1025(hit.get());
            // A candidate replaces the current one if it is strictly nearer or if nearestDistance
            // is 0. Candidates with the shooter's method_5668 are only taken while nearestDistance
            // is 0.
            boolean closer = distance < nearestDistance || nearestDistance == 0.0D;
            if (!closer
                    || (candidate.method_5668() == shooter.method_5668()) && nearestDistance != 0.0D) {
                continue;
            }
            nearest = candidate;
            nearestHit = hit.get();
            nearestDistance = distance;
        }
        return nearest == null ? null : new class_3966(nearest, nearestHit);
    }

    // ------------ Interaction and dismount use the same shapes ------------

    public static boolean canPlayerReach(class_1657 player, MeshVehicle vehicle, double padding) {
        // A ray from the eye along the look vector, as long as method_55755 plus padding, must hit
        // a cell.
        double reach = player.method_55755() + padding;
        class_243 eye = player.method_33571();
        class_243 finish = eye.method_1019(player.method_5828(1.0F).method_1021(reach));
        return VehicleCollisionMesh.clip(vehicle.swbb$currentWorldCells(), eye, finish).isPresent();
    }

    public static boolean canDismountTo(MeshVehicle vehicle, class_1309 passenger, class_243 location) {
        class_1297 hull = vehicle.swbb$asEntity();
        // The location must first pass class_5275.method_33353. Then the passenger box there,
        // grown by 0.01, must miss every cell.
        if (!class_5275.method_33353(hull.method_37908(), location, passenger, class_4050.field_18076)) return false;
        class_238 passengerBox = passenger.method_18377(class_4050.field_18076).method_30757(location).method_1014(0.01D);
        for (VehicleCollisionMesh.WorldCell cell : vehicle.swbb$currentWorldCells()) {
            if (cell.bounds().method_994(passengerBox)) return false;
        }
        return true;
    }

    /**
     * movement is the accepted delta; the flags say whether horizontal or vertical motion was
     * clipped.
     */
    public record MovementResult(class_243 movement, boolean horizontalCollision, boolean verticalCollision) {
    }

    /**
     * Entity ids are paired with the dimension, so equal ids in different worlds keep separate
     * cooldowns.
     */
    private record ImpactKey(class_2960 dimension, int vehicleId, int targetId) {
    }
}
