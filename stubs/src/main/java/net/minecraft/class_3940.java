// Stand-in for Minecraft's single-quad particle (a particle drawn as one textured square): only what swbb uses; not Minecraft's code.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public abstract class class_3940 extends class_703 {
    /** Half the side of the square, in blocks. */
    protected float field_17867;

    protected class_3940(class_638 level, double x, double y, double z) {
        super(level, x, y, z);
        this.field_17867 = 0.1F;
    }

    protected class_3940(class_638 level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.field_17867 = 0.1F;
    }

    /** Half the side of the square this frame. */
    public float method_18132(float partialTicks) {
        return field_17867;
    }

    protected abstract float method_18133();

    protected abstract float method_18134();

    protected abstract float method_18135();

    protected abstract float method_18136();

    /** Draws the square facing the camera. */
    @Override
    public void method_3074(class_4588 consumer, class_4184 camera, float partialTicks) {
        method_60373(consumer, camera, camera.method_23767(), partialTicks);
    }

    /** Draws the square turned by the rotation, at the interpolated position relative to the camera. */
    protected void method_60373(class_4588 consumer, class_4184 camera, Quaternionf rotation, float partialTicks) {
        class_243 cameraPosition = camera.method_19326();
        float x = (float) (class_3532.method_16436(partialTicks, field_3858, field_3874) - cameraPosition.field_1352);
        float y = (float) (class_3532.method_16436(partialTicks, field_3838, field_3854) - cameraPosition.field_1351);
        float z = (float) (class_3532.method_16436(partialTicks, field_3856, field_3871) - cameraPosition.field_1350);
        float size = method_18132(partialTicks);
        int light = method_3068(partialTicks);
        corner(consumer, rotation, x, y, z, 1.0F, -1.0F, size, method_18134(), method_18136(), light);
        corner(consumer, rotation, x, y, z, 1.0F, 1.0F, size, method_18134(), method_18135(), light);
        corner(consumer, rotation, x, y, z, -1.0F, 1.0F, size, method_18133(), method_18135(), light);
        corner(consumer, rotation, x, y, z, -1.0F, -1.0F, size, method_18133(), method_18136(), light);
    }

    private void corner(class_4588 consumer, Quaternionf rotation, float x, float y, float z, float cornerX, float cornerY,
            float size, float u, float v, int light) {
        Vector3f offset = new Vector3f(cornerX, cornerY, 0.0F).rotate(rotation).mul(size).add(x, y, z);
        consumer.method_22912(offset.x(), offset.y(), offset.z())
                .method_22913(u, v)
                .method_22915(field_3861, field_3842, field_3859, field_3841)
                .method_60803(light);
    }
}
