// Stand-in for Minecraft's client level (the level as the client sees it): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;

/** The level shown on the client. Its entity tick runs every live entity that rides nothing; riders tick with their vehicles. */
public class class_638 extends class_1937 {
    private final class_5574 tickingEntities = new class_5574(this);
    private final class_631 chunkSource = new class_631(this);
    private class_243 skyColor = new class_243(0.47, 0.65, 1.0);

    public class_638(class_5321<class_1937> dimension, class_5455 registries, long seed) {
        super(dimension, true, registries, seed);
    }

    /** Ticks the entities of the tick list that ride nothing (each with its passengers). */
    public void tickEntities() {
        for (class_1297 entity : entities()) {
            if (!entity.method_31481() && !entity.method_5765()) {
                method_18646(entity);
            }
        }
    }

    /** Ticks one entity that rides nothing, then its passengers. */
    public void method_18646(class_1297 entity) {
        entity.method_5773();
        tickPassengers(entity);
    }

    private void tickPassengers(class_1297 vehicle) {
        for (class_1297 passenger : List.copyOf(vehicle.method_5685())) {
            if (!passenger.method_31481() && passenger.method_5854() == vehicle) {
                passenger.method_5773();
                tickPassengers(passenger);
            }
        }
    }

    /** The entities this level ticks. */
    public class_5574 method_54719() {
        return tickingEntities;
    }

    /** The client's chunks. */
    public class_631 method_2935() {
        return chunkSource;
    }

    /** The sky's colour (red, green, blue in 0..1) seen from the position: the stand-in level has one sky colour. */
    public class_243 method_23777(class_243 position, float partialTick) {
        return skyColor;
    }

    /** Host side: sets the sky's colour. */
    public void setSkyColor(class_243 skyColor) {
        this.skyColor = skyColor;
    }

    /**
     * The sun's place in its daily round as a fraction of a full turn, moving evenly with the
     * time of day: 0 at noon (day time 6000), 0.5 at midnight.
     */
    public float method_30274(float partialTick) {
        double time = Math.floorMod(method_8532() - 6000L, 24000L) + partialTick;
        return (float) (time / 24000.0 % 1.0);
    }

    /** How bright the stars are (0..1): they fade in as the sun sinks below the horizon, fullest at midnight. */
    public float method_23787(float partialTick) {
        double sunHeight = Math.cos(method_30274(partialTick) * 2.0 * Math.PI);
        return (float) Math.max(0.0, -sunHeight);
    }

    /** The entities to draw: every live entity. */
    public Iterable<class_1297> method_18112() {
        return entities();
    }
}
