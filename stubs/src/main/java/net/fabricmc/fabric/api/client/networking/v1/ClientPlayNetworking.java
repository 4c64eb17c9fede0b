// Stand-in for Fabric API's client-side play networking: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new LinkedHashMap<>();
    private static final Queue<class_8710> SENT = new ArrayDeque<>();

    private ClientPlayNetworking() {
    }

    /** Sets the handler for payloads of this type arriving from the server; a later one replaces it. */
    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> type,
            PlayPayloadHandler<T> handler) {
        RECEIVERS.put(type, handler);
    }

    /** Sends a payload to the server: the stand-in has no connection, so it is queued in {@link #sent()}. */
    public static void send(class_8710 payload) {
        SENT.add(payload);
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
    public static Queue<class_8710> sent() {
        return SENT;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /** What a receiver learns about the arrival: the client it arrived at. */
    public record Context(class_310 client) {
    }
}
