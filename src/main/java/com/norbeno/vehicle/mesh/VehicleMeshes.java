/*
 * Serves one collision mesh per vehicle model, each loaded once in its own holder's static
 * initialiser when its accessor is first called.
 */
package com.norbeno.vehicle.mesh;

public final class VehicleMeshes {
    private VehicleMeshes() {
    }

    public static VehicleCollisionMesh tieFighter() {
        return TieHolder.MESH;
    }

    public static VehicleCollisionMesh jediStarfighter() {
        return JediHolder.MESH;
    }

    public static VehicleCollisionMesh speederBike() {
        return SpeederHolder.MESH;
    }

    /**
     * Calling every accessor makes a broken model throw now instead of at first use.
     */
    public static void validateAll() {
        tieFighter();
        jediStarfighter();
        speederBike();
    }

    private static final class TieHolder {
        private static final VehicleCollisionMesh MESH = VehicleMeshLoader.load("tie_fighter");
    }

    private static final class JediHolder {
        private static final VehicleCollisionMesh MESH = VehicleMeshLoader.load("jedi_starfighter");
    }

    private static final class SpeederHolder {
        private static final VehicleCollisionMesh MESH = VehicleMeshLoader.load("speeder_bike");
    }
}
