// Stand-in for Minecraft's time utilities: only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_4802 {
    private class_4802() {
    }

    /** A range from min to max seconds, counted in ticks (20 per second). */
    public static class_6019 method_24505(int minSeconds, int maxSeconds) {
        return class_6019.method_35017(minSeconds * 20, maxSeconds * 20);
    }
}
