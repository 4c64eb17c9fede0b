/*
 * Keeps the chunks around and ahead of a moving starfighter loaded by holding chunk tickets that
 * are keyed by ship UUID and chunk. Each update call plans the wanted chunks from the ship's
 * bounds and heading, releases tickets that are no longer wanted or whose value changed, and adds
 * new ones; every 10 game ticks it re-adds all of them. The map of held tickets must mirror what
 * was added so that removal and close pass the same value. safeSpeed separately caps speed by how
 * far ahead chunks are already loaded.
 */
package com.norbeno.entity.vehicle;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3230;
import net.minecraft.class_3532;
import net.minecraft.class_4076;

final class StarfighterChunkRunway implements AutoCloseable {
    /**
     * Entry caps for the planner: the value-2 body and near-path chunks stop at 24 entries, and
     * the look-ahead fills up to 96 in total.
     */
    private static final int MAX_TICKING_TICKETS = 24;
    private static final int MAX_TICKETS = 96;
    private static final int REFRESH_TICKS = 10;
    private static final class_3230<TicketKey> TICKET = class_3230.method_20628("swbb_starfighter_runway",
            Comparator.comparing(TicketKey::ship).thenComparingLong(TicketKey::chunk), 40);

    private final class_3218 level;
    private final UUID shipId;
    /**
     * Chunk key mapped to the ticket value currently held for it; only chunks in this map have
     * live tickets from this ship.
     */
    private final Map<Long, Integer> tickets = new LinkedHashMap<>();
    /**
     * The sentinel forces a full refresh on the first update.
     */
    private long lastRefresh = Long.MIN_VALUE;

    StarfighterChunkRunway(class_3218 level, UUID shipId) {
        this.level = level;
        this.shipId = shipId;
    }

    void update(SwbbStarfighterEntity fighter) {
        class_243 velocity = fighter.method_18798();
        // Uses velocity when its squared length is above 0.01 (speed above 0.1); otherwise it uses
        // the facing built from pitch and yaw.
        class_243 direction = velocity.method_1027() > 0.01
                ? velocity.method_1029()
                : class_243.method_1030(fighter.method_36455(), fighter.method_36454());
        Map<Long, Integer> wanted = plan(fighter.method_5829(), direction,
                velocity.method_1033(), fighter.maximumBoostSpeed());
        long tick = level.method_8510();
        boolean refresh = lastRefresh == Long.MIN_VALUE || tick - lastRefresh >= REFRESH_TICKS;

        // Removes each ticket with its old value and drops the entry. Chunks whose value changed
        // are removed here and then re-added below with the new value.
        tickets.entrySet().removeIf(existing -> {
            Integer distance = wanted.get(existing.getKey());
            if (distance != null && distance.equals(existing.getValue())) return false;
            level.method_14178().method_17300(TICKET, new class_1923(existing.getKey()),
                    existing.getValue(), new TicketKey(shipId, existing.getKey()));
            return true;
        });
        for (var entry : wanted.entrySet()) {
            // Between refreshes only new chunks get an add; on a refresh every wanted chunk is
            // added again.
            if (refresh || !tickets.containsKey(entry.getKey())) {
                level.method_14178().method_17297(TICKET, new class_1923(entry.getKey()),
                        entry.getValue(), new TicketKey(shipId, entry.getKey()));
            }
        }
        tickets.putAll(wanted);
        if (refresh) {
            lastRefresh = tick;
        }
    }

    /**
     * Example: at speed 10 the near path is sampled at 4, 8, … 20 blocks (max(16, 20)); with a
     * maximum boost speed of 5 the look-ahead runs to max(48, 60) = 60 in steps of 8, on a box
     * widened by 12 horizontally, until 96 entries are reached.
     */
    static Map<Long, Integer> plan(class_238 bounds, class_243 direction, double speed, double maximumBoostSpeed) {
        class_238 body = bounds.method_1014(2.0);
        Map<Long, Integer> wanted = new LinkedHashMap<>();
        addBounds(wanted, body, 2, MAX_TICKING_TICKETS);

        // Ticking chunks along the near flight path.
        for (double distance = 4.0; distance <= Math.max(16.0, speed * 2.0); distance += 4.0) {
            addBounds(wanted, body.method_997(direction.method_1021(distance)), 2, MAX_TICKING_TICKETS);
        }

        // Wider, non-ticking look-ahead for boost speeds.
        double lookAhead = Math.max(48.0, maximumBoostSpeed * 12.0);
        for (double distance = 0.0; distance <= lookAhead && wanted.size() < MAX_TICKETS; distance += 8.0) {
            addBounds(wanted, body.method_1009(12.0, 0.0, 12.0).method_997(direction.method_1021(distance)),
                    0, MAX_TICKETS);
        }
        return wanted;
    }

    private static void addBounds(Map<Long, Integer> wanted, class_238 bounds, int distance, int limit) {
        // Floored block bounds are turned into chunk coordinates, and every chunk column in the
        // box is visited.
        for (int x = class_4076.method_18675(class_3532.method_15357(bounds.field_1323));
             x <= class_4076.method_18675(class_3532.method_15357(bounds.field_1320)); x++) {
            for (int z = class_4076.method_18675(class_3532.method_15357(bounds.field_1321));
                 z <= class_4076.method_18675(class_3532.method_15357(bounds.field_1324)); z++) {
                long key = class_1923.method_8331(x, z);
                // New chunks are taken only while the map is below the limit, but a chunk already
                // present is always merged by max. A value-2 chunk therefore keeps 2 when the
                // value-0 look-ahead covers it again.
                if (wanted.containsKey(key) || wanted.size() < limit) wanted.merge(key, distance, Math::max);
            }
        }
    }

    /**
     * Returns true only when every chunk column under the bounds returns non-null from
     * method_21730.
     */
    boolean isLoaded(class_238 bounds) {
        for (int x = class_4076.method_18675(class_3532.method_15357(bounds.field_1323));
             x <= class_4076.method_18675(class_3532.method_15357(bounds.field_1320)); x++) {
            for (int z = class_4076.method_18675(class_3532.method_15357(bounds.field_1321));
                 z <= class_4076.method_18675(class_3532.method_15357(bounds.field_1324)); z++) {
                if (level.method_14178().method_21730(x, z) == null) return false;
            }
        }
        return true;
    }

    boolean isEntityTicking(class_243 position) {
        return level.method_37118(class_2338.method_49638(position));
    }

    // Limits speed to what the loaded chunks ahead can absorb.
    double safeSpeed(class_238 bounds, class_243 velocity) {
        double speed = velocity.method_1033();
        // Near-zero speeds are returned unchanged, which also avoids dividing by them.
        if (speed < 0.01) return speed;
        class_243 direction = velocity.method_1021(1.0 / speed);
        double clearDistance = 0.0;
        for (double distance = 4.0; distance <= Math.max(16.0, speed * speed / 4.0 + 8.0)
                && isLoaded(bounds.method_18804(direction.method_1021(distance))); distance += 4.0) {
            clearDistance = distance;
        }
        return Math.min(speed, Math.sqrt(4.0 * Math.max(0.0, clearDistance - 4.0)));
    }

    class_3218 level() { return level; }

    @Override
    public void close() {
        // Releases each held ticket with the value it was added with. Clearing afterwards makes a
        // second close do nothing.
        tickets.forEach((chunk, distance) -> level.method_14178().method_17300(TICKET,
                new class_1923(chunk), distance, new TicketKey(shipId, chunk)));
        tickets.clear();
    }

    /**
     * Ticket identity, so each ship's tickets on the same chunk stay apart.
     */
    private record TicketKey(UUID ship, long chunk) {}
}
