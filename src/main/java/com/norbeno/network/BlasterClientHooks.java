/*
 * Holds one replaceable recoil callback in a static field. setRecoilHandler installs it, and
 * onRecoil forwards the pitch and yaw kicks to it; until a handler is set, calls do nothing.
 */
package com.norbeno.network;

public final class BlasterClientHooks {
    private static RecoilHandler recoilHandler = (pitch, yaw) -> {};

    private BlasterClientHooks() {}

    public static void setRecoilHandler(RecoilHandler handler) {
        BlasterClientHooks.recoilHandler = handler;
    }

    public static void onRecoil(float pitchKick, float yawKick) {
        recoilHandler.apply(pitchKick, yawKick);
    }

    public interface RecoilHandler {
        void apply(float pitchKick, float yawKick);
    }
}
