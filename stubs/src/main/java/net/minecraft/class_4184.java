// Stand-in for Minecraft's camera (where the view is and which way it looks): only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** The view's position and rotation, with its look, up and left directions. */
public class class_4184 {
    /** The entity the camera follows. */
    private class_1297 field_18711;
    private class_243 position = class_243.field_1353;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0.0F, 0.0F, -1.0F);
    private final Vector3f up = new Vector3f(0.0F, 1.0F, 0.0F);
    private final Vector3f left = new Vector3f(-1.0F, 0.0F, 0.0F);

    /**
     * Places the camera for a frame: at the entity's eyes, turned as the entity looks; a detached
     * (third person) view then backs off four blocks along the look.
     */
    public void setup(class_1922 level, class_1297 entity, boolean detached, boolean mirror, float partialTick) {
        this.field_18711 = entity;
        method_19325(entity.method_36454(), entity.method_36455());
        method_19322(entity.method_5836(partialTick));
        if (detached) {
            float back = getMaxZoom(4.0F);
            if (mirror) {
                back = -back;
            }
            method_19322(position.method_1031(-forwards.x() * back, -forwards.y() * back, -forwards.z() * back));
        }
    }

    /**
     * How far a detached view may back off, up to maxZoom blocks. The stand-in level has no block
     * shapes for the view to hit, so the full distance is free.
     */
    private float getMaxZoom(float maxZoom) {
        return maxZoom;
    }

    /**
     * Turns the camera to this yaw and pitch (degrees; yaw 0 looks to +z, positive pitch looks
     * down) and rebuilds its look, up and left directions from the rotation.
     */
    protected void method_19325(float yRot, float xRot) {
        rotation.rotationYXZ((float) Math.PI - yRot * ((float) Math.PI / 180.0F),
                -xRot * ((float) Math.PI / 180.0F), 0.0F);
        forwards.set(0.0F, 0.0F, -1.0F).rotate(rotation);
        up.set(0.0F, 1.0F, 0.0F).rotate(rotation);
        left.set(-1.0F, 0.0F, 0.0F).rotate(rotation);
    }

    /** Moves the camera to this position. */
    protected void method_19322(class_243 position) {
        this.position = position;
    }

    /** Where the camera is. */
    public final class_243 method_19326() {
        return position;
    }

    /** The camera's rotation (changes to it turn the view). */
    public Quaternionf method_23767() {
        return rotation;
    }

    /** The direction the camera looks. */
    public Vector3f method_19335() {
        return forwards;
    }

    /** The camera's up direction. */
    public Vector3f method_19336() {
        return up;
    }

    /** The camera's left direction. */
    public Vector3f method_35689() {
        return left;
    }

    /** Host side: the entity the camera follows, null before the first setup. */
    public class_1297 entity() {
        return field_18711;
    }
}
