/*
 * Carries the player's yaw, pitch and velocity across a swap between a surface level and its
 * paired space level. begin records them from the current player and arms the restore; finish
 * writes them to the player it is given and disarms. During an active hyperdrive sequence, begin
 * takes a separate path that only sets a flag and logs diagnostics, without arming the restore.
 * State is static and shared, so begin and finish are expected as a pair around one swap.
 */
package com.norbeno.space.client;

import com.norbeno.client.vehicle.HyperdriveSequenceClient;
import com.norbeno.space.PlanetarySystems;

import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_5321;
import net.minecraft.class_638;
import net.minecraft.class_746;

public final class ClientTransitionSmoother {
    private static boolean armed;
    private static boolean hyperdriveTransition;
    private static float yaw;
    private static float pitch;
    private static class_243 velocity = class_243.field_1353;

    private ClientTransitionSmoother() {}

    /**
     * Returns true when the swap is handled here, either as a hyperdrive swap or as an armed
     * surface/space pair. Any other swap clears both flags and returns false.
     */
    public static boolean begin(class_638 oldLevel, class_638 newLevel) {
        if (HyperdriveSequenceClient.isActive()) {
            armed = false;
            hyperdriveTransition = true;
            HyperdriveSequenceClient.diagnostic(
                    "client level swap began {} -> {}",
                    oldLevel == null ? "none" : oldLevel.method_27983().method_29177(),
                    newLevel == null ? "none" : newLevel.method_27983().method_29177());
            return true;
        }
        hyperdriveTransition = false;
        if (oldLevel == null
                || newLevel == null
                || !isSpacePair(oldLevel.method_27983(), newLevel.method_27983())) {
            armed = false;
            return false;
        }
        class_310 minecraft = class_310.method_1551();
        class_746 player = minecraft.field_1724;
        if (player != null) {
            yaw = player.method_36454();
            pitch = player.method_36455();
            velocity = player.method_18798();
        }
        armed = true;
        return true;
    }

    /**
     * True for either kind of handled swap, not only the armed one.
     */
    public static boolean isArmed() {
        return armed || hyperdriveTransition;
    }

    public static boolean isHyperdriveTransition() {
        return hyperdriveTransition;
    }

    public static void finish(class_746 player) {
        if (hyperdriveTransition) {
            HyperdriveSequenceClient.diagnostic(
                    "client handleRespawn completed playerPresent={}", player != null);
        }
        // Restores only when begin armed. Both flags are cleared on every call, so a second finish
        // changes nothing.
        if (armed && player != null) {
            player.method_36456(yaw);
            player.method_36457(pitch);
            player.method_18799(velocity);
        }
        armed = false;
        hyperdriveTransition = false;
    }

    private static boolean isSpacePair(
            class_5321<class_1937> from,
            class_5321<class_1937> to
    ) {
        return PlanetarySystems.isSurfaceSpacePair(from, to);
    }
}
