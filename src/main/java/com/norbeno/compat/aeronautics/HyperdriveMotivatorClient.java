/*
 * Opens the hyperdrive map screen on the client and reports whether it did. It refuses when
 * another screen is already open, when a hyperdrive sequence holds the lock, or when the
 * hyperdrive is not available to this client.
 */
package com.norbeno.compat.aeronautics;

import com.norbeno.client.screen.HyperdriveScreen;
import com.norbeno.client.vehicle.HyperdriveClient;
import com.norbeno.client.vehicle.HyperdriveSequenceClient;

import net.minecraft.client.Minecraft;

final class HyperdriveMotivatorClient {
    private HyperdriveMotivatorClient() {
    }

    static boolean openHyperdriveMap() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.screen != null || HyperdriveSequenceClient.isLocked() || !HyperdriveClient.isAvailable(minecraft)) {
            return false;
        }
        minecraft.setScreen(new HyperdriveScreen());
        return true;
    }
}
