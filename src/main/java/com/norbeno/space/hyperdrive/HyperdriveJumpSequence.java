/*
 * Runs each vessel's hyperdrive jump as a server-ticked state machine keyed by vessel id, with at
 * most one sequence per vessel. start() checks travel permission, opens a destination preload and
 * announces WARMUP. tick() moves each sequence through WARMUP, an optional ALIGNING hold that
 * lasts until the preload is ready, JUMP with a single transfer, and EXIT. It drops any sequence
 * whose pilot is gone or no longer resolves to the same vessel. Phase changes go to the vessel's
 * participants through the installed PhaseSender, and close() releases the preload when a sequence
 * transfers or ends.
 */
package com.norbeno.space.hyperdrive;

import com.norbeno.Constants;
import com.norbeno.space.SpaceTravelManager;
import com.norbeno.space.transfer.DestinationPreloader;
import com.norbeno.space.vessel.SpaceVessel;
import com.norbeno.space.vessel.SpaceVessels;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/** Server-side authority for a pilot-lock sequence and its single vessel transfer. */
public final class HyperdriveJumpSequence {
    /** Longest alignment hold before the jump is aborted. */
    private static final int MAX_ALIGN_TICKS = 400;
    /**
     * The transfer runs on the first JUMP tick that begins with elapsedTicks at 10, which falls
     * inside JUMP's 30-tick duration.
     */
    private static final int JUMP_TRANSFER_DELAY_TICKS = 10;
    /**
     * While JUMP is held at the arrival gate, the phase is sent again each time ageTicks reaches a
     * multiple of this value.
     */
    private static final int JUMP_REANNOUNCE_TICKS = 20;
    /**
     * The map is keyed by vessel id, which is what limits each vessel to one sequence; it is read
     * and changed without synchronisation.
     */
    private static final Map<UUID, Sequence> SEQUENCES = new HashMap<>();
    /**
     * The default sender drops every message until setSender installs a real one.
     */
    private static PhaseSender sender = (player, phase, elapsedTicks, traceId) -> { };

    private HyperdriveJumpSequence() {
    }

    public interface PhaseSender {
        void send(class_3222 player, HyperdrivePhase phase, int elapsedTicks, int traceId);
    }

    public static void setSender(PhaseSender phaseSender) {
        sender = phaseSender;
    }

    /** Starts a phase sequence and preloads the destination. Returns true if accepted. */
    public static boolean start(class_3222 player, class_2960 systemId, class_2960 destinationId) {
        SpaceVessel vessel = SpaceVessels.resolve(player);
        UUID vesselId = vessel.id();
        // A second request for a vessel that already has a sequence is refused before any preload
        // is opened.
        if (SEQUENCES.containsKey(vesselId)
                || !SpaceTravelManager.canHyperdriveJump(player, systemId, destinationId)) {
            return false;
        }
        HyperdriveDiagnostics.Trace trace = HyperdriveDiagnostics.begin();

        DestinationPreloader preloader = SpaceTravelManager.openHyperdrivePreload(player, systemId, destinationId);
        // This is a snapshot of the vessel's players at start; syncParticipants reconciles it on
        // each tick until the transfer.
        Set<UUID> participants = vessel.players().stream()
                .map(class_1297::method_5667)
                .collect(Collectors.toSet());
        Sequence sequence = new Sequence(player.method_5667(), participants, systemId, destinationId, preloader, trace);
        SEQUENCES.put(vesselId, sequence);
        HyperdriveDiagnostics.log(trace,
                "jump requested pilot={} vessel={} target={}/{} source={} preload={} ready={}/{}",
                player.method_7334().getName(), vesselId, systemId, destinationId,
                player.method_37908().method_27983().method_29177(), preloader == null ? "none" : preloader.center(),
                preloader == null ? 0 : preloader.readyChunkCount(),
                preloader == null ? 0 : preloader.totalChunkCount());
        // announce() goes through participantIds, so WARMUP reaches every player aboard and not
        // just the pilot.
        sequence.announce(player.field_13995, HyperdrivePhase.WARMUP, 0);
        return true;
    }

    public static void tick(MinecraftServer server) {
        if (SEQUENCES.isEmpty()) {
            return;
        }
        // An explicit iterator lets finished sequences be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<UUID, Sequence>> iterator = SEQUENCES.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Sequence> entry = iterator.next();
            Sequence sequence = entry.getValue();
            class_3222 player = server.method_3760().method_14602(sequence.pilotId);
            // When the pilot lookup fails or the method_31481 flag is set, participants get IDLE,
            // the preload is released and the entry is removed.
            if (player == null || player.method_31481()) {
                HyperdriveDiagnostics.log(sequence.trace, "aborted: pilot disconnected or was removed");
                sequence.announce(server, HyperdrivePhase.IDLE, 0);
                sequence.close();
                iterator.remove();
                continue;
            }
            // The vessel check runs only before the transfer; once the transfer has happened, a
            // change in the pilot's vessel id no longer aborts the sequence.
            if (!sequence.transferred && !SpaceVessels.resolve(player).id().equals(entry.getKey())) {
                HyperdriveDiagnostics.log(sequence.trace, "aborted: pilot no longer resolves to vessel {}", entry.getKey());
                sequence.announce(server, HyperdrivePhase.IDLE, 0);
                sequence.close();
                iterator.remove();
                continue;
            }
            // Every path that returns false from Sequence.tick has already announced IDLE, so only
            // cleanup and removal are left here.
            if (!sequence.tick(player)) {
                sequence.close();
                iterator.remove();
            }
        }
    }

    /**
     * This is a linear scan: a player is locked only while listed as a participant of a sequence
     * in WARMUP, ALIGNING or JUMP.
     */
    public static boolean isLocked(class_1657 player) {
        return SEQUENCES.values().stream().anyMatch(sequence ->
                sequence.participantIds.contains(player.method_5667()) && sequence.phase.locksPilot());
    }

    public static void forget(class_3222 player) {
        // For a sequence the player pilots, participants get IDLE and the preload is released
        // before the entry is dropped; in any other sequence the player is only removed from the
        // participants.
        SEQUENCES.values().removeIf(sequence -> {
            UUID playerId = player.method_5667();
            if (!sequence.pilotId.equals(playerId)) {
                sequence.participantIds.remove(playerId);
                return false;
            }
            sequence.announce(player.field_13995, HyperdrivePhase.IDLE, 0);
            sequence.close();
            return true;
        });
    }

    public static void shutdown(MinecraftServer server) {
        // Releases every preload without announcing IDLE, then empties the map.
        SEQUENCES.values().forEach(Sequence::close);
        SEQUENCES.clear();
    }

    private static final class Sequence {
        private final UUID pilotId;
        private final Set<UUID> participantIds;
        private final class_2960 systemId;
        private final class_2960 destinationId;
        private final HyperdriveDiagnostics.Trace trace;
        private DestinationPreloader preloader;
        private HyperdrivePhase phase = HyperdrivePhase.WARMUP;
        /**
         * elapsedTicks counts ticks in the current phase and is reset at each change; alignTicks
         * counts only the ALIGNING hold toward MAX_ALIGN_TICKS; ageTicks counts the whole sequence
         * and drives polling, re-announcing and logs.
         */
        private int elapsedTicks;
        private int alignTicks;
        private int ageTicks;
        private boolean transferred;
        /**
         * transferred stops a second transfer; arrivalGated records whether an arrival was pending
         * right after the transfer, and if so JUMP is held until that arrival is ready.
         */
        private boolean arrivalGated;

        private Sequence(
                UUID pilotId,
                Set<UUID> participantIds,
                class_2960 systemId,
                class_2960 destinationId,
                DestinationPreloader preloader,
                HyperdriveDiagnostics.Trace trace
        ) {
            this.pilotId = pilotId;
            // The set is copied because syncParticipants and performTransfer change it.
            this.participantIds = new HashSet<>(participantIds);
            this.systemId = systemId;
            this.destinationId = destinationId;
            this.preloader = preloader;
            this.trace = trace;
        }

        private boolean tick(class_3222 player) {
            ageTicks++;
            // Membership follows the vessel only until the transfer; after that, participantIds is
            // the set that performTransfer pruned.
            if (!transferred) {
                syncParticipants(player);
            }
            if (trace.enabled() && ageTicks % 20 == 0
                    && (phase == HyperdrivePhase.WARMUP || phase == HyperdrivePhase.ALIGNING)) {
                logPreloadProgress("poll");
            }
            // Eligibility is checked again in WARMUP and ALIGNING but not in JUMP, since after the
            // transfer the pilot may be outside a space dimension, where canUse returns false.
            if (phase.locksPilot() && phase != HyperdrivePhase.JUMP && !HyperdriveEligibility.canUse(player)) {
                HyperdriveDiagnostics.log(trace, "aborted in phase {}: eligibility lost", phase);
                announce(player.field_13995, HyperdrivePhase.IDLE, 0);
                return false;
            }

            // alignTicks is incremented before the readiness check, so the 400th ALIGNING tick
            // aborts even if the preload became ready on that same tick.
            if (phase == HyperdrivePhase.ALIGNING && ++alignTicks >= MAX_ALIGN_TICKS) {
                Constants.LOG.warn("Hyperdrive destination {}/{} was not send-ready after {} ticks; aborting without transferring",
                        systemId, destinationId, alignTicks);
                logPreloadProgress("alignment timeout");
                announce(player.field_13995, HyperdrivePhase.IDLE, 0);
                return false;
            }
            // Readiness is checked on every hold tick, so the jump starts as soon as the preload
            // is ready rather than when the 20-tick ALIGNING duration ends.
            if (phase == HyperdrivePhase.ALIGNING && destinationReady()) {
                logPreloadProgress("alignment ready");
                return beginJump(player);
            }

            if (phase == HyperdrivePhase.JUMP) {
                // A failed transfer has already announced IDLE, so returning false here only ends
                // the sequence.
                if (!transferred && elapsedTicks >= JUMP_TRANSFER_DELAY_TICKS && !performTransfer(player)) {
                    return false;
                }
                // With an arrival gate, this branch returns before the elapsedTicks increment,
                // which freezes the JUMP timer until the arrival is ready or gone.
                if (arrivalGated) {
                    if (!SpaceTravelManager.hasHyperdriveArrival(player)) {
                        HyperdriveDiagnostics.log(trace,
                                "arrival gate cancelled or timed out; aborting sequence without completion");
                        announce(player.field_13995, HyperdrivePhase.IDLE, 0);
                        return false;
                    }
                    if (!SpaceTravelManager.isHyperdriveArrivalReady(player)) {
                        // ageTicks is used here because elapsedTicks stays frozen while the gate
                        // holds.
                        if (ageTicks % JUMP_REANNOUNCE_TICKS == 0) {
                            announce(player.field_13995, phase, elapsedTicks);
                        }
                        return true;
                    }
                    // Once the arrival is ready, EXIT starts at 0 and runs its normal 20 ticks
                    // through the timer below.
                    SpaceTravelManager.completeHyperdriveArrival(player);
                    phase = HyperdrivePhase.EXIT;
                    elapsedTicks = 0;
                    HyperdriveDiagnostics.log(trace, "client destination ready; server entering EXIT and releasing vessel");
                    announce(player.field_13995, phase, 0);
                    return true;
                }
            }

            // Phases advance by duration: WARMUP lasts 60, so the switch runs on the 60th tick
            // after it began.
            if (++elapsedTicks < phase.durationTicks()) {
                return true;
            }
            elapsedTicks = 0;
            switch (phase) {
                case WARMUP -> {
                    // If the preload is ready when WARMUP ends, ALIGNING is skipped entirely.
                    if (!destinationReady()) {
                        phase = HyperdrivePhase.ALIGNING;
                        alignTicks = 0;
                        logPreloadProgress("warmup complete; entering alignment hold");
                        announce(player.field_13995, phase, 0);
                    } else {
                        logPreloadProgress("warmup complete; destination ready");
                        return beginJump(player);
                    }
                }
                // When an ALIGNING period elapses, the hold is only announced again; the sequence
                // leaves ALIGNING only through readiness or the 400-tick cap.
                case ALIGNING -> announce(player.field_13995, phase, 0);
                case JUMP -> {
                    // This covers the ungated path, where the transfer normally already ran at
                    // elapsed 10, so usually only the switch to EXIT happens here.
                    if (!transferred && !performTransfer(player)) {
                        return false;
                    }
                    phase = HyperdrivePhase.EXIT;
                    HyperdriveDiagnostics.log(trace, "server phase JUMP complete; entering EXIT");
                    announce(player.field_13995, phase, 0);
                }
                case IDLE, EXIT -> {
                    HyperdriveDiagnostics.log(trace, "sequence complete after {} server ticks", ageTicks);
                    announce(player.field_13995, HyperdrivePhase.IDLE, 0);
                    return false;
                }
            }
            return true;
        }

        private boolean destinationReady() {
            // A null preloader counts as ready, so a jump without a preload never enters the
            // alignment hold.
            return preloader == null || preloader.isReadyForArrival();
        }

        /**
         * Always returns true, which lets tick() return its result directly as "keep running".
         */
        private boolean beginJump(class_3222 player) {
            phase = HyperdrivePhase.JUMP;
            elapsedTicks = 0;
            HyperdriveDiagnostics.log(trace,
                    "beginning JUMP corridor after {} ticks (alignment {} ticks)", ageTicks, alignTicks);
            announce(player.field_13995, phase, 0);
            return true;
        }

        private boolean performTransfer(class_3222 player) {
            HyperdriveDiagnostics.log(trace, "performing server transfer {} ticks into JUMP", elapsedTicks);
            boolean jumped = SpaceTravelManager.hyperdriveJump(
                    player, systemId, destinationId, preloader, trace);
            // The preload is released right after the attempt whether it succeeded or not; later
            // close() calls do nothing because preloader is then null.
            close();
            if (!jumped) {
                HyperdriveDiagnostics.log(trace, "server transfer refused or did not start");
                announce(player.field_13995, HyperdrivePhase.IDLE, 0);
                return false;
            }
            transferred = true;
            // Participants who are not in the pilot's new dimension get IDLE and are dropped; the
            // loop walks a copy because it changes the set.
            class_5321<class_1937> destination = player.method_51469().method_27983();
            for (UUID participantId : new HashSet<>(participantIds)) {
                class_3222 participant = player.field_13995.method_3760().method_14602(participantId);
                if (participant == null || !participant.method_51469().method_27983().equals(destination)) {
                    if (participant != null) {
                        sender.send(participant, HyperdrivePhase.IDLE, 0, trace.id());
                    }
                    participantIds.remove(participantId);
                }
            }
            // Checked only once: an arrival pending right after the transfer puts JUMP into the
            // gated wait above.
            arrivalGated = SpaceTravelManager.hasHyperdriveArrival(player);
            return true;
        }

        private void syncParticipants(class_3222 pilot) {
            // Players who left the vessel get IDLE and are dropped; newcomers get the current
            // phase and elapsed ticks so they join partway through.
            Set<UUID> current = SpaceVessels.resolve(pilot).players().stream()
                    .map(class_1297::method_5667)
                    .collect(Collectors.toSet());
            for (UUID previous : new HashSet<>(participantIds)) {
                if (current.contains(previous)) {
                    continue;
                }
                class_3222 removed = pilot.field_13995.method_3760().method_14602(previous);
                if (removed != null) {
                    sender.send(removed, HyperdrivePhase.IDLE, 0, trace.id());
                }
                participantIds.remove(previous);
            }
            for (UUID added : current) {
                // add() returns false for players already tracked, so only new members are
                // messaged.
                if (!participantIds.add(added)) {
                    continue;
                }
                class_3222 joined = pilot.field_13995.method_3760().method_14602(added);
                if (joined != null) {
                    sender.send(joined, phase, elapsedTicks, trace.id());
                }
            }
        }

        private void announce(net.minecraft.server.MinecraftServer server, HyperdrivePhase phase, int elapsedTicks) {
            for (UUID participantId : participantIds) {
                class_3222 participant = server.method_3760().method_14602(participantId);
                // Participants with no lookup result, or with method_31481 set, are skipped but
                // stay in the set.
                if (participant != null && !participant.method_31481()) {
                    sender.send(participant, phase, elapsedTicks, trace.id());
                }
            }
        }

        private void close() {
            // Clearing the field makes close() idempotent, since a second call skips the release.
            if (preloader != null) {
                HyperdriveDiagnostics.log(trace, "releasing preload ticket at {} ready={}/{}",
                        preloader.center(), preloader.readyChunkCount(), preloader.totalChunkCount());
                preloader.close();
                preloader = null;
            }
        }

        private void logPreloadProgress(String event) {
            HyperdriveDiagnostics.log(trace, "{} phase={} serverTicks={} ready={}/{} center={}",
                    event, phase, ageTicks, preloader == null ? 0 : preloader.readyChunkCount(),
                    preloader == null ? 0 : preloader.totalChunkCount(),
                    preloader == null ? "none" : preloader.center());
        }
    }
}
