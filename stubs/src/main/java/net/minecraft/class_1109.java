// Stand-in for Minecraft's simple sound instance (a one-off sound): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A sound played once, with a fixed volume and pitch. */
public class class_1109 extends class_1102 {
    public class_1109(class_3414 sound, class_3419 source, float volume, float pitch) {
        super(sound, source, class_1113.method_43221());
        this.field_5442 = volume;
        this.field_5441 = pitch;
    }

    /** An interface sound at full volume with this pitch. */
    public static class_1109 method_4758(class_3414 sound, float pitch) {
        return method_4757(sound, pitch, 1.0F);
    }

    /** An interface sound with this pitch and volume. */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, class_3419.field_15250, volume, pitch);
    }

    /** An interface sound, from a registered sound, at full volume with this pitch. */
    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) {
        return method_4758(sound.comp_349(), pitch);
    }
}
