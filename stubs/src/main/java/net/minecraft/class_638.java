// Stand-in for Minecraft's client level (the level as the client sees it): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.List;

/** The level shown on the client. Its entity tick runs every live entity that rides nothing; riders tick with their vehicles. */
public class class_638 extends class_1937 {
    private final class_5574 tickingEntities = new class_5574(this);
    private final class_631 chunkSource = new class_631(this);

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

    /** The entities to draw: every live entity. */
    public Iterable<class_1297> method_18112() {
        return entities();
    }
}
