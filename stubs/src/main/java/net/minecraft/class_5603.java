// Stand-in for Minecraft's part pose (offset and rotation of a model part): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_5603 {
    /** No offset and no rotation. */
    public static final class_5603 field_27701 = method_32091(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);

    /** Offset x, y, z (model pixels). */
    public final float field_27702;
    public final float field_27703;
    public final float field_27704;
    /** Rotation about x, y, z (radians). */
    final float xRot;
    final float yRot;
    final float zRot;

    private class_5603(float x, float y, float z, float xRot, float yRot, float zRot) {
        this.field_27702 = x;
        this.field_27703 = y;
        this.field_27704 = z;
        this.xRot = xRot;
        this.yRot = yRot;
        this.zRot = zRot;
    }

    /** An offset with no rotation. */
    public static class_5603 method_32090(float x, float y, float z) {
        return method_32091(x, y, z, 0.0F, 0.0F, 0.0F);
    }

    /** An offset with a rotation. */
    public static class_5603 method_32091(float x, float y, float z, float xRot, float yRot, float zRot) {
        return new class_5603(x, y, z, xRot, yRot, zRot);
    }
}
