/*
 * Caches one vehicle pose: the last position and angles, the matrix built for them, and, built
 * lazily from that matrix, the world cells and bounds. Callers get a matrix from transform first,
 * then pass that same instance to worldCells or bounds. Those methods cache only for that exact
 * instance, by reference, and compute uncached otherwise. A pose change rebuilds the matrix
 * through the supplied builder and drops both derived caches.
 */
package com.norbeno.vehicle.mesh;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_238;

import org.joml.Matrix4d;

public final class VehicleMeshPose {
    private double x = Double.NaN;
    private double y = Double.NaN;
    private double z = Double.NaN;
    private float yaw = Float.NaN;
    private float pitch = Float.NaN;
    private float roll = Float.NaN;
    private Matrix4d transform;
    private List<VehicleCollisionMesh.WorldCell> cells;
    private class_238 bounds;

    public Matrix4d transform(
            double x,
            double y,
            double z,
            float yaw,
            float pitch,
            float roll,
            Supplier<Matrix4d> builder
    ) {
        // Comparing bits makes NaN match NaN and tells 0.0 from -0.0, so a repeated NaN pose
        // reuses the matrix while a zero that changes sign rebuilds it.
        if (transform != null
                && Double.doubleToLongBits(this.x) == Double.doubleToLongBits(x)
                && Double.doubleToLongBits(this.y) == Double.doubleToLongBits(y)
                && Double.doubleToLongBits(this.z) == Double.doubleToLongBits(z)
                && Float.floatToIntBits(this.yaw) == Float.floatToIntBits(yaw)
                && Float.floatToIntBits(this.pitch) == Float.floatToIntBits(pitch)
                && Float.floatToIntBits(this.roll) == Float.floatToIntBits(roll)) {
            return transform;
        }
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
        transform = builder.get();
        // The cells and bounds were derived from the old matrix, so they are dropped with it.
        cells = null;
        bounds = null;
        return transform;
    }

    public List<VehicleCollisionMesh.WorldCell> worldCells(VehicleCollisionMesh mesh, Matrix4d transform) {
        // An equal but distinct matrix is computed fresh and never stored.
        if (transform != this.transform) {
            return mesh.worldCells(transform);
        }
        if (cells == null) {
            // Wrapped read-only because this one list is returned to every later caller.
            cells = Collections.unmodifiableList(mesh.worldCells(transform));
        }
        return cells;
    }

    public class_238 bounds(VehicleCollisionMesh mesh, Matrix4d transform) {
        if (transform != this.transform) {
            return mesh.bounds(transform);
        }
        if (bounds == null) {
            // Cells that are already cached are reused instead of asking the mesh again.
            bounds = cells == null
                    ? mesh.bounds(transform)
                    : union(cells);
        }
        return bounds;
    }

    /**
     * Combines the first cell's bounds with each later one through method_991; getFirst needs at
     * least one cell.
     */
    private static class_238 union(List<VehicleCollisionMesh.WorldCell> cells) {
        class_238 result = cells.getFirst().bounds();
        for (int index = 1; index < cells.size(); index++) {
            result = result.method_991(cells.get(index).bounds());
        }
        return result;
    }
}
