// Stand-in for Minecraft's status effect (mob effect): only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_1291 {
    private final class_4081 category;
    private final int color;

    protected class_1291(class_4081 category, int color) {
        this.category = category;
        this.color = color;
    }

    /** Whether {@link #method_5572} runs on this tick, given the ticks left; plain effects never run. */
    public boolean method_5552(int duration, int amplifier) {
        return false;
    }

    /** The effect's work on one tick; false ends the effect early. */
    public boolean method_5572(class_1309 entity, int amplifier) {
        return true;
    }
}
