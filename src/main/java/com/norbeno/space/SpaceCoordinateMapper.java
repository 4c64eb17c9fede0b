package com.norbeno.space;

import net.minecraft.class_243;

/**
 * Maps positions between a planet's surface and the shared space around that planet, at a given
 * game time.
 *
 * <p>Surface X and Z map onto the planet's top face: one block of space is coordinateScale blocks
 * of surface, centred on the planet's anchor. Height does not carry over: an ascending vessel
 * arrives spaceSpawnY above the planet's centre, and a re-entering one at surfaceReentryY. The
 * planet sits on a fixed anchor, so a mapping taken at any time gives the same coordinates.</p>
 */
public final class SpaceCoordinateMapper {
    private final PlanetarySystemDefinition system;
    private final class_243 planetPosition;

    public SpaceCoordinateMapper(PlanetarySystemDefinition system, double time) {
        this.system = system;
        this.planetPosition = system.planetAnchor().spacePosition();
    }

    /**
     * For example, with the planet at (1600, 64, 0), scale 64 and spaceSpawnY 80, surface
     * (640, 70, -128) maps to (1610, 144, -2). The surface origin maps straight above the planet,
     * which is the system-orbit arrival.
     */
    public class_243 toSpace(class_243 surfacePosition) {
        return new class_243(
                planetPosition.field_1352 + surfacePosition.field_1352 / system.coordinateScale(),
                planetPosition.field_1351 + system.spaceSpawnY(),
                planetPosition.field_1350 + surfacePosition.field_1350 / system.coordinateScale());
    }

    /** The inverse of toSpace on X and Z, arriving at surfaceReentryY. */
    public class_243 toSurface(class_243 spacePosition) {
        return new class_243(
                (spacePosition.field_1352 - planetPosition.field_1352) * system.coordinateScale(),
                system.surfaceReentryY(),
                (spacePosition.field_1350 - planetPosition.field_1350) * system.coordinateScale());
    }

    /** The space position's offset from the planet's centre. */
    public class_243 planetRelative(class_243 spacePosition) {
        return spacePosition.method_1020(planetPosition);
    }

    /**
     * The surface coordinates of a position: mapped down when it is a space position, returned as
     * it is when it is already on the surface.
     */
    public class_243 mappedSurfaceCoordinates(class_243 position, boolean inSpace) {
        return inSpace ? toSurface(position) : position;
    }
}
