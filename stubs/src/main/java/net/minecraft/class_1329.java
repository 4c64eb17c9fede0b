// Stand-in for Minecraft's ranged (clamped) entity attribute: only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_1329 extends class_1320 {
    private final double min;
    private final double max;

    public class_1329(String translationKey, double fallback, double min, double max) {
        super(translationKey, fallback);
        this.min = min;
        this.max = max;
    }

    @Override
    double clamp(double value) {
        return Math.max(min, Math.min(max, value));
    }
}
