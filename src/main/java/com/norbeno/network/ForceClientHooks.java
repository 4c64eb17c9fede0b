/*
 * Gathers the client-side Force callbacks behind one replaceable static Handler: profile updates,
 * the power definition map, cast visuals, lightning visuals and lightning charge. The default
 * handler ignores all five, so events that arrive before setHandler are lost. Each on-method
 * forwards straight to the current handler.
 */
package com.norbeno.network;

import com.norbeno.force.ForcePowerDefinition;
import com.norbeno.force.ForceProgression;

import java.util.Map;

import net.minecraft.class_2960;

public final class ForceClientHooks {
    private static Handler handler = new Handler() {
        @Override
        public void profile(ForceProgression progression) {}

        @Override
        public void powers(Map<class_2960, ForcePowerDefinition> definitions) {}

        @Override
        public void visual(ForceCastVisualPayload payload) {}

        @Override
        public void lightningVisual(ForceLightningVisualPayload payload) {}

        @Override
        public void lightningCharge(float clientCharge) {}
    };

    private ForceClientHooks() {}

    public static void setHandler(Handler newHandler) {
        // Replaces the whole handler, so an implementation must supply all five methods. A null
        // handler makes every later on-call throw NullPointerException.
        handler = newHandler;
    }

    public static void onProfile(ForceProgression progression) {
        handler.profile(progression);
    }

    public static void onPowers(Map<class_2960, ForcePowerDefinition> definitions) {
        handler.powers(definitions);
    }

    public static void onVisual(ForceCastVisualPayload payload) {
        handler.visual(payload);
    }

    public static void onLightningVisual(ForceLightningVisualPayload payload) {
        handler.lightningVisual(payload);
    }

    public static void onLightningCharge(ForceLightningChargePayload payload) {
        // Only the float is passed on, so lightningCharge never sees the payload record itself.
        handler.lightningCharge(payload.charge());
    }

    public interface Handler {
        void profile(ForceProgression progression);

        void powers(Map<class_2960, ForcePowerDefinition> definitions);

        void visual(ForceCastVisualPayload payload);

        void lightningVisual(ForceLightningVisualPayload payload);

        void lightningCharge(float clientCharge);
    }
}
