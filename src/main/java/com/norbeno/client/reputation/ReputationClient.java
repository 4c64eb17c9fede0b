/*
 * Keeps the client's last received reputation in a static field, opens the reputation screen on
 * key presses, and resets both on disconnect. The value starts neutral and is replaced whole by
 * accept.
 */
package com.norbeno.client.reputation;

import com.norbeno.client.SwbbKeyMappings;
import com.norbeno.client.screen.ReputationScreen;
import com.norbeno.reputation.Reputation;

import net.minecraft.class_310;

public final class ReputationClient {
    private static Reputation reputation = Reputation.neutral();

    private ReputationClient() {
    }

    public static Reputation reputation() {
        return reputation;
    }

    public static void accept(Reputation value) {
        reputation = value;
    }

    public static void tick(class_310 minecraft) {
        if (minecraft.field_1724 == null || minecraft.field_1687 == null) {
            return;
        }
        // Loops while the mapping reports a press, and the screen is opened only when no other
        // screen is set.
        while (SwbbKeyMappings.OPEN_REPUTATION.method_1436()) {
            if (minecraft.field_1755 == null && !minecraft.field_1724.method_7325()) {
                minecraft.method_1507(new ReputationScreen());
            }
        }
    }

    public static void disconnect(class_310 minecraft) {
        // Resetting to neutral keeps a previous connection's value from showing before new data
        // arrives through accept; the open screen is closed only if it is the reputation one.
        reputation = Reputation.neutral();
        if (minecraft.field_1755 instanceof ReputationScreen) {
            minecraft.method_1507(null);
        }
    }
}
