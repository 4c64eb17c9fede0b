/*
 * Mirrors the server-announced hyperdrive phase on the client and counts ticks locally to drive
 * the warmup countdown, spool sounds, stall timeouts and overlay progress. accept applies
 * announcements and tick advances the counter. beginLoadingTransition and finishLoadingTransition
 * bracket the wait for the destination level; EXIT or IDLE announcements arriving during that wait
 * are held and then replayed as a locally timed EXIT. Once destination terrain is ready, an
 * arrival acknowledgement is sent for the player's root vehicle. All state is static and shared by
 * these calls, and reset returns it to IDLE.
 */
package com.norbeno.client.vehicle;

import com.norbeno.Constants;
import com.norbeno.client.screen.HyperdriveTransitionScreen;
import com.norbeno.network.HyperdriveArrivalReadyPayload;
import com.norbeno.space.hyperdrive.HyperdrivePhase;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3532;

/**
 * Client-only warmup, lock, and transition presentation for the starfighter
 * hyperdrive. Server packets only identify the current server-authoritative
 * phase; playback and overlays remain on the client.
 */
public final class HyperdriveSequenceClient {
    private static final int WARMUP_COLOR = 0xFF3B30;
    private static final class_2561 ALIGNING = class_2561.method_43471("gui.swbb.hyperdrive.aligning");
    private static final int TICKS_PER_SECOND = 20;
    /**
     * Grace after a phase's duration before the client gives up on it: 60 ticks by default, 200
     * for ALIGNING and 3200 for JUMP.
     */
    private static final int STALL_TICKS = TICKS_PER_SECOND * 3;
    private static final int ALIGN_STALL_TICKS = TICKS_PER_SECOND * 10;
    private static final int JUMP_STALL_TICKS = TICKS_PER_SECOND * 160;

    private static HyperdrivePhase phase = HyperdrivePhase.IDLE;
    private static int elapsedTicks;
    /**
     * -1 means no spool step has played in the current phase, so the first warmup tick always
     * plays one.
     */
    private static int lastSpoolStep = -1;
    private static boolean loadingTransition;
    /**
     * Set when an EXIT or IDLE announcement arrives during the receiving-level wait; consumed by
     * finishLoadingTransition.
     */
    private static boolean serverExitPending;
    private static boolean serverIdlePending;
    /**
     * True while the client runs an EXIT it started itself after loading; server IDLE
     * announcements are ignored until it ends.
     */
    private static boolean localExit;
    /**
     * 0 turns diagnostic logging off.
     */
    private static int diagnosticTraceId;
    private static long diagnosticStartedNanos;
    private static long loadingStartedNanos;
    private static boolean destinationTerrainReady;
    /**
     * Root vehicle already acknowledged for the current jump, so each one is acknowledged only
     * once.
     */
    private static UUID lastArrivalRootVehicleSent;
    private static Consumer<HyperdriveArrivalReadyPayload> arrivalReadySender = payload -> {};

    private HyperdriveSequenceClient() {
    }

    public static void setArrivalReadySender(Consumer<HyperdriveArrivalReadyPayload> sender) {
        arrivalReadySender = sender;
    }

    public static void accept(int phaseId, int serverElapsedTicks, int traceId) {
        HyperdrivePhase announced = HyperdrivePhase.byId(phaseId);
        // A repeated JUMP announcement refreshes the phase without restarting
        // the jump's arrival state, spool and overlay.
        boolean jumpReannouncement = announced == HyperdrivePhase.JUMP && phase == HyperdrivePhase.JUMP;
        // A new non-zero trace id restarts the timing baseline that diagnostic() prints.
        if (traceId != 0 && diagnosticTraceId != traceId) {
            diagnosticTraceId = traceId;
            diagnosticStartedNanos = System.nanoTime();
            loadingStartedNanos = 0L;
            diagnostic("client trace received; first phase={} serverElapsedTicks={}", announced, serverElapsedTicks);
        } else {
            diagnostic("phase announcement={} serverElapsedTicks={} localPhase={} localElapsedTicks={}",
                    announced, serverElapsedTicks, phase, elapsedTicks);
        }

        // EXIT is held while the receiving-level wait is active so the exit presentation does not
        // start before the destination is shown.
        if (loadingTransition && announced == HyperdrivePhase.EXIT) {
            serverExitPending = true;
            diagnostic("EXIT deferred until destination receiving screen is ready");
            return;
        }
        if (loadingTransition && announced == HyperdrivePhase.IDLE) {
            // Remember the abort; it is applied when the receiving-level wait finishes.
            serverIdlePending = true;
            diagnostic("IDLE abort received while destination receiving screen is active");
            class_310 minecraft = class_310.method_1551();
            if (minecraft.field_1755 instanceof HyperdriveTransitionScreen) minecraft.method_1507(null);
            return;
        }

        // Keeps a server IDLE from cutting short the client's own EXIT.
        if (localExit && announced == HyperdrivePhase.IDLE) return;

        phase = announced;
        // Clamps the server's count into 0..duration; e.g. 130 for a 100-tick phase becomes 100,
        // and -5 becomes 0.
        elapsedTicks = class_3532.method_15340(serverElapsedTicks, 0, announced.durationTicks());
        lastSpoolStep = -1;
        localExit = false;
        // A fresh jump clears any deferred announcements and arrival state left from an earlier
        // one.
        if (announced == HyperdrivePhase.JUMP && !jumpReannouncement) {
            serverExitPending = false;
            serverIdlePending = false;
            destinationTerrainReady = false;
            lastArrivalRootVehicleSent = null;
        }

        class_310 minecraft = class_310.method_1551();
        if (announced == HyperdrivePhase.JUMP && !jumpReannouncement) {
            playSpool(minecraft, 1.00F, 0.60F);
            minecraft.field_1705.method_1758(class_2561.method_43473(), false);
        } else if (announced == HyperdrivePhase.ALIGNING) {
            minecraft.field_1705.method_1758(ALIGNING.method_27661().method_54663(WARMUP_COLOR), false);
            playSpool(minecraft, 0.86F, 1.25F);
        } else if (announced == HyperdrivePhase.IDLE) {
            minecraft.field_1705.method_1758(class_2561.method_43473(), false);
            diagnostic("client sequence reached IDLE");
            // Called after the log line, because diagnostic() stops logging once the trace id is
            // 0.
            clearDiagnostics();
        }
    }

    public static void tick(class_310 minecraft) {
        // Nothing advances in IDLE or while minecraft.method_1493() is true.
        if (phase == HyperdrivePhase.IDLE || minecraft.method_1493()) return;

        // The arrival acknowledgement is retried every tick and sent once per root vehicle.
        if (phase == HyperdrivePhase.WARMUP && elapsedTicks < phase.durationTicks()) tickWarmup(minecraft);
        sendArrivalReadyIfPossible(minecraft);

        ++elapsedTicks;
        // A locally started EXIT ends itself once its full duration has elapsed, because no server
        // announcement will close it.
        if (localExit && phase == HyperdrivePhase.EXIT && elapsedTicks >= phase.durationTicks()) {
            reset();
            minecraft.field_1705.method_1758(class_2561.method_43473(), false);
            return;
        }

        // Phases time out after their duration plus a grace period, except
        // while the receiving-level wait is still active.
        int stallLimit = switch (phase) {
            case ALIGNING -> ALIGN_STALL_TICKS;
            case JUMP -> JUMP_STALL_TICKS;
            default -> STALL_TICKS;
        };
        // Timed out when elapsed exceeds duration plus grace; e.g. an ALIGNING phase of 40 ticks
        // resets at tick 241.
        if (!loadingTransition && elapsedTicks > phase.durationTicks() + stallLimit) {
            diagnostic("client phase timed out phase={} elapsedTicks={} grace={}",
                    phase, elapsedTicks, stallLimit);
            reset();
            minecraft.field_1705.method_1758(class_2561.method_43473(), false);
        }
    }

    private static void tickWarmup(class_310 minecraft) {
        int remaining = phase.durationTicks() - elapsedTicks;
        // Ceiling division with a floor of 1: 21 remaining ticks shows 2 seconds, 20 shows 1, and
        // 0 still shows 1.
        int seconds = Math.max(1, (remaining + TICKS_PER_SECOND - 1) / TICKS_PER_SECOND);
        minecraft.field_1705.method_1758(
                class_2561.method_43469("gui.swbb.hyperdrive.warmup", new Object[]{seconds}).method_54663(WARMUP_COLOR),
                false);

        // Replay the spool cue once per second with rising volume and pitch.
        int step = elapsedTicks / TICKS_PER_SECOND;
        if (step != lastSpoolStep) {
            lastSpoolStep = step;
            // Step 0 plays at volume 0.30 and pitch 0.85, step 2 at 0.86 and 1.25.
            playSpool(minecraft, 0.30F + step * 0.28F, 0.85F + step * 0.20F);
        }
    }

    private static void playSpool(class_310 minecraft, float volume, float pitch) {
        minecraft.method_1483().method_4873(class_1109.method_4757(class_3417.field_17605, pitch, volume));
    }

    public static HyperdrivePhase phase() {
        return phase;
    }

    public static boolean isActive() {
        return phase != HyperdrivePhase.IDLE;
    }

    public static boolean isLocked() {
        return phase.locksPilot();
    }

    public static boolean isJumping() {
        return phase == HyperdrivePhase.JUMP;
    }

    public static void beginLoadingTransition() {
        // A repeated begin keeps the original start time, so the logged wait covers the whole
        // transition.
        if (!loadingTransition) {
            loadingStartedNanos = System.nanoTime();
            diagnostic("destination receiving-level wait started");
        } else {
            diagnostic("destination receiving-level screen replaced while wait remains active");
        }
        loadingTransition = true;
    }

    public static void finishLoadingTransition(boolean terrainReady) {
        if (!loadingTransition) return;
        diagnostic("destination receiving-level wait finished in {} ms; terrainReady={} exitPending={} idlePending={}",
                loadingStartedNanos == 0L ? -1L : elapsedMillis(loadingStartedNanos), terrainReady,
                serverExitPending, serverIdlePending);
        loadingTransition = false;
        destinationTerrainReady = terrainReady;
        sendArrivalReadyIfPossible(class_310.method_1551());
        // Caps the JUMP counter at the duration, so the stall grace is counted from there and the
        // time spent loading does not use it up.
        if (phase == HyperdrivePhase.JUMP) elapsedTicks = Math.min(elapsedTicks, phase.durationTicks());
        // A deferred EXIT or IDLE becomes a local EXIT starting at tick 0; tick() then resets once
        // that EXIT's duration passes.
        if (serverExitPending || serverIdlePending) {
            phase = HyperdrivePhase.EXIT;
            elapsedTicks = 0;
            lastSpoolStep = -1;
            localExit = true;
        }
        serverExitPending = false;
        serverIdlePending = false;
    }

    private static void sendArrivalReadyIfPossible(class_310 minecraft) {
        if (!destinationTerrainReady || minecraft.field_1687 == null || minecraft.field_1724 == null) return;
        UUID rootVehicle = minecraft.field_1724.method_5668().method_5667();
        // The root vehicle's UUID is compared, so boarding a different vehicle after arrival
        // triggers a new acknowledgement.
        if (rootVehicle.equals(lastArrivalRootVehicleSent)) return;
        lastArrivalRootVehicleSent = rootVehicle;
        arrivalReadySender.accept(new HyperdriveArrivalReadyPayload(
                minecraft.field_1687.method_27983().method_29177(), rootVehicle));
        diagnostic("destination-ready acknowledgement sent for {} rootVehicle={}",
                minecraft.field_1687.method_27983().method_29177(), rootVehicle);
    }

    public static float progress(float partialTick) {
        int duration = phase.durationTicks();
        if (duration <= 0) return 0.0F;
        // Fraction of the current phase, clamped to 0..1; e.g. 30 ticks plus 0.5 of a 60-tick
        // phase gives about 0.51.
        return class_3532.method_15363((elapsedTicks + partialTick) / duration, 0.0F, 1.0F);
    }

    public static void reset() {
        diagnostic("client sequence reset phase={} elapsedTicks={} loading={}",
                phase, elapsedTicks, loadingTransition);
        phase = HyperdrivePhase.IDLE;
        elapsedTicks = 0;
        lastSpoolStep = -1;
        loadingTransition = false;
        serverExitPending = false;
        serverIdlePending = false;
        localExit = false;
        destinationTerrainReady = false;
        lastArrivalRootVehicleSent = null;
        clearDiagnostics();
    }

    /** Silently ends transient client UI/state without playing the return spool. */
    public static void disconnect(class_310 minecraft) {
        reset();
        if (minecraft.field_1755 instanceof HyperdriveTransitionScreen) minecraft.method_1507(null);
        minecraft.field_1705.method_1758(class_2561.method_43473(), false);
    }

    public static void diagnostic(String message, Object... arguments) {
        // Logging happens only while a server trace is active.
        if (diagnosticTraceId == 0) return;
        // Prefix the trace id and the client-side elapsed time.
        Object[] prefixed = new Object[arguments.length + 2];
        prefixed[0] = diagnosticTraceId;
        prefixed[1] = elapsedMillis(diagnosticStartedNanos);
        System.arraycopy(arguments, 0, prefixed, 2, arguments.length);
        // The trace id and elapsed milliseconds fill the first two placeholders, ahead of the
        // caller's arguments.
        Constants.LOG.info("[hyperspace-debug][client][trace {}][+{} ms] " + message, prefixed);
    }

    private static long elapsedMillis(long startedNanos) {
        return (System.nanoTime() - startedNanos) / 1_000_000L;
    }

    private static void clearDiagnostics() {
        diagnosticTraceId = 0;
        diagnosticStartedNanos = 0L;
        loadingStartedNanos = 0L;
    }
}
