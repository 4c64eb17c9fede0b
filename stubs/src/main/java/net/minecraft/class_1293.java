// Stand-in for Minecraft's status effect instance: only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_1293 {
    private final class_6880<class_1291> effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;
    private final boolean showIcon;

    public class_1293(class_6880<class_1291> effect, int duration) {
        this(effect, duration, 0, false, true, true);
    }

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean visible,
            boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    class_6880<class_1291> effect() {
        return effect;
    }

    int duration() {
        return duration;
    }

    public int method_5578() {
        return amplifier;
    }

    /**
     * One tick of the effect on the entity: runs the effect's work when it asks to, then counts
     * down. Returns whether the effect stays.
     */
    boolean tick(class_1309 entity) {
        if (duration <= 0) {
            return false;
        }
        class_1291 type = effect.comp_349();
        if (type.method_5552(duration, amplifier) && !type.method_5572(entity, amplifier)) {
            return false;
        }
        duration--;
        return duration > 0;
    }

    @Override
    public String toString() {
        return effect + " x" + (amplifier + 1) + ", duration " + duration;
    }
}
