// Stand-in for Minecraft's server chunk manager (chunks, tickets, view distance, tracking packets): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Every chunk of the world is in memory, so every chunk asked for is returned. Tickets are kept in
 * a list so callers can see which chunks are held; the view distance is stored.
 */
public class class_3215 {
    private final class_3218 level;
    private final List<Ticket<?>> tickets = new ArrayList<>();
    private final class_7869 placements;
    private int viewDistance = 10;
    /** The world's generator: one that shapes no terrain until the world's dimension names another. */
    private class_2794 generator = new class_2794(null) {
    };

    /** A chunk ticket: kind, chunk, radius, argument and the game time it was (last) added. */
    public record Ticket<T>(class_3230<T> type, class_1923 chunk, int radius, T argument, long addedAt) {
    }

    public class_3215(class_3218 level) {
        this.level = level;
        this.placements = new class_7869(level.method_8412());
    }

    /** The chunk at the chunk coordinates at the status; every chunk is available. */
    public class_2791 method_12121(int chunkX, int chunkZ, class_2806 status, boolean create) {
        return new class_2818(level, new class_1923(chunkX, chunkZ));
    }

    /** The loaded chunk at the chunk coordinates; every chunk is loaded. */
    public class_2818 method_21730(int chunkX, int chunkZ) {
        return new class_2818(level, new class_1923(chunkX, chunkZ));
    }

    /** Adds a ticket holding the chunk and its surroundings loaded; adding it again renews it. */
    public <T> void method_17297(class_3230<T> type, class_1923 chunk, int radius, T argument) {
        method_17300(type, chunk, radius, argument);
        tickets.add(new Ticket<>(type, chunk, radius, argument, level.method_8510()));
    }

    /** Removes the ticket added with the same kind, chunk, radius and argument. */
    public <T> void method_17300(class_3230<T> type, class_1923 chunk, int radius, T argument) {
        tickets.removeIf(ticket -> ticket.type() == type && ticket.chunk().equals(chunk)
                && ticket.radius() == radius && type.argumentComparator().compare(argument, cast(ticket)) == 0);
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Ticket<?> ticket) {
        return (T) ticket.argument();
    }

    /** The tickets held, oldest first; tickets past their kind's expiry are dropped. */
    public List<Ticket<?>> tickets() {
        long now = level.method_8510();
        tickets.removeIf(ticket -> ticket.type().expiryTicks() > 0
                && now - ticket.addedAt() >= ticket.type().expiryTicks());
        return List.copyOf(tickets);
    }

    /** Sets the view distance in chunks. */
    public void method_14144(int viewDistance) {
        this.viewDistance = viewDistance;
    }

    public int viewDistance() {
        return viewDistance;
    }

    /** Sends the packet to every player of the world except the entity itself. */
    public void method_18751(class_1297 entity, class_2596<?> packet) {
        for (class_3222 player : level.method_18456()) {
            if (player != entity) {
                player.field_13987.method_14364(packet);
            }
        }
    }

    /** Notes that the player moved, so the chunks around it follow; every chunk is loaded already. */
    public void method_14096(class_3222 player) {
    }

    /** The world's chunk generator. */
    public class_2794 generator() {
        return generator;
    }

    public void setGenerator(class_2794 generator) {
        this.generator = generator;
    }

    /** Where the world's structures may start. */
    public class_7869 method_46642() {
        return placements;
    }
}
