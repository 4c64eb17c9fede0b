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
    public final float field_27705;
    public final float field_27706;
    public final float field_27707;

    private class_5603(float x, float y, float z, float xRot, float yRot, float zRot) {
        this.field_27702 = x;
        this.field_27703 = y;
        this.field_27704 = z;
        this.field_27705 = xRot;
        this.field_27706 = yRot;
        this.field_27707 = zRot;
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
