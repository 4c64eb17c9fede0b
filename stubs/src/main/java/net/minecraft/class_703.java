// Stand-in for Minecraft's particle: only what swbb uses; not Minecraft's code.
package net.minecraft;

public abstract class class_703 {
    /** Position at the previous tick. */
    protected double field_3858;
    protected double field_3838;
    protected double field_3856;
    /** Position. */
    protected double field_3874;
    protected double field_3854;
    protected double field_3871;
    /** Motion per tick. */
    protected double field_3852;
    protected double field_3869;
    protected double field_3850;
    /** Whether the particle collides with blocks (not modelled: it moves freely). */
    protected boolean field_3862 = true;
    /** Ticks lived, and ticks to live. */
    protected int field_3866;
    protected int field_3847;
    /** Fall acceleration, as a fraction of 0.04 blocks per tick per tick. */
    protected float field_3844;
    /** Colour and alpha, 0..1. */
    protected float field_3861 = 1.0F;
    protected float field_3842 = 1.0F;
    protected float field_3859 = 1.0F;
    protected float field_3841 = 1.0F;
    /** Motion kept per tick. */
    protected float field_28786 = 0.98F;
    /** The particle's random source, seeded from its spawn position. */
    protected final class_5819 field_3840;
    /** Whether the particle was marked for removal. */
    private boolean removed;

    protected class_703(class_638 level, double x, double y, double z) {
        this.field_3840 = class_5819.method_43049(Double.hashCode(x) * 961L + Double.hashCode(y) * 31L + Double.hashCode(z));
        this.field_3847 = 20;
        method_3063(x, y, z);
        this.field_3858 = x;
        this.field_3838 = y;
        this.field_3856 = z;
    }

    protected class_703(class_638 level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this(level, x, y, z);
        this.field_3852 = xSpeed;
        this.field_3869 = ySpeed;
        this.field_3850 = zSpeed;
    }

    /** Moves the particle to (x, y, z). */
    public void method_3063(double x, double y, double z) {
        this.field_3874 = x;
        this.field_3854 = y;
        this.field_3871 = z;
    }

    /** One tick: ages (removed at its lifetime), falls by its gravity, moves by its motion and slows by its friction. */
    public void method_3070() {
        field_3858 = field_3874;
        field_3838 = field_3854;
        field_3856 = field_3871;
        if (field_3866++ >= field_3847) {
            method_3085();
            return;
        }
        field_3869 -= 0.04 * field_3844;
        method_3063(field_3874 + field_3852, field_3854 + field_3869, field_3871 + field_3850);
        field_3852 *= field_28786;
        field_3869 *= field_28786;
        field_3850 *= field_28786;
    }

    /** Marks the particle for removal. */
    public void method_3085() {
        removed = true;
    }

    /** Draws the particle for this frame. */
    public abstract void method_3074(class_4588 consumer, class_4184 camera, float partialTicks);

    /** How the particle is drawn. */
    public abstract class_3999 method_18122();

    /** Packed light the particle is drawn with. The stand-in level has no light levels: all is lit fully. */
    protected int method_3068(float partialTicks) {
        return 15 << 4 | 15 << 20;
    }
}
