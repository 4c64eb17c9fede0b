// Stand-in for Fabric API's payload type registry (payload id to stream codec, per direction): only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** B: the buffer type the direction's payloads are written to. */
public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>();

    private final Map<class_8710.class_9154<?>, class_9139<? super B, ?>> codecs = new LinkedHashMap<>();

    private PayloadTypeRegistry() {
    }

    /** Payloads a client sends to the server during play. */
    public static PayloadTypeRegistry<class_9129> playC2S() {
        return PLAY_C2S;
    }

    /** Payloads the server sends to a client during play. */
    public static PayloadTypeRegistry<class_9129> playS2C() {
        return PLAY_S2C;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> type, class_9139<? super B, T> codec) {
        codecs.put(type, codec);
    }

    /** Read accessor for the launcher and tests: the codec registered for a payload type, or null. */
    @SuppressWarnings("unchecked")
    public <T extends class_8710> class_9139<? super B, T> codec(class_8710.class_9154<T> type) {
        return (class_9139<? super B, T>) codecs.get(type);
    }

    /** Read accessor for the launcher and tests: every registered type and its codec, in registration order. */
    public Map<class_8710.class_9154<?>, class_9139<? super B, ?>> codecs() {
        return Collections.unmodifiableMap(codecs);
    }
}
