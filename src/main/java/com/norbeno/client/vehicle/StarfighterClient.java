/*
 * Runs on the client to send starfighter controls and apply server state. Each tick, if field_1724
 * rides a SwbbStarfighterEntity and is its controlling passenger, tick packs the held keys and the
 * streaming-brake check into a bitmask. It hands that bitmask, with the current yaw, pitch and a
 * sequence number, to the sender installed through setSender. acceptState finds the named entity
 * in the client level and passes the payload on, flagging whether field_1724 controls it.
 */
package com.norbeno.client.vehicle;

import com.norbeno.entity.vehicle.SwbbStarfighterEntity;
import com.norbeno.network.StarfighterStatePayload;
import com.norbeno.network.VehicleControlPayload;

import java.util.function.Consumer;

import net.minecraft.class_1297;
import net.minecraft.class_310;

public final class StarfighterClient {
    /**
     * A no-op until setSender installs a real consumer, so controls built before then are dropped
     * silently.
     */
    private static Consumer<VehicleControlPayload> sender = payload -> {
    };
    private static int nextSequence = 1;

    private StarfighterClient() {
    }

    public static void setSender(Consumer<VehicleControlPayload> controlSender) {
        sender = controlSender;
    }

    public static void tick(class_310 minecraft) {
        if (minecraft.field_1724 == null
                || !(minecraft.field_1724.method_5854() instanceof SwbbStarfighterEntity fighter)
                || fighter.getControllingPassenger() != minecraft.field_1724) {
            return;
        }

        // Control bits: forward, back, left, right, boost (the sprint key), streaming brake
        int controls = 0;
        if (minecraft.field_1690.field_1894.method_1434()) {
            controls |= SwbbStarfighterEntity.THROTTLE_UP;
        }
        if (minecraft.field_1690.field_1881.method_1434()) {
            controls |= SwbbStarfighterEntity.THROTTLE_DOWN;
        }
        if (minecraft.field_1690.field_1913.method_1434()) {
            controls |= SwbbStarfighterEntity.BANK_LEFT;
        }
        if (minecraft.field_1690.field_1849.method_1434()) {
            controls |= SwbbStarfighterEntity.BANK_RIGHT;
        }
        if (minecraft.field_1690.field_1867.method_1434()) {
            controls |= SwbbStarfighterEntity.BOOST;
        }
        if (FlightRenderSupport.needsStreamingBrake(minecraft, fighter)) {
            controls |= SwbbStarfighterEntity.STREAMING_BRAKE;
        }

        float yaw = minecraft.field_1724.method_36454();
        float pitch = minecraft.field_1724.method_36455();
        // The sequence counts up and, after int overflow, runs through the negatives; when the
        // counter lands on 0 it skips to 1, so 0 is never sent.
        int sequence = nextSequence++;
        if (nextSequence == 0) {
            nextSequence = 1;
        }
        sender.accept(new VehicleControlPayload(controls, yaw, pitch, sequence));
    }

    public static void acceptState(StarfighterStatePayload payload) {
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1687 == null) {
            return;
        }
        // Unknown ids and entities that are not starfighters are ignored.
        class_1297 entity = minecraft.field_1687.method_8469(payload.entityId());
        if (entity instanceof SwbbStarfighterEntity fighter) {
            fighter.acceptAuthoritativeState(payload,
                    minecraft.field_1724 != null
                            && fighter.getControllingPassenger() == minecraft.field_1724);
        }
    }
}
