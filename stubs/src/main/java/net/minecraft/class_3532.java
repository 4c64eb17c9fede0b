// Stand-in for Minecraft's math helpers: only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    /** sin of an angle in radians. */
    public static float method_15374(float radians) {
        return (float) Math.sin(radians);
    }

    /** cos of an angle in radians. */
    public static float method_15362(float radians) {
        return (float) Math.cos(radians);
    }

    public static float method_15355(float value) {
        return (float) Math.sqrt(value);
    }

    /** 1 / sqrt(value). */
    public static float method_48119(float value) {
        return 1.0F / (float) Math.sqrt(value);
    }

    /** Largest int not above the value. */
    public static int method_15375(float value) {
        return (int) Math.floor(value);
    }

    /** Largest int not above the value. */
    public static int method_15357(double value) {
        return (int) Math.floor(value);
    }

    /** Smallest int not below the value. */
    public static int method_15386(float value) {
        return (int) Math.ceil(value);
    }

    /** Smallest int not below the value. */
    public static int method_15384(double value) {
        return (int) Math.ceil(value);
    }

    public static int method_15340(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double method_15350(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** Angle in degrees brought into [-180, 180). */
    public static float method_15393(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) {
            wrapped -= 360.0F;
        }
        if (wrapped < -180.0F) {
            wrapped += 360.0F;
        }
        return wrapped;
    }

    /** Linear interpolation: start + delta * (end - start). */
    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** Linear interpolation: start + delta * (end - start). */
    public static double method_16436(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    /** Interpolates angles in degrees along the shorter way round. */
    public static float method_17821(float delta, float start, float end) {
        return start + delta * method_15393(end - start);
    }

    /** atan2(y, x) in radians. */
    public static double method_15349(double y, double x) {
        return Math.atan2(y, x);
    }

    /** Smoothstep 6t^5 - 15t^4 + 10t^3: 0 at 0, 0.5 at 0.5, 1 at 1, flat at both ends. */
    public static double method_16435(double t) {
        return t * t * t * (t * (t * 6.0 - 15.0) + 10.0);
    }

    /** Fractional part: value minus its floor, in [0, 1). */
    public static float method_22450(float value) {
        return value - (float) Math.floor(value);
    }

    /** Whether two doubles differ by less than a small epsilon. */
    public static boolean method_20390(double a, double b) {
        return Math.abs(b - a) < 1.0E-5F;
    }

    /** Moves value toward target by at most step. */
    public static float method_15348(float value, float target, float step) {
        step = Math.abs(step);
        return value < target ? method_15363(value + step, value, target) : method_15363(value - step, target, value);
    }

    /** Modulo with a result of the divisor's sign (non-negative for a positive divisor). */
    public static float method_15341(float value, float divisor) {
        return (value % divisor + divisor) % divisor;
    }

    /** Modulo with a non-negative result for a positive divisor. */
    public static int method_15387(int value, int divisor) {
        return Math.floorMod(value, divisor);
    }

    /** Random int between min and max, both included. */
    public static int method_15395(class_5819 random, int min, int max) {
        return min >= max ? min : random.method_43048(max - min + 1) + min;
    }

    /** Turns the angle from toward to (degrees) by at most maxStep, the shorter way round. */
    public static float method_15388(float from, float to, float maxStep) {
        float delta = method_15393(to - from);
        return from + method_15363(delta, -maxStep, maxStep);
    }

    /** Packs a colour from hue, saturation and value (each 0..1) into 0xRRGGBB. */
    public static int method_15369(float hue, float saturation, float value) {
        int sector = (int) (hue * 6.0F) % 6;
        float f = hue * 6.0F - (float) Math.floor(hue * 6.0F);
        float p = value * (1.0F - saturation);
        float q = value * (1.0F - f * saturation);
        float t = value * (1.0F - (1.0F - f) * saturation);
        float r;
        float g;
        float b;
        switch (sector) {
            case 0 -> { r = value; g = t; b = p; }
            case 1 -> { r = q; g = value; b = p; }
            case 2 -> { r = p; g = value; b = t; }
            case 3 -> { r = p; g = q; b = value; }
            case 4 -> { r = t; g = p; b = value; }
            default -> { r = value; g = p; b = q; }
        }
        int ri = method_15340((int) (r * 255.0F), 0, 255);
        int gi = method_15340((int) (g * 255.0F), 0, 255);
        int bi = method_15340((int) (b * 255.0F), 0, 255);
        return ri << 16 | gi << 8 | bi;
    }
}
