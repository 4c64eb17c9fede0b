/*
 * Draws a mesh vehicle's collision cells as a line wireframe for debugging. render picks a
 * transform matching the vehicle's visual state at this partial tick, asks the collision mesh for
 * world-space cells under it, and walks each cell through the edge list from
 * VehicleCollisionMesh.edges(). EdgeKey records which edges were already drawn, and line emits
 * each remaining edge as two coloured vertices sharing a direction normal.
 */
package com.norbeno.client.vehicle;

import com.norbeno.entity.vehicle.SpeederBikeEntity;
import com.norbeno.entity.vehicle.SwbbStarfighterEntity;
import com.norbeno.vehicle.mesh.MeshVehicle;
import com.norbeno.vehicle.mesh.VehicleCollisionMesh;
import com.norbeno.vehicle.mesh.VehicleMeshTransforms;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.joml.Matrix4d;

public final class VehicleMeshDebugRenderer {
    private VehicleMeshDebugRenderer() {
    }

    public static void render(class_4587 poseStack, class_4588 buffer, class_1297 entity, float partialTick) {
        if (!(entity instanceof MeshVehicle meshVehicle)) {
            return;
        }
        Matrix4d transform = visualTransform(entity, partialTick);
        // Cells share edges; draw each one only once
        Set<EdgeKey> rendered = new HashSet<>();
        for (VehicleCollisionMesh.WorldCell cell : meshVehicle.swbb$getCollisionMesh().worldCells(transform)) {
            for (int[] edge : VehicleCollisionMesh.edges()) {
                class_243 start = cell.corners()[edge[0]];
                class_243 end = cell.corners()[edge[1]];
                EdgeKey key = EdgeKey.of(start, end);
                // Set.add returns false for a key seen before, so an edge shared by neighbouring
                // cells is skipped whichever direction it was listed in.
                if (!rendered.add(key)) {
                    continue;
                }
                // Corners come back in world coordinates; subtracting the entity position makes
                // them relative to it before drawing, while the key above still uses world
                // coordinates.
                line(poseStack, buffer, start.method_1020(entity.method_19538()),
                        end.method_1020(entity.method_19538()));
            }
        }
    }

    /**
     * Starfighters use their own visual position and angles; speeders blend previous and current
     * position and angles by partialTick; any other mesh vehicle falls back to its collision
     * transform.
     */
    private static Matrix4d visualTransform(class_1297 entity, float partialTick) {
        if (entity instanceof SwbbStarfighterEntity starfighter) {
            class_243 position = starfighter.getVisualPosition(partialTick);
            return VehicleMeshTransforms.starfighter(position.field_1352, position.field_1351, position.field_1350,
                    starfighter.getVisualYaw(partialTick), starfighter.getVisualPitch(partialTick),
                    starfighter.getVisualRoll(partialTick));
        }
        if (entity instanceof SpeederBikeEntity speeder) {
            return VehicleMeshTransforms.speeder(
                    class_3532.method_16436(partialTick, speeder.field_6038, speeder.method_23317()),
                    class_3532.method_16436(partialTick, speeder.field_5971, speeder.method_23318()),
                    class_3532.method_16436(partialTick, speeder.field_5989, speeder.method_23321()),
                    class_3532.method_17821(partialTick, speeder.field_5982, speeder.method_36454()),
                    class_3532.method_16439(partialTick, speeder.field_6004, speeder.method_36455()),
                    speeder.getVisualRoll(partialTick));
        }
        return ((MeshVehicle) entity).swbb$getCollisionTransform();
    }

    private static void line(class_4587 poseStack, class_4588 buffer, class_243 start, class_243 end) {
        float nx = (float) (end.field_1352 - start.field_1352);
        float ny = (float) (end.field_1351 - start.field_1351);
        float nz = (float) (end.field_1350 - start.field_1350);
        float length = class_3532.method_15355(nx * nx + ny * ny + nz * nz);
        // Zero-length edges keep a zero normal instead of dividing by a zero length.
        if (length > 1.0E-6f) {
            nx /= length;
            ny /= length;
            nz /= length;
        }
        class_4587.class_4665 pose = poseStack.method_23760();
        buffer.method_56824(pose, (float) start.field_1352, (float) start.field_1351, (float) start.field_1350)
                .method_22915(0.1f, 1.0f, 0.35f, 1.0f)
                .method_60831(pose, nx, ny, nz);
        buffer.method_56824(pose, (float) end.field_1352, (float) end.field_1351, (float) end.field_1350)
                .method_22915(0.1f, 1.0f, 0.35f, 1.0f)
                .method_60831(pose, nx, ny, nz);
    }

    /**
     * Holds an edge's endpoints as coordinates rounded to millionths, so record equality compares
     * integers rather than doubles.
     */
    private record EdgeKey(long ax, long ay, long az, long bx, long by, long bz) {
        private static EdgeKey of(class_243 first, class_243 second) {
            long fx = quantize(first.field_1352);
            long fy = quantize(first.field_1351);
            long fz = quantize(first.field_1350);
            long sx = quantize(second.field_1352);
            long sy = quantize(second.field_1351);
            long sz = quantize(second.field_1350);
            // Orders the endpoints by x, then y, then z so both directions of an edge give one
            // key; e.g. (1,0,0) to (0,0,0) quantizes to x 1000000 versus 0 and is swapped to start
            // at the origin.
            if (fx > sx || fx == sx && (fy > sy || fy == sy && fz > sz)) {
                return new EdgeKey(sx, sy, sz, fx, fy, fz);
            }
            return new EdgeKey(fx, fy, fz, sx, sy, sz);
        }

        private static long quantize(double value) {
            // E.g. 0.12345678 becomes 123457.
            return Math.round(value * 1_000_000.0);
        }
    }
}
