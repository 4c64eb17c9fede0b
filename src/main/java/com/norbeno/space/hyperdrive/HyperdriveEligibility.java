package com.norbeno.space.hyperdrive;

import com.norbeno.space.PlanetarySystems;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

/** Decides whether a player may use the hyperdrive. */
public final class HyperdriveEligibility {
    private HyperdriveEligibility() {
    }

    /** Result of an optional integration's hyperdrive policy. */
    public enum ExternalResult {
        /** The integration has no opinion; continue to the built-in vehicle rule. */
        NOT_APPLICABLE,

        /** Permit while in space, without the vehicle rule. */
        ALLOW,

        /** Permit in any dimension. */
        ALLOW_ANYWHERE,

        /** Deny regardless of vehicle. */
        DENY
    }

    /**
     * Optional policy hook provided by integration modules. A provider may reserve
     * capacity through {@link #commitJump} and release it through {@link #refundJump}.
     */
    @FunctionalInterface
    public interface ExternalProvider {
        ExternalResult evaluate(class_1657 player);

        /** Reserve external capacity before transfer. Returning false refuses the jump. */
        default boolean commitJump(class_3222 player) {
            return true;
        }

        /** Release the reservation if the transfer does not start. */
        default void refundJump(class_3222 player) {
        }
    }

    public static final class_6862<class_1299<?>> CAPABLE_VEHICLES =
            class_6862.method_40092(class_7924.field_41266, SwbbIds.id("hyperdrive_capable"));

    /**
     * The default provider has no opinion, so the built-in vehicle rule decides; commit and refund
     * stay no-ops.
     */
    private static ExternalProvider externalProvider =
            player -> ExternalResult.NOT_APPLICABLE;

    /**
     * Replaces any earlier provider; only one is active at a time.
     */
    public static void setExternalProvider(ExternalProvider provider) {
        externalProvider = provider;
    }

    /**
     * ALLOW_ANYWHERE is checked before the dimension. ALLOW and DENY apply only while in space.
     */
    public static boolean canUse(class_1657 player) {
        ExternalResult externalResult = externalProvider.evaluate(player);
        if (externalResult == ExternalResult.ALLOW_ANYWHERE) {
            return true;
        }
        if (!PlanetarySystems.isSpace(player.method_37908().method_27983())) {
            return false;
        }
        if (externalResult != ExternalResult.NOT_APPLICABLE) {
            return externalResult == ExternalResult.ALLOW;
        }
        // The vehicle rule needs a ridden vehicle whose type is in CAPABLE_VEHICLES and whose
        // method_5642 returns this player.
        class_1297 vehicle = player.method_5854();
        return vehicle != null
                && vehicle.method_5864().method_40124().method_40220(CAPABLE_VEHICLES)
                && vehicle.method_5642() == player;
    }

    /**
     * Forwards to the current provider; each successful commit should be paired with a refund if
     * the transfer does not start.
     */
    public static boolean commitJump(class_3222 player) {
        return externalProvider.commitJump(player);
    }

    public static void refundJump(class_3222 player) {
        externalProvider.refundJump(player);
    }
}
