/*
 * Fieldless request. SwbbNetworking.handleToggle takes only the player and picks the hand itself.
 * INSTANCE is the single value the class_9129 codec is built from, as in
 * RequestSettlementBoundsPayload.
 */
package com.norbeno.network;

import com.norbeno.util.SwbbIds;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Client requests lightsaber toggle. Hand is resolved server-side. */
public record ToggleLightsaberPayload() implements class_8710 {
    public static final ToggleLightsaberPayload INSTANCE =
            new ToggleLightsaberPayload();
    public static final class_8710.class_9154<ToggleLightsaberPayload> TYPE =
            new class_8710.class_9154<>(SwbbIds.id("toggle_lightsaber"));

    public static final class_9139<class_9129, ToggleLightsaberPayload> STREAM_CODEC =
            class_9139.method_56431(INSTANCE);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
