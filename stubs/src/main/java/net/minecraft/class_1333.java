// Stand-in for Minecraft's mob look control: only what swbb uses; not Minecraft's code.
package net.minecraft;

/**
 * Turns the mob's head toward a wanted point, at most by the given angles per tick; with nothing
 * to look at, the head turns back toward where the mob faces.
 */
public class class_1333 {
    /** Most degrees per tick an idle head turns back toward the mob's facing. */
    private static final float RETURN_SPEED = 10.0F;

    private final class_1308 mob;
    private boolean looking;
    private double x;
    private double y;
    private double z;
    private float maxYawChange;
    private float maxPitchChange;

    public class_1333(class_1308 mob) {
        this.mob = mob;
    }

    /** Looks at the entity's eyes. */
    public void method_6226(class_1297 entity, float maxYawChange, float maxPitchChange) {
        lookAt(entity.method_23317(), entity.method_23320(), entity.method_23321(), maxYawChange, maxPitchChange);
    }

    void lookAt(double x, double y, double z, float maxYawChange, float maxPitchChange) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.maxYawChange = maxYawChange;
        this.maxPitchChange = maxPitchChange;
        this.looking = true;
    }

    void tick() {
        if (!looking) {
            mob.method_5847(turn(mob.method_5791(), mob.method_36454(), RETURN_SPEED));
            return;
        }
        looking = false;
        double dx = x - mob.method_23317();
        double dy = y - mob.method_23320();
        double dz = z - mob.method_23321();
        float wantedYaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float wantedPitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        mob.method_5847(turn(mob.method_5791(), wantedYaw, maxYawChange));
        mob.method_36457(turn(mob.method_36455(), wantedPitch, maxPitchChange));
    }

    static float turn(float from, float to, float max) {
        float delta = class_3532.method_15393(to - from);
        return from + Math.max(-max, Math.min(max, delta));
    }
}
