/*
 * Turns a player's x, z and yaw plus a target's x and z into a Signal. The Signal holds the
 * rounded distance, one of eight directions relative to where the player faces, and a unit vector
 * toward the target. Only x and z are used, so height never affects distance or direction.
 */
package com.norbeno.item.bounty;

import net.minecraft.class_3532;

final class BountyTracker {
    private static final double POSITION_EPSILON = 0.00000001;

    private BountyTracker() {
    }

    static Signal calculate(double playerX, double playerZ, float playerYaw, double targetX, double targetZ) {
        double deltaX = targetX - playerX;
        double deltaZ = targetZ - playerZ;
        double distance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
        // Below the epsilon the offset can't be normalized without dividing by about zero. The
        // result is therefore FRONT, and the distance rounds to 0.
        if (distance < POSITION_EPSILON) {
            // Standing on the target: point along the player's own facing.
            float yawRadians = playerYaw * 0.017453292F;
            return new Signal(
                    Math.round(distance),
                    RelativeDirection.FRONT,
                    -class_3532.method_15374(yawRadians),
                    class_3532.method_15362(yawRadians)
            );
        }

        double unitX = deltaX / distance;
        double unitZ = deltaZ / distance;
        // Scaling by 180/pi puts the angle in degrees, the same unit as playerYaw, before the
        // difference is wrapped and passed to fromAngle.
        float targetYaw = (float) (class_3532.method_15349(-deltaX, deltaZ) * 57.29577951308232);
        float relativeYaw = class_3532.method_15393(targetYaw - playerYaw);
        return new Signal(Math.round(distance), RelativeDirection.fromAngle(relativeYaw), unitX, unitZ);
    }

    record Signal(long distance, RelativeDirection direction, double unitX, double unitZ) {
    }

    enum RelativeDirection {
        FRONT("front"),
        FRONT_RIGHT("front_right"),
        RIGHT("right"),
        BACK_RIGHT("back_right"),
        BACK("back"),
        BACK_LEFT("back_left"),
        LEFT("left"),
        FRONT_LEFT("front_left");

        private final String id;

        RelativeDirection(String id) {
            this.id = id;
        }

        String translationKey() {
            return "direction.swbb.bounty." + id;
        }

        /**
         * Splits the circle into 45-degree sectors centred on each direction, with each lower
         * bound inclusive. So 22.5 is FRONT_RIGHT, -22.5 is FRONT, and both 170 and -170 are BACK.
         */
        private static RelativeDirection fromAngle(float angle) {
            if (angle < -157.5F || angle >= 157.5F) {
                return BACK;
            }
            if (angle < -112.5F) {
                return BACK_LEFT;
            }
            if (angle < -67.5F) {
                return LEFT;
            }
            if (angle < -22.5F) {
                return FRONT_LEFT;
            }
            if (angle < 22.5F) {
                return FRONT;
            }
            if (angle < 67.5F) {
                return FRONT_RIGHT;
            }
            if (angle < 112.5F) {
                return RIGHT;
            }
            return BACK_RIGHT;
        }
    }
}
