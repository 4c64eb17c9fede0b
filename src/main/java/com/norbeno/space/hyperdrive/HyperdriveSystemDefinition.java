/*
 * Describes one hyperdrive-reachable star system as data, decoded with com.mojang.serialization
 * codecs from snake_case fields. It holds a display name, the dimension that presents the system
 * and its surface dimension, a map position, a default arrival point, the sun, the orbiting bodies
 * and any extra destinations. destinationOptions() and destination() turn the system itself into a
 * selectable destination placed first, so lookups treat orbiting the system like any listed
 * waypoint.
 */
package com.norbeno.space.hyperdrive;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.norbeno.util.SwbbIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_243;
import net.minecraft.class_2960;

/** A data-driven hyperdrive-navigable system and the dimension presenting it. */
public record HyperdriveSystemDefinition(
        String name,
        class_2960 dimension,
        class_2960 surfaceDimension,
        HyperdriveSystemDefinition.MapPosition map,
        HyperdriveSystemDefinition.Arrival arrival,
        HyperdriveSystemDefinition.Sun sun,
        List<HyperdriveSystemDefinition.Body> bodies,
        List<HyperdriveSystemDefinition.Destination> destinations
) {
    /**
     * Every field is required except destinations, which decodes to an empty list when absent; a
     * missing name, dimension, surface_dimension, map, arrival, sun or bodies fails the decode.
     */
    public static final Codec<HyperdriveSystemDefinition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("name").forGetter(HyperdriveSystemDefinition::name),
            class_2960.field_25139.fieldOf("dimension").forGetter(HyperdriveSystemDefinition::dimension),
            class_2960.field_25139.fieldOf("surface_dimension").forGetter(HyperdriveSystemDefinition::surfaceDimension),
            MapPosition.CODEC.fieldOf("map").forGetter(HyperdriveSystemDefinition::map),
            Arrival.CODEC.fieldOf("arrival").forGetter(HyperdriveSystemDefinition::arrival),
            Sun.CODEC.fieldOf("sun").forGetter(HyperdriveSystemDefinition::sun),
            Body.CODEC.listOf().fieldOf("bodies").forGetter(HyperdriveSystemDefinition::bodies),
            Destination.CODEC.listOf().optionalFieldOf("destinations", List.of()).forGetter(HyperdriveSystemDefinition::destinations)
    ).apply(instance, HyperdriveSystemDefinition::new));

    /** Built-in destination id meaning the whole system rather than a body within it. */
    public static final class_2960 SYSTEM_ORBIT_DESTINATION = SwbbIds.id("system_orbit");
    /**
     * This dotted key, rather than literal text, is stored as the built-in destination's name.
     */
    public static final String SYSTEM_ORBIT_NAME = "gui.swbb.hyperdrive.destination.system_orbit";

    /**
     * Destinations offered for this system: always {@link #SYSTEM_ORBIT_DESTINATION}
     * first, followed by the data-defined destinations, as an immutable list.
     */
    public List<Destination> destinationOptions() {
        // The list is sized for the built-in entry plus each data destination, and it is rebuilt
        // on every call.
        List<Destination> options = new ArrayList<>(destinations.size() + 1);
        // The built-in entry reuses the system's own dimension and arrival point, so choosing
        // system orbit lands at the system-level arrival.
        options.add(new Destination(
                SYSTEM_ORBIT_DESTINATION,
                SYSTEM_ORBIT_NAME,
                dimension,
                arrival
        ));
        // A data destination whose id equals SYSTEM_ORBIT_DESTINATION stays in the list, but
        // destination() returns the first match, which is the built-in entry.
        options.addAll(destinations);
        // List.copyOf makes the result immutable and throws NullPointerException on any null
        // element.
        return List.copyOf(options);
    }

    /**
     * A linear search over a freshly built list; the result is empty when no option has the id,
     * and always empty for a null id.
     */
    public Optional<Destination> destination(class_2960 destinationId) {
        return destinationOptions().stream()
                .filter(destination -> destination.id().equals(destinationId))
                .findFirst();
    }

    public record MapPosition(double x, double y) {
        public static final Codec<MapPosition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.DOUBLE.fieldOf("x").forGetter(MapPosition::x),
                Codec.DOUBLE.fieldOf("y").forGetter(MapPosition::y)
        ).apply(instance, MapPosition::new));
    }

    public record Arrival(double x, double y, double z) {
        public static final Codec<Arrival> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.DOUBLE.fieldOf("x").forGetter(Arrival::x),
                Codec.DOUBLE.fieldOf("y").forGetter(Arrival::y),
                Codec.DOUBLE.fieldOf("z").forGetter(Arrival::z)
        ).apply(instance, Arrival::new));

        /**
         * A new class_243 is built from x, y and z on each call.
         */
        public class_243 position() {
            return new class_243(x, y, z);
        }
    }

    public record Sun(String name, float size) {
        /**
         * size falls back to 1.0 when omitted, as it does for Body.
         */
        public static final Codec<Sun> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.STRING.fieldOf("name").forGetter(Sun::name),
                Codec.FLOAT.optionalFieldOf("size", 1.0f).forGetter(Sun::size)
        ).apply(instance, Sun::new));
    }

    /** A hyperdrive-selectable waypoint inside a system. */
    public record Destination(
            class_2960 id,
            String name,
            class_2960 dimension,
            Arrival arrival
    ) {
        /**
         * All four fields are required; id is the value destination() matches on.
         */
        public static final Codec<Destination> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                class_2960.field_25139.fieldOf("id").forGetter(Destination::id),
                Codec.STRING.fieldOf("name").forGetter(Destination::name),
                class_2960.field_25139.fieldOf("dimension").forGetter(Destination::dimension),
                Arrival.CODEC.fieldOf("arrival").forGetter(Destination::arrival)
        ).apply(instance, Destination::new));
    }

    public record Body(
            class_2960 id,
            String name,
            Optional<class_2960> parent,
            float size,
            Orbit orbit
    ) {
        /**
         * parent decodes to Optional.empty() when absent, never null; size defaults to 1.0.
         */
        public static final Codec<Body> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                class_2960.field_25139.fieldOf("id").forGetter(Body::id),
                Codec.STRING.fieldOf("name").forGetter(Body::name),
                class_2960.field_25139.optionalFieldOf("parent").forGetter(Body::parent),
                Codec.FLOAT.optionalFieldOf("size", 1.0f).forGetter(Body::size),
                Orbit.CODEC.fieldOf("orbit").forGetter(Body::orbit)
        ).apply(instance, Body::new));
    }

    public record Orbit(double radiusX, double radiusY, int periodTicks, double phase) {
        /**
         * Only phase is optional and defaults to 0.0; both radii and period_ticks must be present.
         */
        public static final Codec<Orbit> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.DOUBLE.fieldOf("radius_x").forGetter(Orbit::radiusX),
                Codec.DOUBLE.fieldOf("radius_y").forGetter(Orbit::radiusY),
                Codec.INT.fieldOf("period_ticks").forGetter(Orbit::periodTicks),
                Codec.DOUBLE.optionalFieldOf("phase", 0.0).forGetter(Orbit::phase)
        ).apply(instance, Orbit::new));
    }
}
