package com.norbeno.space;

import java.util.Optional;

import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

/**
 * One physical planetary system: its surface level, where it sits in shared space, the heights at
 * which vessels change level, its suns and its bodies.
 *
 * <p>The planet sits on a fixed anchor in space; only a moon moves, on a circle around the
 * planet.</p>
 *
 * @param id                      system id, the same as the hyperdrive system id and the planet's body id
 * @param surfaceDimension        the planet's surface level
 * @param spaceDimension          the shared space level the system sits in
 * @param spaceCenter             centre of the system in space, where the primary sun stands
 * @param coordinateScale         surface blocks per block of space, used by SpaceCoordinateMapper
 * @param atmosphereStartY        surface height where the atmosphere starts to thin out
 * @param destinationPreloadY     surface height from which an ascending vessel preloads space
 * @param spaceEntryY             surface height at which a vessel is moved into space
 * @param surfaceReentryY         surface height at which a re-entering vessel arrives
 * @param spaceSpawnY             height above the planet's centre at which an ascending vessel
 *                                arrives in space
 * @param preloadRadius           chunk radius preloaded around a predicted arrival
 * @param transitionCooldownTicks ticks after a transfer before the vessel may transfer again
 * @param sunTexture              texture of the primary sun
 * @param secondarySun            a second sun, for binary systems
 * @param planet                  the planet on its anchor
 * @param moon                    the planet's moon, if it has one
 */
public record PlanetarySystemDefinition(
        class_2960 id,
        class_5321<class_1937> surfaceDimension,
        class_5321<class_1937> spaceDimension,
        class_243 spaceCenter,
        double coordinateScale,
        double atmosphereStartY,
        double destinationPreloadY,
        double spaceEntryY,
        double surfaceReentryY,
        double spaceSpawnY,
        int preloadRadius,
        int transitionCooldownTicks,
        class_2960 sunTexture,
        Optional<SecondarySun> secondarySun,
        CelestialBody planet,
        Optional<Moon> moon
) {
    /** The primary sun stands at the system's centre. */
    public class_243 sunPosition() {
        return spaceCenter;
    }

    /**
     * The planet as the anchor of the system: surface coordinates map around it, re-entry happens
     * onto its top face, and the moon circles it.
     */
    public CelestialBody planetAnchor() {
        return planet;
    }

    /** The moon where it stands at the given game time; empty for a system without a moon. */
    public Optional<CelestialBody> moonAt(double time) {
        return moon.map(value -> value.at(planet.spacePosition(), time));
    }

    /**
     * The body with the given id at the given game time: the planet or the moon. Empty for an id
     * that names neither.
     */
    public Optional<CelestialBody> bodyAt(class_2960 bodyId, double time) {
        if (planet.id().equals(bodyId)) return Optional.of(planet);
        return moonAt(time).filter(body -> body.id().equals(bodyId));
    }

    /**
     * A second sun, placed by its offset from the system's centre.
     *
     * @param size scale of the sun against the primary one
     */
    public record SecondarySun(class_243 offset, class_2960 texture, double size) {
        public class_243 position(class_243 spaceCenter) {
            return spaceCenter.method_1019(offset);
        }
    }

    /**
     * A moon on a circular orbit in the horizontal plane around its planet. The phase is in whole
     * turns and is added to the elapsed fraction of the period, as in the hyperdrive system data.
     */
    public record Moon(
            class_2960 id,
            double visualSize,
            float ambientLight,
            float sunlight,
            CelestialBody.FaceTextures textures,
            double orbitRadius,
            int orbitPeriodTicks,
            double orbitPhase
    ) {
        /**
         * For example, a period of 2400 ticks, phase 0 and time 600 give a quarter turn, which
         * places the moon orbitRadius blocks from the planet along +Z.
         */
        public CelestialBody at(class_243 planetPosition, double time) {
            double angle = Math.PI * 2.0D * (time / orbitPeriodTicks + orbitPhase);
            class_243 position = planetPosition.method_1031(
                    Math.cos(angle) * orbitRadius, 0.0D, Math.sin(angle) * orbitRadius);
            return new CelestialBody(id, position, visualSize, ambientLight, sunlight, textures);
        }
    }
}
