// Stand-in for Minecraft's local difficulty (how hard the game is at one place and time): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** The difficulty setting at a place, with the time of day it was asked at. */
public class class_1266 {
    private final class_1267 difficulty;
    private final long timeOfDay;
    private final long inhabitedTime;
    private final float moonSize;

    public class_1266(class_1267 difficulty, long timeOfDay, long inhabitedTime, float moonSize) {
        this.difficulty = difficulty;
        this.timeOfDay = timeOfDay;
        this.inhabitedTime = inhabitedTime;
        this.moonSize = moonSize;
    }

    public class_1267 method_5454() {
        return difficulty;
    }
}
