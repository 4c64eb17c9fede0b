/*
 * Each client tick, while the local player is the bike's controlling passenger, reads four
 * movement keys into a bitmask. It applies the mask and the player's yaw to the bike locally and
 * sends the same values to the server. The sender does nothing until setSender installs one.
 */
package com.norbeno.client.vehicle;

import com.norbeno.entity.vehicle.SpeederBikeEntity;
import com.norbeno.network.VehicleControlPayload;

import java.util.function.Consumer;

import net.minecraft.class_310;
import net.minecraft.class_746;

/** Client prediction and control synchronization for the speeder bike. */
public final class SpeederBikeClient {
    private static Consumer<VehicleControlPayload> sender = payload -> {};

    private SpeederBikeClient() {
    }

    public static void setSender(Consumer<VehicleControlPayload> controlSender) {
        sender = controlSender;
    }

    public static void tick(class_310 minecraft) {
        class_746 player = minecraft.field_1724;
        // Passengers who are not controlling the bike send nothing.
        if (player == null || !(player.method_5854() instanceof SpeederBikeEntity bike) || bike.method_5642() != player) {
            return;
        }
        // Control bits: 1 forward, 2 backward, 4 left, 8 right.
        int controls = 0;
        if (minecraft.field_1690.field_1894.method_1434()) controls |= 1;
        if (minecraft.field_1690.field_1881.method_1434()) controls |= 2;
        if (minecraft.field_1690.field_1913.method_1434()) controls |= 4;
        if (minecraft.field_1690.field_1849.method_1434()) controls |= 8;
        float yaw = player.method_36454();
        // Applied locally as well as sent, so the client moves the bike this tick rather than only
        // after the server responds.
        bike.acceptControls(player, controls, yaw);
        // The third payload value is always 0 for the bike.
        sender.accept(new VehicleControlPayload(controls, yaw, 0.0F));
    }
}
