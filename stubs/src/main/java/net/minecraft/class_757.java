// Stand-in for Minecraft's game renderer: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** Draws the level (nothing is drawn here); owns the main camera and works out the view angle. */
public class class_757 {
    private final class_310 minecraft;
    private final class_4184 mainCamera = new class_4184();

    public class_757(class_310 minecraft) {
        this.minecraft = minecraft;
    }

    /** The camera the level is seen through. */
    public class_4184 method_19418() {
        return mainCamera;
    }

    /**
     * The vertical view angle in degrees: the player's field-of-view setting, or a plain 70 for
     * views that ignore the setting.
     */
    public double getFov(class_4184 camera, float partialTick, boolean useFovSetting) {
        return useFovSetting ? minecraft.field_1690.method_41808().method_41753() : 70.0;
    }

    private static final class_5944 PARTICLE_SHADER = new class_5944("particle");
    private static final class_5944 POSITION_SHADER = new class_5944("position");
    private static final class_5944 POSITION_COLOR_SHADER = new class_5944("position_color");
    private static final class_5944 POSITION_TEX_SHADER = new class_5944("position_tex");

    /** The particle shader. */
    public static class_5944 method_34546() {
        return PARTICLE_SHADER;
    }

    /** The position-only shader. */
    public static class_5944 method_34539() {
        return POSITION_SHADER;
    }

    /** The position-and-colour shader. */
    public static class_5944 method_34540() {
        return POSITION_COLOR_SHADER;
    }

    /** The position-and-texture shader. */
    public static class_5944 method_34542() {
        return POSITION_TEX_SHADER;
    }
}
