package com.norbeno.space;

/**
 * How far a height on a planet's surface level has climbed out of the atmosphere.
 */
public final class AtmosphereManager {
    private AtmosphereManager() {
    }

    /**
     * 0 at or below atmosphereStartY (the surface), 1 at or above spaceEntryY (space), linear in
     * between. For example, with the atmosphere starting at 256 and space at 448, Y 352 gives 0.5.
     */
    public static float transition(double y, PlanetarySystemDefinition system) {
        double progress = (y - system.atmosphereStartY()) / (system.spaceEntryY() - system.atmosphereStartY());
        return (float) Math.clamp(progress, 0.0D, 1.0D);
    }

    /** Clouds show fully in the atmosphere and fade out toward space: 1 - transition. */
    public static float cloudVisibility(double y, PlanetarySystemDefinition system) {
        return 1.0F - transition(y, system);
    }
}
