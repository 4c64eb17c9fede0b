// Stand-in for Minecraft's mob move control: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Turns a wanted destination or strafe into the mob's yaw and movement input each tick. */
public class class_1335 {
    /** Closer than this (horizontally) counts as arrived. */
    private static final double ARRIVED = 0.25;

    private final class_1308 mob;
    private boolean moving;
    private boolean strafing;
    private double targetX;
    private double targetY;
    private double targetZ;
    private double speed;
    private float forward;
    private float sideways;

    public class_1335(class_1308 mob) {
        this.mob = mob;
    }

    /** Heads for the point at the given speed factor. */
    void moveTo(double x, double y, double z, double speed) {
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.speed = speed;
        this.moving = true;
        this.strafing = false;
    }

    /** Walks forward/backward and sideways without a destination. */
    public void method_6243(float forward, float sideways) {
        this.forward = forward;
        this.sideways = sideways;
        this.strafing = true;
        this.moving = false;
    }

    void stop() {
        moving = false;
        strafing = false;
    }

    void tick() {
        float attributeSpeed = (float) mob.method_45325(class_5134.field_23719);
        if (strafing) {
            mob.method_6125(attributeSpeed);
            mob.field_6250 = forward;
            mob.field_6212 = sideways;
            strafing = false;
        } else if (moving) {
            double dx = targetX - mob.method_23317();
            double dz = targetZ - mob.method_23321();
            if (dx * dx + dz * dz < ARRIVED * ARRIVED) {
                mob.field_6250 = 0.0F;
                mob.field_6212 = 0.0F;
                moving = false;
                return;
            }
            float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
            mob.method_36456(yaw);
            mob.method_5636(yaw);
            mob.method_6125((float) (attributeSpeed * speed));
            mob.field_6250 = 1.0F;
            mob.field_6212 = 0.0F;
            if (targetY > mob.method_23318() + 0.5 && mob.method_24828()) {
                mob.method_6043();
            }
        } else {
            mob.field_6250 = 0.0F;
            mob.field_6212 = 0.0F;
        }
    }
}
