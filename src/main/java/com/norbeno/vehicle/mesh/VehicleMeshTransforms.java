/*
 * Builds the world matrix that places a vehicle's baked mesh for a position and orientation, in
 * two variants. Each entity overload passes five entity accessor values plus the given roll to its
 * numeric overload. Both variants turn about Y by 180 minus yaw, flip X and Y, and shift the
 * origin by 1.5 along the flipped Y. The starfighter pitches and rolls about the entity position,
 * the speeder about a point SPEEDER_LEAN_PIVOT above it.
 */
package com.norbeno.vehicle.mesh;

import net.minecraft.class_1297;

import org.joml.Matrix4d;

public final class VehicleMeshTransforms {
    // Height above the entity position around which the speeder's pitch and roll are applied.
    public static final double SPEEDER_LEAN_PIVOT = 1.1;

    private VehicleMeshTransforms() {
    }

    /**
     * Roll comes from the caller, not from the entity.
     */
    public static Matrix4d starfighter(class_1297 entity, float roll) {
        return starfighter(
                entity.method_23317(),
                entity.method_23318(),
                entity.method_23321(),
                entity.method_36454(),
                entity.method_36455(),
                roll
        );
    }

    public static Matrix4d starfighter(
            double x,
            double y,
            double z,
            float yaw,
            float pitch,
            float roll
    ) {
        // 0.017453292F is pi/180 in float. Pitch and roll act in the frame left by the yaw, and
        // after scale negates Y, translate(0, -1.5, 0) moves the origin 1.5 up in the rotated
        // frame.
        return new Matrix4d()
                .translation(x, y, z)
                .rotateY((180.0F - yaw) * 0.017453292F)
                .rotateX(-pitch * 0.017453292F)
                .rotateZ(roll * 0.017453292F)
                .scale(-1.0, -1.0, 1.0)
                .translate(0.0, -1.5, 0.0);
    }

    public static Matrix4d speeder(class_1297 entity, float roll) {
        return speeder(
                entity.method_23317(),
                entity.method_23318(),
                entity.method_23321(),
                entity.method_36454(),
                entity.method_36455(),
                roll
        );
    }

    public static Matrix4d speeder(
            double x,
            double y,
            double z,
            float yaw,
            float pitch,
            float roll
    ) {
        // Rising by SPEEDER_LEAN_PIVOT before pitch and roll and dropping back after makes them
        // turn about that height. With zero pitch and roll the two moves cancel and the result
        // matches starfighter.
        return new Matrix4d()
                .translation(x, y, z)
                .rotateY((180.0F - yaw) * 0.017453292F)
                .translate(0.0, SPEEDER_LEAN_PIVOT, 0.0)
                .rotateX(-pitch * 0.017453292F)
                .rotateZ(roll * 0.017453292F)
                .translate(0.0, -SPEEDER_LEAN_PIVOT, 0.0)
                .scale(-1.0, -1.0, 1.0)
                .translate(0.0, -1.5, 0.0);
    }
}
