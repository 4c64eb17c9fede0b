/*
 * Lists the hyperdrive phases with their durations in server ticks; WARMUP, ALIGNING and JUMP lock
 * the pilot, and byId maps any out-of-range ordinal to IDLE.
 */
package com.norbeno.space.hyperdrive;

public enum HyperdrivePhase {
    IDLE(0),
    WARMUP(60),
    ALIGNING(20),
    JUMP(30),
    EXIT(20);

    private static final HyperdrivePhase[] VALUES = values();
    private final int durationTicks;

    HyperdrivePhase(int durationTicks) {
        this.durationTicks = durationTicks;
    }

    public int durationTicks() {
        return durationTicks;
    }

    public boolean locksPilot() {
        return this == WARMUP || this == ALIGNING || this == JUMP;
    }

    public static HyperdrivePhase byId(int id) {
        return id >= 0 && id < VALUES.length ? VALUES[id] : IDLE;
    }
}
