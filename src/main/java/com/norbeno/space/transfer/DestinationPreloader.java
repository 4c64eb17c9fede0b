package com.norbeno.space.transfer;

import net.minecraft.class_1923;
import net.minecraft.class_2806;
import net.minecraft.class_3218;
import net.minecraft.class_3230;

/**
 * Holds a chunk ticket on the square of chunks within radius of a centre chunk in a destination
 * level, so the chunks load before a vessel arrives there. close releases the ticket.
 */
public final class DestinationPreloader implements AutoCloseable {
    /**
     * Each preloader's ticket carries its own number, so two preloaders on the same chunk hold
     * separate tickets. An expiry of 0 means the ticket stays until close removes it.
     */
    private static final class_3230<Long> TICKET = class_3230.method_20628("swbb_space_destination", Long::compare, 0);
    /**
     * The landing neighbourhood is the arrival chunk and the chunks right around it.
     */
    private static final int ARRIVAL_RADIUS = 1;
    private static long nextTicketId;

    private final class_3218 level;
    private final class_1923 center;
    private final int radius;
    private final long ticketId;
    private boolean closed;

    public DestinationPreloader(class_3218 level, class_1923 center, int radius) {
        this.level = level;
        this.center = center;
        this.radius = radius;
        this.ticketId = nextTicketId++;
        level.method_14178().method_17297(TICKET, center, radius, ticketId);
    }

    public class_1923 center() {
        return center;
    }

    /** Every chunk of the square is loaded. A closed preloader is never ready. */
    public boolean isReady() {
        return !closed && loadedChunks(radius) == totalChunkCount();
    }

    /**
     * The landing neighbourhood, the chunks within 1 of the centre (or within the radius when it is
     * smaller), is loaded. It can be ready before the whole square is.
     */
    public boolean isReadyForArrival() {
        int arrivalRadius = Math.min(radius, ARRIVAL_RADIUS);
        int side = 2 * arrivalRadius + 1;
        return !closed && loadedChunks(arrivalRadius) == side * side;
    }

    /**
     * Whether a chunk lies within slack chunks of the preloaded square. For example, centre (0, 0),
     * radius 2 and slack 12 cover chunks up to 14 away on either axis.
     */
    public boolean covers(class_1923 chunk, int slack) {
        int reach = radius + slack;
        return Math.abs(chunk.field_9181 - center.field_9181) <= reach
                && Math.abs(chunk.field_9180 - center.field_9180) <= reach;
    }

    /** Loads every chunk of the square now, blocking until each is complete. */
    public void ensureReady() {
        if (closed) return;
        for (int x = center.field_9181 - radius; x <= center.field_9181 + radius; x++) {
            for (int z = center.field_9180 - radius; z <= center.field_9180 + radius; z++) {
                level.method_14178().method_12121(x, z, class_2806.field_12803, true);
            }
        }
    }

    public int readyChunkCount() {
        return loadedChunks(radius);
    }

    /** (2 * radius + 1) squared: radius 1 gives 9 chunks, radius 2 gives 25. */
    public int totalChunkCount() {
        int side = 2 * radius + 1;
        return side * side;
    }

    /** Releases the ticket. Later calls do nothing. */
    @Override
    public void close() {
        if (closed) return;
        closed = true;
        level.method_14178().method_17300(TICKET, center, radius, ticketId);
    }

    private int loadedChunks(int within) {
        int loaded = 0;
        for (int x = center.field_9181 - within; x <= center.field_9181 + within; x++) {
            for (int z = center.field_9180 - within; z <= center.field_9180 + within; z++) {
                if (level.method_14178().method_21730(x, z) != null) loaded++;
            }
        }
        return loaded;
    }
}
