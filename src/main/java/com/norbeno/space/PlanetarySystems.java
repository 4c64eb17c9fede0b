package com.norbeno.space;

import com.norbeno.util.SwbbIds;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

/**
 * The physical planetary systems, all sitting in the one shared space dimension, and the lookups
 * over them.
 *
 * <p>Each system's id is swbb:&lt;name&gt;, the same id as its hyperdrive system and its planet
 * body. The other systems stand 24000 blocks of space from the overworld's, each planet 1600
 * blocks from its sun.</p>
 */
public final class PlanetarySystems {
    /**
     * Shared heights on every surface. An ascending vessel starts preloading at 384 and moves into
     * space at 448; a re-entering vessel arrives at 400, below the entry height, and descends.
     */
    private static final double ATMOSPHERE_START_Y = 256.0D;
    private static final double DESTINATION_PRELOAD_Y = 384.0D;
    private static final double SPACE_ENTRY_Y = 448.0D;
    private static final double SURFACE_REENTRY_Y = 400.0D;
    /**
     * A planet's cube is 96 blocks on a side, so its top face is 48 above its centre. An ascending
     * vessel arrives 80 above the centre, 32 above the top face.
     */
    private static final double PLANET_SIZE = 96.0D;
    private static final double SPACE_SPAWN_Y = 80.0D;
    /**
     * 64 surface blocks per block of space: the 96-block top face covers surface X and Z from
     * -3072 to 3072.
     */
    private static final double COORDINATE_SCALE = 64.0D;
    private static final int PRELOAD_RADIUS = 2;
    /** 100 ticks is 5 seconds at 20 ticks per second. */
    private static final int TRANSITION_COOLDOWN_TICKS = 100;
    private static final float AMBIENT_LIGHT = 0.2F;
    private static final float SUNLIGHT = 0.9F;
    private static final class_243 PLANET_OFFSET = new class_243(1600.0D, 0.0D, 0.0D);
    private static final class_2960 VANILLA_SUN = class_2960.method_60656("textures/environment/sun.png");

    public static final PlanetarySystemDefinition OVERWORLD = system("overworld", class_1937.field_25179,
            new class_243(0.0D, 64.0D, 0.0D), VANILLA_SUN, Optional.empty(),
            // The moon goes round once in 8 days of 24000 ticks.
            Optional.of(new PlanetarySystemDefinition.Moon(SwbbIds.id("moon"), 24.0D, AMBIENT_LIGHT, SUNLIGHT,
                    faces("moon"), 240.0D, 192000, 0.0D)));
    public static final PlanetarySystemDefinition TATOOINE = system("tatooine", SpaceDimensions.TATOOINE,
            new class_243(24000.0D, 64.0D, 0.0D), SwbbIds.id("textures/environment/tatooine_sun.png"),
            // The twin suns: the second stands a little behind the first and is drawn smaller.
            Optional.of(new PlanetarySystemDefinition.SecondarySun(new class_243(-300.0D, 40.0D, 250.0D),
                    SwbbIds.id("textures/environment/tatooine_second_sun.png"), 0.7D)),
            Optional.empty());
    private static final PlanetarySystemDefinition NEVARRO = system("nevarro", SpaceDimensions.NEVARRO,
            new class_243(0.0D, 64.0D, 24000.0D), VANILLA_SUN, Optional.empty(), Optional.empty());
    public static final PlanetarySystemDefinition NABOO = system("naboo", SpaceDimensions.NABOO,
            new class_243(-24000.0D, 64.0D, 0.0D), SwbbIds.id("textures/environment/naboo_sun.png"),
            Optional.empty(), Optional.empty());
    private static final PlanetarySystemDefinition DAGOBAH = system("dagobah", SpaceDimensions.DAGOBAH,
            new class_243(0.0D, 64.0D, -24000.0D), VANILLA_SUN, Optional.empty(), Optional.empty());

    private static final List<PlanetarySystemDefinition> ALL = List.of(OVERWORLD, TATOOINE, NEVARRO, NABOO, DAGOBAH);

    private PlanetarySystems() {
    }

    public static List<PlanetarySystemDefinition> all() {
        return ALL;
    }

    public static Optional<PlanetarySystemDefinition> forId(class_2960 id) {
        return ALL.stream().filter(system -> system.id().equals(id)).findFirst();
    }

    /** The system whose planet surface is the given level. */
    public static Optional<PlanetarySystemDefinition> forSurface(class_5321<class_1937> dimension) {
        return ALL.stream().filter(system -> system.surfaceDimension().equals(dimension)).findFirst();
    }

    public static boolean isSpace(class_5321<class_1937> dimension) {
        return ALL.stream().anyMatch(system -> system.spaceDimension().equals(dimension));
    }

    /** Whether one level is a system's surface and the other that same system's space, either way round. */
    public static boolean isSurfaceSpacePair(class_5321<class_1937> from, class_5321<class_1937> to) {
        return ALL.stream().anyMatch(system ->
                system.surfaceDimension().equals(from) && system.spaceDimension().equals(to)
                        || system.spaceDimension().equals(from) && system.surfaceDimension().equals(to));
    }

    /**
     * The system whose planet is closest to a space position. Planets stay on their anchors, so
     * the answer is the same at any game time. Strict &lt; keeps the first of equal distances in
     * all() order; the result is empty only when there are no systems.
     */
    public static Optional<PlanetarySystemDefinition> nearest(class_243 position, double time) {
        PlanetarySystemDefinition nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (PlanetarySystemDefinition system : ALL) {
            double distance = position.method_1025(system.planetAnchor().spacePosition());
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = system;
            }
        }
        return Optional.ofNullable(nearest);
    }

    /** The re-entry target for a position, with no earlier choice to keep. */
    public static Optional<PlanetarySystemDefinition> reentryTarget(class_243 position, double time) {
        return reentryTarget(position, time, null);
    }

    /**
     * The system whose planet a vessel at this position would re-enter: one whose planet's top
     * face lies beneath it. The armed target, the previous choice, is kept while it still
     * qualifies; otherwise the qualifying planet nearest to the position is chosen. Empty when no
     * top face lies beneath the position.
     */
    public static Optional<PlanetarySystemDefinition> reentryTarget(class_243 position, double time,
                                                                    PlanetarySystemDefinition armed) {
        if (armed != null && isAboveTopFace(position, armed)) return Optional.of(armed);
        PlanetarySystemDefinition target = null;
        double targetDistance = Double.MAX_VALUE;
        for (PlanetarySystemDefinition system : ALL) {
            if (!isAboveTopFace(position, system)) continue;
            double distance = position.method_1025(system.planetAnchor().spacePosition());
            if (distance < targetDistance) {
                targetDistance = distance;
                target = system;
            }
        }
        return Optional.ofNullable(target);
    }

    /**
     * Within half the planet's size of its centre on both X and Z, and not below its centre. For
     * example, a 96-block planet at X 1600 covers X 1552 to 1648.
     */
    private static boolean isAboveTopFace(class_243 position, PlanetarySystemDefinition system) {
        CelestialBody planet = system.planetAnchor();
        double half = planet.visualSize() * 0.5D;
        class_243 center = planet.spacePosition();
        return Math.abs(position.field_1352 - center.field_1352) <= half
                && Math.abs(position.field_1350 - center.field_1350) <= half
                && position.field_1351 >= center.field_1351;
    }

    private static PlanetarySystemDefinition system(String name, class_5321<class_1937> surface, class_243 center,
                                                    class_2960 sunTexture,
                                                    Optional<PlanetarySystemDefinition.SecondarySun> secondarySun,
                                                    Optional<PlanetarySystemDefinition.Moon> moon) {
        class_2960 id = SwbbIds.id(name);
        CelestialBody planet = new CelestialBody(id, center.method_1019(PLANET_OFFSET), PLANET_SIZE,
                AMBIENT_LIGHT, SUNLIGHT, faces(name));
        return new PlanetarySystemDefinition(id, surface, SpaceDimensions.SPACE, center, COORDINATE_SCALE,
                ATMOSPHERE_START_Y, DESTINATION_PRELOAD_Y, SPACE_ENTRY_Y, SURFACE_REENTRY_Y, SPACE_SPAWN_Y,
                PRELOAD_RADIUS, TRANSITION_COOLDOWN_TICKS, sunTexture, secondarySun, planet, moon);
    }

    /** Face textures live at swbb:textures/environment/body/&lt;body&gt;/&lt;face&gt;.png. */
    private static CelestialBody.FaceTextures faces(String body) {
        String folder = "textures/environment/body/" + body + "/";
        return new CelestialBody.FaceTextures(
                SwbbIds.id(folder + "down.png"),
                SwbbIds.id(folder + "up.png"),
                SwbbIds.id(folder + "north.png"),
                SwbbIds.id(folder + "south.png"),
                SwbbIds.id(folder + "west.png"),
                SwbbIds.id(folder + "east.png"));
    }
}
