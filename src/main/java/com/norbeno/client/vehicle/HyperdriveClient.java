/*
 * Each client tick advances the hyperdrive sequence and shows a prompt once when the player
 * becomes eligible. A key press opens the destination screen, and that screen is closed as soon as
 * the pilot is locked or no longer eligible. jump() forwards the chosen system and destination
 * through the sender set by setSender, which does nothing until one is installed.
 */
package com.norbeno.client.vehicle;

import com.norbeno.client.SwbbKeyMappings;
import com.norbeno.client.screen.HyperdriveScreen;
import com.norbeno.network.HyperdriveJumpPayload;
import com.norbeno.space.hyperdrive.HyperdriveEligibility;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/** Client handling for the hyperdrive prompt, destination screen and jump requests. */
public final class HyperdriveClient {
    private static final int PROMPT_COLOR = 0x55CCFF;
    private static Consumer<HyperdriveJumpPayload> sender = payload -> {};
    /**
     * Eligibility from the previous tick, so the prompt appears only on a false-to-true change and
     * is not repeated every tick.
     */
    private static boolean wasEligible;

    private HyperdriveClient() {
    }

    public static void setSender(Consumer<HyperdriveJumpPayload> jumpSender) {
        sender = jumpSender;
    }

    public static void tick(class_310 minecraft) {
        // The sequence ticks first so that locked reflects the phase as of this tick.
        HyperdriveSequenceClient.tick(minecraft);
        boolean locked = HyperdriveSequenceClient.isLocked();
        boolean eligible = isAvailable(minecraft);
        if (eligible && !wasEligible && !locked) {
            minecraft.field_1705.method_1758(class_2561.method_43469("gui.swbb.hyperdrive.prompt",
                    new Object[]{SwbbKeyMappings.OPEN_HYPERDRIVE.method_16007()}).method_54663(PROMPT_COLOR), false);
        }
        wasEligible = eligible;

        // Drains every queued press; the screen opens only if no other screen is showing.
        while (SwbbKeyMappings.OPEN_HYPERDRIVE.method_1436()) {
            if (minecraft.field_1755 == null && eligible && !locked) minecraft.method_1507(new HyperdriveScreen());
        }
        // Runs after the key loop, so it also closes a screen opened on this same tick if the
        // pilot is locked or ineligible.
        if (minecraft.field_1755 instanceof HyperdriveScreen && (locked || !isAvailable(minecraft))) minecraft.method_1507(null);
    }

    public static boolean isAvailable(class_310 minecraft) {
        return minecraft.field_1724 != null && HyperdriveEligibility.canUse(minecraft.field_1724);
    }

    public static void jump(class_2960 system, class_2960 destination) {
        sender.accept(new HyperdriveJumpPayload(system, destination));
    }
}
