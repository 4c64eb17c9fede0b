/*
 * Forwards hyperdrive phase updates to one static PhaseHandler as a phase number, elapsed ticks
 * and a trace id. The handler does nothing until setPhaseHandler installs another one.
 */
package com.norbeno.network;

public final class HyperdriveClientHooks {
    private static PhaseHandler phaseHandler = (phase, elapsed, trace) -> {};

    private HyperdriveClientHooks() {}

    public static void setPhaseHandler(PhaseHandler handler) {
        HyperdriveClientHooks.phaseHandler = handler;
    }

    public static void onPhase(int phase, int elapsedTicks, int traceId) {
        phaseHandler.apply(phase, elapsedTicks, traceId);
    }

    public interface PhaseHandler {
        void apply(int phase, int elapsedTicks, int traceId);
    }
}
