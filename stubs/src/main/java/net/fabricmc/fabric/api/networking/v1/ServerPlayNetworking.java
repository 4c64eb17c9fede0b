// Stand-in for Fabric API's server-side play networking: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new LinkedHashMap<>();
    private static final Queue<Sent> SENT = new ArrayDeque<>();

    private ServerPlayNetworking() {
    }

    /** Sets the handler for payloads of this type arriving from any player; a later one replaces it. */
    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> type,
            PlayPayloadHandler<T> handler) {
        RECEIVERS.put(type, handler);
    }

    /** Sends a payload to one player: the stand-in has no connection, so it is queued in {@link #sent()}. */
    public static void send(class_3222 player, class_8710 payload) {
        SENT.add(new Sent(player, payload));
    }

    /** Read accessor for the launcher and tests: the receiver registered for a payload type, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> PlayPayloadHandler<T> receiver(class_8710.class_9154<T> type) {
        return (PlayPayloadHandler<T>) RECEIVERS.get(type);
    }

    /** Read accessor for the launcher and tests: every registered receiver, in registration order. */
    public static Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> receivers() {
        return Collections.unmodifiableMap(RECEIVERS);
    }

    /** Read accessor for the launcher and tests: every payload sent so far, oldest first (tests may poll or clear it). */
    public static Queue<Sent> sent() {
        return SENT;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /** What a receiver learns about the arrival: the player who sent the payload. */
    public record Context(class_3222 player) {
    }

    /** One payload sent to one player. */
    public record Sent(class_3222 player, class_8710 payload) {
    }
}
