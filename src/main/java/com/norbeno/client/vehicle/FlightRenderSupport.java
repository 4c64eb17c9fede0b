/*
 * Supplies render-time decisions for starfighter flight. It tells whether an entity is a ship or
 * rides one, and whether chunks along the ship's path are not ready yet. It also keeps a
 * short-lived cached light value for when lighting at the ship's position is unavailable.
 * stableLight both writes and reads the static light map, so a sample taken on one frame serves
 * later frames.
 */
package com.norbeno.client.vehicle;

import com.norbeno.entity.vehicle.SwbbStarfighterEntity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2806;
import net.minecraft.class_310;
import net.minecraft.class_4076;

/** Render-time policies for starfighter flight. */
public final class FlightRenderSupport {
    /**
     * Weak keys let an entity's last sample disappear once nothing else holds the entity, with no
     * explicit removal.
     */
    private static final Map<class_1297, LightSample> LIGHT = new WeakHashMap<>();

    private FlightRenderSupport() {
    }

    public static boolean isFlightEntity(class_1297 entity) {
        // True for the ship itself and for any entity whose root (method_5668) is a ship, so
        // riders get the same treatment as their vehicle.
        return entity instanceof SwbbStarfighterEntity || entity.method_5668() instanceof SwbbStarfighterEntity;
    }

    public static boolean needsStreamingBrake(class_310 minecraft, SwbbStarfighterEntity ship) {
        class_243 velocity = ship.method_18798();
        if (minecraft.field_1687 == null) return false;
        // Look-ahead is six times the speed, at least 16, and capped at (option value - 2) * 16
        // but never below 16; e.g. speed 4 with an option value of 12 gives min(24, 160) = 24.
        double lookAhead = Math.min(Math.max(16.0, velocity.method_1033() * 6.0), Math.max(16, (minecraft.field_1690.method_38521() - 2) * 16));
        // Below a squared speed of 0.01 the ship's own rotation gives the direction, so a nearly
        // stopped ship still probes ahead of its nose.
        class_243 motion = velocity.method_1027() > 0.01 ? velocity.method_1029() : class_243.method_1030(ship.method_36455(), ship.method_36454());
        double step = 8.0;
        // Samples the ship's box every 8 blocks along the path, including both ends; a look-ahead
        // of 24 tests offsets 0, 8, 16 and 24.
        for (double distance = 0.0; distance <= lookAhead; distance += step) {
            class_238 bounds = ship.method_5829().method_997(motion.method_1021(distance));
            // Converts the shifted box's block bounds into the range of chunk columns it overlaps.
            int minX = class_4076.method_18675((int) Math.floor(bounds.field_1323));
            int maxX = class_4076.method_18675((int) Math.floor(bounds.field_1320));
            int minZ = class_4076.method_18675((int) Math.floor(bounds.field_1321));
            int maxZ = class_4076.method_18675((int) Math.floor(bounds.field_1324));
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    // A column for which no chunk comes back brakes at once.
                    if (minecraft.field_1687.method_2935().method_2857(x, z, class_2806.field_12803, false) == null) return true;
                    // A loaded chunk still brakes while its section at ship height is not compiled.
                    class_2338 position = class_2338.method_49637(x * 16 + 8, ship.method_23318(), z * 16 + 8);
                    if (!minecraft.field_1687.method_31606(position) && !minecraft.field_1769.method_40050(position)) return true;
                }
            }
        }
        return false;
    }

    /**
     * For flight entities, keeps the last light sample taken while lighting was
     * available and reuses it for up to ten ticks while it is not; ordinary
     * entities retain vanilla lighting.
     */
    public static int stableLight(class_1297 entity, float partialTick, int vanillaLight) {
        // Ordinary entities always get the vanilla value and never touch the cache.
        if (!isFlightEntity(entity)) return vanillaLight;
        class_1297 root = entity.method_5668();
        // A ship is sampled at its interpolated visual position and a rider at its own
        // interpolated position, both for this partial tick.
        class_2338 position = class_2338.method_49638(root instanceof SwbbStarfighterEntity ship
                ? ship.getVisualPosition(partialTick)
                : entity.method_31166(partialTick));
        long tick = entity.method_37908().method_8510();
        // When either lighting check passes, the vanilla value is trusted, stored with the current
        // game time and returned.
        if (entity.method_37908().method_31606(position)
                || entity.method_37908().method_22336().method_51559(class_4076.method_18682(position))) {
            LIGHT.put(entity, new LightSample(vanillaLight, tick));
            return vanillaLight;
        }

        LightSample previous = LIGHT.get(entity);
        // Otherwise the stored sample is reused only if it is at most 10 ticks old; a sample from
        // tick 100 is reused through tick 110, and from tick 111 the vanilla value returns.
        return previous != null && tick - previous.tick <= 10L ? previous.packed : vanillaLight;
    }

    private record LightSample(int packed, long tick) {
    }
}
