// Stand-in for Minecraft's abstract sound instance (shared sound settings): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** A sound with its category, volume, pitch, position and looping. */
public abstract class class_1102 implements class_1113 {
    private final class_3414 sound;
    private final class_3419 source;
    private final class_5819 random;
    /** Volume. */
    protected float field_5442 = 1.0F;
    /** Pitch. */
    protected float field_5441 = 1.0F;
    /** Position x. */
    protected double field_5439;
    /** Position y. */
    protected double field_5450;
    /** Position z. */
    protected double field_5449;
    /** Whether it starts again when it ends. */
    protected boolean field_5446;
    /** Ticks of pause between loops. */
    protected int field_5451;

    protected class_1102(class_3414 sound, class_3419 source, class_5819 random) {
        this.sound = sound;
        this.source = source;
        this.random = random;
    }

    /** Host side: the sound event played. */
    public class_3414 soundEvent() {
        return sound;
    }

    /** Host side: the sound category. */
    public class_3419 source() {
        return source;
    }

    /** Host side: the current volume. */
    public float volume() {
        return field_5442;
    }

    /** Host side: the current pitch. */
    public float pitch() {
        return field_5441;
    }
}
