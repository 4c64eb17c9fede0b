// Stand-in for Minecraft's dimension special effects (sky, cloud and fog settings of a dimension): only what swbb uses; not Minecraft's code.
package net.minecraft;

public abstract class class_5294 {
    private final float cloudLevel;
    private final boolean hasGround;
    private final class_5401 skyType;
    private final boolean forceBrightLightmap;
    private final boolean constantAmbientLight;

    /** cloudLevel: height of the clouds (NaN: none). */
    public class_5294(float cloudLevel, boolean hasGround, class_5401 skyType, boolean forceBrightLightmap,
            boolean constantAmbientLight) {
        this.cloudLevel = cloudLevel;
        this.hasGround = hasGround;
        this.skyType = skyType;
        this.forceBrightLightmap = forceBrightLightmap;
        this.constantAmbientLight = constantAmbientLight;
    }

    /** The fog colour for a sky colour and the sun's height. */
    public abstract class_243 method_28112(class_243 skyColor, float sunHeight);

    /** Whether the column at (x, z) is foggy. */
    public abstract boolean method_28110(int x, int z);

    /** What kind of sky is drawn. */
    public enum class_5401 {
        /** No sky. */
        field_25639
    }
}
