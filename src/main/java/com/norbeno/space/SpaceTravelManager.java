/*
 * Moves vessels between planet surfaces and space dimensions and runs hyperdrive jumps, keeping
 * travel state per vessel id. The server calls tick once per tick: it first advances pending
 * hyperdrive arrival holds and view-distance ramps, then resolves each live player's vessel once.
 * It compares that vessel's vertical motion with the planet's boundary heights, preloads the
 * predicted destination chunks, and transfers the vessel once a boundary is crossed. Last, it
 * drops sessions that have gone unseen. A hyperdrive jump needs openHyperdrivePreload, then
 * hyperdriveJump; a jump to another dimension holds the vessel until each arrived client
 * acknowledges through handleHyperdriveArrivalReady and completeHyperdriveArrival releases it. All
 * state sits in unsynchronized static collections, and forget and shutdown release it.
 */
package com.norbeno.space;

import com.norbeno.Constants;
import com.norbeno.advancement.SwbbAdvancements;
import com.norbeno.space.hyperdrive.HyperdriveDiagnostics;
import com.norbeno.space.hyperdrive.HyperdriveEligibility;
import com.norbeno.space.hyperdrive.HyperdriveSystemDefinition;
import com.norbeno.space.hyperdrive.HyperdriveSystemManager;
import com.norbeno.space.transfer.DestinationPreloader;
import com.norbeno.space.vessel.SpaceVessel;
import com.norbeno.space.vessel.SpaceVessels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_1297;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Server-authoritative owner of multi-stage celestial travel.
 *
 * <p>Destinations are preloaded as a vessel approaches a transition boundary, and the vessel is
 * transferred once the boundary is crossed.</p>
 */
public final class SpaceTravelManager {
    /**
     * Travel state per vessel id. tickVessel, enterSpace, exitSpace and hyperdriveJump create an
     * entry on demand; cleanupStale, forget and shutdown remove it.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    /**
     * Pending arrival holds keyed by player id. Every player that arrived in one jump maps to the
     * same HyperdriveArrival object, so removals use remove(key, value) and leave alone an entry
     * that a newer arrival has since taken over.
     */
    private static final Map<UUID, HyperdriveArrival> HYPERDRIVE_ARRIVALS = new HashMap<>();
    /**
     * Active view-distance ramps. Both places that add a ramp first remove any ramp for the same
     * level, so each level has at most one.
     */
    private static final List<DestinationViewRamp> DESTINATION_VIEW_RAMPS = new ArrayList<>();
    /**
     * Slack passed to DestinationPreloader.covers, so a small drift of the predicted landing chunk
     * keeps the running preload instead of restarting it.
     */
    private static final int PRELOAD_RECENTER_SLACK_CHUNKS = 12;
    /**
     * Chunk radius preloaded around a hyperdrive landing point.
     */
    private static final int HYPERDRIVE_LANDING_RADIUS = 1;
    /**
     * Reduced view distance applied to the destination level while a hyperdrive arrival is staged.
     */
    private static final int HYPERDRIVE_ARRIVAL_VIEW_DISTANCE = 2;
    /**
     * Ticks between one-chunk view-distance steps. Ramping from 2 to 10 takes 8 steps, so the full
     * radius comes 80 ticks after beginRamp.
     */
    private static final int HYPERDRIVE_VIEW_RAMP_TICKS = 10;
    /**
     * Ticks allowed for client acknowledgements after a jump, which is 30 seconds at 20 ticks per
     * second. A vehicle re-pairing can push the deadline to this many ticks after that moment.
     */
    private static final int HYPERDRIVE_ARRIVAL_ACK_TIMEOUT_TICKS = 600;

    /**
     * Static utility; never instantiated.
     */
    private SpaceTravelManager() {}

    /**
     * Runs arrival holds and ramps before the player loop, so they keep advancing even when no
     * player is online.
     */
    public static void tick(MinecraftServer server) {
        // The server tick counter drives cooldowns, acknowledgement deadlines and session
        // staleness.
        long tick = server.method_3780();
        tickHyperdriveArrivals(tick);
        tickDestinationViewRamps(tick);
        Set<UUID> active = new HashSet<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            // Players that are not alive, or have been removed, neither travel nor keep a session
            // fresh.
            if (!player.method_5805() || player.method_31481()) continue;
            SpaceVessel vessel = SpaceVessels.resolve(player);
            // Set.add returns false for a vessel already handled this tick, so a vessel carrying
            // several players is ticked only once.
            if (!active.add(vessel.id())) continue;
            tickVessel(server, vessel, tick);
        }
        // Sessions of vessels not seen in this pass become candidates for removal.
        cleanupStale(tick, active);
    }

    /**
     * Works out where the vessel is and how it moves, then picks a preload or a transfer. On a
     * planet surface the upper boundary is checked against the planet's heights; in space the
     * lower boundary is checked against the chosen reentry planet.
     */
    private static void tickVessel(MinecraftServer server, SpaceVessel vessel, long tick) {
        class_3218 level = vessel.level();
        // Refreshing lastSeenTick keeps cleanupStale from dropping a session that is still in use.
        Session session = SESSIONS.computeIfAbsent(vessel.id(), ignored -> new Session());
        session.lastSeenTick = tick;
        session.currentDimension = level.method_27983();

        class_243 position = vessel.position();
        // Vertical direction comes from real per-tick displacement where possible; Session.observe
        // falls back to the vessel's own velocity.
        class_243 velocity = session.observe(level.method_27983(), position, vessel.velocity());
        long time = level.method_8510();
        PlanetarySystemDefinition currentSurface = PlanetarySystems.forSurface(level.method_27983())
                .orElse(null);
        boolean inSpace = PlanetarySystems.isSpace(level.method_27983());
        // Clearing the armed reentry system on any non-space level means the next trip into space
        // picks its target afresh.
        if (!inSpace) session.armedReentrySystem = null;
        // A level that is neither a known planet surface nor space plays no part in travel, so any
        // preload is dropped.
        if (currentSurface == null && !inSpace) {
            session.cancelPreload();
            session.state = SpaceTravelState.SURFACE;
            return;
        }

        // While the cooldown runs, transfers are blocked but preloads may still start. The state
        // set here can be overwritten below by prepare or by the surface branch.
        boolean canTransfer = tick >= session.cooldownUntil;
        if (!canTransfer) {
            session.state = inSpace ? SpaceTravelState.SPACE : SpaceTravelState.DESCENDING;
        }

        double upper = vessel.upperBoundaryY();
        double lower = vessel.lowerBoundaryY();
        // A dead zone of 0.0001 blocks per tick keeps a hovering vessel neither ascending nor
        // descending.
        boolean ascending = velocity.field_1351 > 0.0001;
        boolean descending = velocity.field_1351 < -0.0001;

        if (currentSurface != null) {
            SpaceCoordinateMapper mapper = new SpaceCoordinateMapper(currentSurface, time);
            // This runs every tick while rising above the preload height; prepare returns early
            // while the existing preload still covers the target.
            if (upper >= currentSurface.destinationPreloadY() && ascending) {
                class_243 predicted = mapper.toSpace(position);
                prepare(server, vessel, session, currentSurface.spaceDimension(), predicted,
                        SpaceTravelState.ASCENDING, tick, currentSurface.preloadRadius());
            } else if (upper < currentSurface.atmosphereStartY()) {
                session.state = SpaceTravelState.SURFACE;
                session.cancelPreload();
            }

            // The space entry height forces a transfer whatever the vertical direction, as long as
            // the cooldown has ended.
            if (canTransfer && upper >= currentSurface.spaceEntryY()) {
                transfer(server, vessel, session, currentSurface, true, tick);
            }
        } else {
            session.state = SpaceTravelState.SPACE;
            // The previously armed system goes into the lookup and the result is stored, so the
            // next tick's lookup receives this tick's choice.
            PlanetarySystemDefinition reentryTarget = PlanetarySystems.reentryTarget(position, time,
                    session.armedReentrySystem).orElse(null);
            session.armedReentrySystem = reentryTarget;
            if (reentryTarget == null) {
                session.cancelPreload();
                return;
            }

            SpaceCoordinateMapper mapper = new SpaceCoordinateMapper(reentryTarget, time);
            double planetCenterY = reentryTarget.planetAnchor().spacePosition().field_1351;
            // Planet top is the anchor's centre plus half its visual size; a centre of 200 with
            // size 100 gives 250.
            double planetTopY = planetCenterY + reentryTarget.planetAnchor().visualSize() * 0.5D;
            // Preloading starts while descending within 48 blocks above centre plus spaceSpawnY. A
            // centre of 200 with spaceSpawnY 100 starts it at a lower boundary of 348 or less.
            if (lower <= planetCenterY + reentryTarget.spaceSpawnY() + 48.0D && descending) {
                class_243 predicted = mapper.toSurface(position);
                prepare(server, vessel, session, reentryTarget.surfaceDimension(), predicted,
                        SpaceTravelState.ENTERING_ATMOSPHERE, tick, reentryTarget.preloadRadius());
            }
            // Transfer happens when the lower boundary reaches the planet top while descending.
            if (canTransfer && lower <= planetTopY && descending) {
                transfer(server, vessel, session, reentryTarget, false, tick);
            }
        }

        // Readiness is logged once per preload; prepare and cancelPreload reset readyLogged.
        if (session.preloader != null && session.preloader.isReady() && !session.readyLogged) {
            session.readyLogged = true;
            Constants.LOG.info("Space destination ready for vessel {} at {}",
                    vessel.id(), session.preloader.center());
        }
    }

    /**
     * Sets the travel state and makes sure a preloader targets the chunk holding
     * destinationPosition in the given dimension. An existing one is kept when it still covers
     * that chunk.
     */
    private static void prepare(MinecraftServer server, SpaceVessel vessel, Session session,
                                class_5321<class_1937> destinationDimension, class_243 destinationPosition,
                                SpaceTravelState state, long tick, int preloadRadius) {
        session.state = state;
        // Flooring before the 4-bit shift keeps negative coordinates in the right chunk: X = -0.5
        // floors to -1 and gives chunk -1, where a plain cast would give 0.
        class_1923 target = new class_1923((int) Math.floor(destinationPosition.field_1352) >> 4,
                (int) Math.floor(destinationPosition.field_1350) >> 4);
        if (session.preloader != null && session.destinationDimension == destinationDimension
                && session.preloader.covers(target, PRELOAD_RECENTER_SLACK_CHUNKS)) {
            return;
        }

        // Computed before cancelPreload, because that call clears destinationDimension.
        boolean dimensionChanged = session.preloader == null
                || session.destinationDimension != destinationDimension;
        // The old preloader is closed before a new one opens. If the destination level is missing,
        // the session is left with no preload.
        session.cancelPreload();
        // Returns null when the server has no level for the key; handled just below.
        class_3218 destination = server.method_3847(destinationDimension);
        if (destination == null) {
            Constants.LOG.error("Space transition failed for {}: destination {} is unavailable",
                    vessel.id(), destinationDimension.method_29177());
            return;
        }

        session.destinationDimension = destinationDimension;
        session.destinationChunk = target;
        session.preloader = new DestinationPreloader(destination, target, preloadRadius);
        session.preloadStartedTick = tick;
        session.readyLogged = false;
        if (dimensionChanged) {
            Constants.LOG.info("Space destination preload started for vessel {} in {} at {}",
                    vessel.id(), destinationDimension.method_29177(), target);
        } else {
            Constants.LOG.debug("Space destination preload recentred for vessel {} in {} at {}",
                    vessel.id(), destinationDimension.method_29177(), target);
        }
    }

    /**
     * Moves the vessel to the mapped position on the other side of the boundary. The destination
     * chunks are loaded first, synchronously if needed, and a started transfer resets the session.
     * Returns true only when the vessel's objects were fully restored.
     */
    private static boolean transfer(MinecraftServer server, SpaceVessel vessel, Session session,
                                    PlanetarySystemDefinition planet, boolean toSpace, long tick) {
        // Mapping uses the current level's time, so the destination matches the planet's position
        // at this moment.
        SpaceCoordinateMapper mapper = new SpaceCoordinateMapper(planet, vessel.level().method_8510());
        class_243 destinationPosition = toSpace
                ? mapper.toSpace(vessel.position())
                : mapper.toSurface(vessel.position());
        class_5321<class_1937> destinationDimension = toSpace
                ? planet.spaceDimension()
                : planet.surfaceDimension();

        // Manual enterSpace/exitSpace calls, or a boundary crossed before any preload, have no
        // matching preloader yet; one is created here.
        if (session.preloader == null || session.destinationDimension != destinationDimension) {
            prepare(server, vessel, session, destinationDimension, destinationPosition,
                    toSpace ? SpaceTravelState.ENTERING_SPACE : SpaceTravelState.ENTERING_ATMOSPHERE,
                    tick, planet.preloadRadius());
        }

        class_3218 destination = server.method_3847(destinationDimension);
        // False when prepare could not create a preloader because the destination level is
        // unavailable.
        if (destination == null || session.preloader == null) return false;

        session.state = toSpace ? SpaceTravelState.ENTERING_SPACE : SpaceTravelState.ENTERING_ATMOSPHERE;
        Constants.LOG.info("Space transition started for vessel {}: {} -> {}",
                vessel.id(), vessel.level().method_27983().method_29177(), destinationDimension.method_29177());

        // Finish loading the destination synchronously if the preload has not completed yet.
        if (!session.preloader.isReady()) {
            // Blocks until the preloaded chunks are loaded, so a crossing that beats the preload
            // still arrives in loaded terrain.
            session.preloader.ensureReady();
        }

        // Captured before the transfer, so milestones go to the players aboard at departure.
        List<class_3222> travelingPlayers = vessel.players();
        vessel.prepareTransfer(session.observedMovement);
        SpaceVessel.TransferResult result = vessel.transfer(destination, destinationPosition, true);
        // On failure the preload is dropped and the cooldown is not set, so the next tick may
        // retry if the vessel is still past the boundary.
        if (!result.started()) {
            Constants.LOG.error("Space transition failed for vessel {}", vessel.id());
            session.cancelPreload();
            return false;
        }
        awardTransferMilestones(travelingPlayers, planet, toSpace);
        session.cancelPreload();
        session.state = toSpace ? SpaceTravelState.SPACE : SpaceTravelState.DESCENDING;
        // For example, a transfer at tick 1000 with a 100-tick planet cooldown blocks further
        // transfers until tick 1100.
        session.cooldownUntil = tick + planet.transitionCooldownTicks();
        session.currentDimension = destinationDimension;
        // The next observe then measures movement from the arrival point in the new dimension, not
        // from the old dimension's position.
        session.resetObservation(destinationDimension, destinationPosition);
        Constants.LOG.info("Vessel {} transferred ({}/{} objects restored)",
                vessel.id(), result.restoredObjects(), result.expectedObjects());
        if (!result.complete()) {
            Constants.LOG.warn("Space transition completed with an incomplete restore for {}", vessel.id());
        } else {
            Constants.LOG.info("Space transition completed for vessel {} in {}",
                    vessel.id(), destinationDimension.method_29177());
        }
        // A transfer that started but restored only some objects has still moved the vessel, yet
        // returns false.
        return result.complete();
    }

    /**
     * Manual ascent that skips the boundary and cooldown checks. Returns false unless the vessel
     * is on a known planet surface.
     */
    public static boolean enterSpace(class_3222 player) {
        SpaceVessel vessel = SpaceVessels.resolve(player);
        PlanetarySystemDefinition planet = PlanetarySystems.forSurface(vessel.level().method_27983()).orElse(null);
        if (planet == null) return false;
        Session session = SESSIONS.computeIfAbsent(vessel.id(), ignored -> new Session());
        return transfer(player.field_13995, vessel, session, planet, true, player.field_13995.method_3780());
    }

    /**
     * Manual descent from space. The reentry planet is used, or the nearest planet when none
     * qualifies; returns false outside space or with no planet at all.
     */
    public static boolean exitSpace(class_3222 player) {
        SpaceVessel vessel = SpaceVessels.resolve(player);
        if (!PlanetarySystems.isSpace(vessel.level().method_27983())) return false;
        double time = vessel.level().method_8510();
        PlanetarySystemDefinition target = PlanetarySystems.reentryTarget(vessel.position(), time)
                .or(() -> PlanetarySystems.nearest(vessel.position(), time))
                .orElse(null);
        if (target == null) return false;
        Session session = SESSIONS.computeIfAbsent(vessel.id(), ignored -> new Session());
        return transfer(player.field_13995, vessel, session, target, false, player.field_13995.method_3780());
    }

    /**
     * Checks whether the player may currently jump to the given hyperdrive destination.
     */
    public static boolean canHyperdriveJump(class_3222 player, class_2960 systemId,
                                            class_2960 destinationId) {
        // Runs the same eligibility and destination resolution that hyperdriveJump repeats just
        // before moving the vessel.
        return hyperdriveDestination(player, systemId, destinationId) != null;
    }

    /**
     * Returns a preloader for the landing chunk with radius 1, or null when the jump is not
     * allowed. The caller keeps it and hands it to hyperdriveJump, which checks its centre and
     * readiness.
     */
    public static DestinationPreloader openHyperdrivePreload(class_3222 player, class_2960 systemId,
                                                             class_2960 destinationId) {
        HyperdriveDestination destination = hyperdriveDestination(player, systemId, destinationId);
        if (destination == null) return null;
        class_1923 arrival = new class_1923((int) Math.floor(destination.arrival().field_1352) >> 4,
                (int) Math.floor(destination.arrival().field_1350) >> 4);
        Constants.LOG.info("Hyperdrive destination preload started for {} in {} at {} (radius {})",
                player.method_7334().getName(), destination.level().method_27983().method_29177(), arrival,
                HYPERDRIVE_LANDING_RADIUS);
        return new DestinationPreloader(destination.level(), arrival, HYPERDRIVE_LANDING_RADIUS);
    }

    public static boolean hyperdriveJump(class_3222 player, class_2960 systemId,
                                         class_2960 destinationId) {
        // Passing no preloader means the readiness check in the full overload refuses the jump.
        return hyperdriveJump(player, systemId, destinationId, null);
    }

    public static boolean hyperdriveJump(class_3222 player, class_2960 systemId,
                                         class_2960 destinationId, DestinationPreloader preloader) {
        return hyperdriveJump(player, systemId, destinationId, preloader,
                HyperdriveDiagnostics.Trace.DISABLED);
    }

    /**
     * Revalidates the destination, requires the landing chunks to be ready, commits fuel, then
     * transfers the vessel. A jump to another dimension also stages a reduced destination view and
     * arms an arrival hold. Any failure after the fuel commit refunds it.
     */
    public static boolean hyperdriveJump(class_3222 player, class_2960 systemId,
                                         class_2960 destinationId, DestinationPreloader preloader,
                                         HyperdriveDiagnostics.Trace trace) {
        long timingStart = System.nanoTime();
        // Eligibility or configuration may have changed since the preload opened, so the
        // destination is resolved again.
        HyperdriveDestination resolved = hyperdriveDestination(player, systemId, destinationId);
        if (resolved == null) {
            HyperdriveDiagnostics.log(trace, "destination revalidation failed before transfer");
            return false;
        }

        class_3218 destination = resolved.level();
        class_5321<class_1937> destinationDimension = destination.method_27983();
        SpaceVessel vessel = SpaceVessels.resolve(player);
        Session session = SESSIONS.computeIfAbsent(vessel.id(), ignored -> new Session());
        // Any boundary preload for this vessel is dropped, since the jump replaces that trip.
        session.cancelPreload();
        class_243 arrival = resolved.arrival();
        class_1923 arrivalChunk = new class_1923((int) Math.floor(arrival.field_1352) >> 4,
                (int) Math.floor(arrival.field_1350) >> 4);
        int readyBefore = preloader == null ? 0 : preloader.readyChunkCount();
        int totalBefore = preloader == null ? 0 : preloader.totalChunkCount();
        // Refuses unless the preloader is centred on the same arrival chunk and ready for arrival.
        // No fuel has been spent at this point.
        if (preloader == null || !preloader.center().equals(arrivalChunk) || !preloader.isReadyForArrival()) {
            HyperdriveDiagnostics.log(trace,
                    "transfer refused: landing neighborhood is not send-ready destination={} chunk={} ready={}/{}",
                    destinationDimension.method_29177(), arrivalChunk, readyBefore, totalBefore);
            return false;
        }
        HyperdriveDiagnostics.log(trace,
                "landing neighborhood send-ready destination={} arrival={} chunk={} ready={}/{}",
                destinationDimension.method_29177(), arrival, arrivalChunk, readyBefore, totalBefore);

        List<class_3222> travelingPlayers = vessel.players();
        // Fuel is committed right before the transfer and refunded if the transfer fails.
        if (!HyperdriveEligibility.commitJump(player)) {
            // Landing chunks were ready, but HyperdriveEligibility refused to take the fuel.
            HyperdriveDiagnostics.log(trace, "fuel commit rejected after landing chunks were ready");
            return false;
        }
        HyperdriveDiagnostics.log(trace, "fuel committed; transferring vessel={} players={}",
                vessel.id(), travelingPlayers.size());
        // Only jumps that change dimension get view staging and an arrival hold; a same-dimension
        // jump finishes in this call.
        boolean interdimensional = !vessel.level().method_27983().equals(destinationDimension);
        // May be null when other players are already in the destination dimension.
        DestinationViewStage destinationView = interdimensional
                ? stageDestinationView(player.field_13995, destination, travelingPlayers, trace)
                : null;

        long transferStart = System.nanoTime();
        SpaceVessel.TransferResult result;
        try {
            result = HyperdriveDiagnostics.within(trace,
                    () -> vessel.transfer(destination, arrival, false));
        } catch (RuntimeException | Error exception) {
            // An exception from the transfer restores the view and refunds fuel before it is
            // rethrown, so nothing is left staged or charged.
            restoreDestinationView(destinationView, trace, "transfer threw");
            HyperdriveEligibility.refundJump(player);
            throw exception;
        }
        HyperdriveDiagnostics.log(trace,
                "vessel transfer returned in {} ms started={} complete={} restored={}/{}",
                HyperdriveDiagnostics.elapsedMillis(transferStart), result.started(), result.complete(),
                result.restoredObjects(), result.expectedObjects());
        if (!result.started()) {
            restoreDestinationView(destinationView, trace, "transfer did not start");
            HyperdriveEligibility.refundJump(player);
            Constants.LOG.error("Hyperdrive jump failed for {} to destination {} in system {}",
                    vessel.id(), destinationId, systemId);
            return false;
        }
        long tick = player.field_13995.method_3780();
        int clientAcknowledgements = 0;
        if (interdimensional) {
            // The moved vessel is held, and only travellers that are not removed and now stand in
            // the destination dimension must acknowledge.
            result.vessel().setHyperdriveArrivalHeld(true);
            List<class_3222> arrivedPlayers = travelingPlayers.stream()
                    .filter(traveler -> !traveler.method_31481())
                    .filter(traveler -> traveler.method_51469().method_27983().equals(destinationDimension))
                    .toList();
            clientAcknowledgements = arrivedPlayers.size();
            registerHyperdriveArrival(player.method_5667(), result.vessel(), destinationDimension,
                    arrivedPlayers, destinationView, trace, systemId, destinationId,
                    result.restoredObjects(), result.expectedObjects(), tick);
        }
        // Every player captured before the transfer gets this award, whether or not they arrived.
        travelingPlayers.forEach(traveler -> SwbbAdvancements.award(traveler, "starfarer/punch_it"));

        PlanetarySystemDefinition physicalSystem = PlanetarySystems.forId(systemId).orElse(null);
        session.state = PlanetarySystems.isSpace(destinationDimension)
                ? SpaceTravelState.SPACE : SpaceTravelState.SURFACE;
        session.currentDimension = destinationDimension;
        // Jump systems with no matching planetary system use the overworld's cooldown.
        int cooldownTicks = physicalSystem == null
                ? PlanetarySystems.OVERWORLD.transitionCooldownTicks()
                : physicalSystem.transitionCooldownTicks();
        session.cooldownUntil = tick + cooldownTicks;
        session.resetObservation(destinationDimension, arrival);
        if (interdimensional) {
            Constants.LOG.info("Hyperdrive vessel transfer staged for {} to {}/{} ({}/{} entities restored); waiting for client destination readiness",
                    vessel.id(), systemId, destinationId,
                    result.restoredObjects(), result.expectedObjects());
        } else {
            Constants.LOG.info("Hyperdrive jump completed for {} to {}/{} ({}/{} entities restored)",
                    vessel.id(), systemId, destinationId,
                    result.restoredObjects(), result.expectedObjects());
        }
        if (!result.complete()) {
            Constants.LOG.warn(interdimensional
                    ? "Hyperdrive vessel transfer to {}/{} staged with an incomplete passenger restore"
                    : "Hyperdrive jump to {}/{} completed with an incomplete passenger restore",
                    systemId, destinationId);
        }
        HyperdriveDiagnostics.log(trace,
                "server jump method complete in {} ms; awaiting {} destination-ready acknowledgement(s)",
                HyperdriveDiagnostics.elapsedMillis(timingStart), clientAcknowledgements);
        // True once the transfer has started, even with an incomplete restore or acknowledgements
        // still pending.
        return true;
    }

    /**
     * Lowers the destination level's view distance while travellers arrive, and returns what is
     * needed to restore it. Returns null, with nothing staged, when there are no travellers or a
     * non-travelling player is already in the destination.
     */
    private static DestinationViewStage stageDestinationView(MinecraftServer server, class_3218 destination,
                                                             List<class_3222> travelingPlayers,
                                                             HyperdriveDiagnostics.Trace trace) {
        Set<UUID> travelerIds = travelingPlayers.stream()
                .map(class_1297::method_5667)
                .collect(Collectors.toSet());
        // An empty destination passes allMatch, so staging happens whenever nobody but travellers
        // is there.
        boolean travelerOnly = !travelerIds.isEmpty() && destination.method_18456().stream()
                .allMatch(traveler -> travelerIds.contains(traveler.method_5667()));
        if (!travelerOnly) {
            HyperdriveDiagnostics.log(trace,
                    "destination generation view not staged because a non-travelling player is in that dimension");
            return null;
        }
        int playerViewDistance = server.method_3760().method_14568();
        // Restoring never goes below the staged distance: a server view distance of 10 restores to
        // 10, and one of 1 restores to 2.
        int restoreDistance = Math.max(HYPERDRIVE_ARRIVAL_VIEW_DISTANCE, playerViewDistance);
        // An earlier ramp on this level is dropped so it cannot raise the distance while the new
        // stage is active.
        DESTINATION_VIEW_RAMPS.removeIf(ramp -> ramp.level == destination);
        destination.method_14178().method_14144(HYPERDRIVE_ARRIVAL_VIEW_DISTANCE);
        HyperdriveDiagnostics.log(trace, "staged destination generation view dimension={} staged={} restoreRadius={}",
                destination.method_27983().method_29177(), HYPERDRIVE_ARRIVAL_VIEW_DISTANCE, restoreDistance);
        return new DestinationViewStage(destination, restoreDistance, travelerIds, trace);
    }

    /**
     * Holds the vessel until the clients of all arrived players confirm that the destination
     * dimension is active, or until the acknowledgement deadline passes.
     */
    private static void registerHyperdriveArrival(UUID pilot, SpaceVessel vessel,
                                                  class_5321<class_1937> destination,
                                                  List<class_3222> players,
                                                  DestinationViewStage destinationView,
                                                  HyperdriveDiagnostics.Trace trace,
                                                  class_2960 systemId,
                                                  class_2960 destinationId,
                                                  int restoredObjects,
                                                  int expectedObjects, long startedTick) {
        // A player still held by an earlier jump has that hold cancelled first, which releases
        // that vessel and restores its view.
        players.forEach(player -> cancelHyperdriveArrival(player.method_5667(), "replaced by a newer jump"));
        boolean pilotArrived = players.stream().anyMatch(player -> player.method_5667().equals(pilot));
        // The hold follows the pilot's liveness in tickHyperdriveArrivals, so without the pilot at
        // the destination no hold is armed and the view is restored.
        if (!pilotArrived) {
            vessel.setHyperdriveArrivalHeld(false);
            restoreDestinationView(destinationView, trace, "pilot did not reach destination");
            Constants.LOG.error("Hyperdrive arrival for {} cannot be gated: pilot {} did not reach {}",
                    vessel.id(), pilot, destination.method_29177());
            return;
        }

        HyperdriveArrival arrival = new HyperdriveArrival(pilot, vessel, destination, players,
                destinationView, trace, systemId, destinationId, restoredObjects, expectedObjects);
        // A jump at tick 5000 times out at tick 5600 unless every player acknowledges or a
        // re-pairing extends it.
        arrival.deadlineTick = startedTick + HYPERDRIVE_ARRIVAL_ACK_TIMEOUT_TICKS;
        for (class_3222 player : players) {
            UUID playerId = player.method_5667();
            // Each arrived player maps to this same object, so an acknowledgement from any of them
            // reaches one shared waiting set.
            HYPERDRIVE_ARRIVALS.put(playerId, arrival);
        }
        HyperdriveDiagnostics.log(trace, "arrival hold armed vessel={} players={} dimension={}",
                vessel.id(), players.size(), destination.method_29177());
    }

    /**
     * Handles a client's report that the destination is active. It is ignored unless the player
     * has a pending arrival, the reported dimension id matches, and the server also has the player
     * in that dimension.
     */
    public static void handleHyperdriveArrivalReady(class_3222 player, class_2960 dimension,
                                                    UUID clientRootVehicle) {
        HyperdriveArrival arrival = HYPERDRIVE_ARRIVALS.get(player.method_5667());
        if (arrival == null || !arrival.destination.method_29177().equals(dimension)
                || !player.method_51469().method_27983().equals(arrival.destination)) return;
        // When the vessel has a client vehicle, the acknowledgement counts only if the client's
        // root vehicle id, the server's riding state and the server's root entity id all match the
        // expected vehicle.
        if (arrival.expectedClientVehicleId != null && (!arrival.expectedClientVehicleId.equals(clientRootVehicle)
                || !player.method_5765()
                || !arrival.expectedClientVehicleId.equals(player.method_5668().method_5667()))) {
            HyperdriveDiagnostics.log(arrival.trace,
                    "client destination ack rejected player={} clientVehicle={} expectedVehicle={} serverVehicle={}",
                    player.method_7334().getName(), clientRootVehicle, arrival.expectedClientVehicleId,
                    player.method_5668().method_5667());
            // When the server still has the player on the expected vehicle, resend the pairing once
            // and extend the acknowledgement deadline.
            boolean serverStillMounted = player.method_5765()
                    && arrival.expectedClientVehicleId.equals(player.method_5668().method_5667());
            // vehicleResyncPlayers.add is false on a second mismatch, so the pairing is resent at
            // most once per player. The deadline moves to at least 600 ticks from now.
            if (serverStillMounted && arrival.vehicleResyncPlayers.add(player.method_5667())
                    && arrival.vessel.resyncClientArrival(player)) {
                arrival.deadlineTick = Math.max(arrival.deadlineTick,
                        player.field_13995.method_3780() + HYPERDRIVE_ARRIVAL_ACK_TIMEOUT_TICKS);
                HyperdriveDiagnostics.log(arrival.trace,
                        "re-sent destination vehicle pairing after terrain readiness player={} vehicle={} deadline={}",
                        player.method_7334().getName(), arrival.expectedClientVehicleId, arrival.deadlineTick);
            }
            return;
        }
        // Without a client vehicle, the player must still be among the vessel's players for the
        // acknowledgement to count.
        if (arrival.expectedClientVehicleId == null && arrival.vessel.players().stream()
                .noneMatch(trackedPlayer -> trackedPlayer.method_5667().equals(player.method_5667()))) {
            HyperdriveDiagnostics.log(arrival.trace,
                    "external-vessel destination ack rejected: player {} no longer tracks vessel {}",
                    player.method_7334().getName(), arrival.vessel.id());
            return;
        }
        // Only clears this player's wait; releasing the hold is left to completeHyperdriveArrival.
        if (arrival.awaitingPlayers.remove(player.method_5667())) {
            HyperdriveDiagnostics.log(arrival.trace,
                    "client destination ready player={} dimension={} remaining={}",
                    player.method_7334().getName(), dimension, arrival.awaitingPlayers.size());
        }
    }

    /**
     * True when the player has no pending arrival or every player in it has acknowledged.
     */
    public static boolean isHyperdriveArrivalReady(class_3222 player) {
        HyperdriveArrival arrival = HYPERDRIVE_ARRIVALS.get(player.method_5667());
        return arrival == null || arrival.awaitingPlayers.isEmpty();
    }

    public static boolean hasHyperdriveArrival(class_3222 player) {
        return HYPERDRIVE_ARRIVALS.containsKey(player.method_5667());
    }

    /**
     * Releases the hold only once every player has acknowledged, starts the gradual view restore,
     * and clears the entries of all players in the arrival.
     */
    public static void completeHyperdriveArrival(class_3222 player) {
        HyperdriveArrival arrival = HYPERDRIVE_ARRIVALS.get(player.method_5667());
        if (arrival == null || !arrival.awaitingPlayers.isEmpty()) return;
        arrival.vessel.setHyperdriveArrivalHeld(false);
        if (arrival.destinationView != null) {
            arrival.destinationView.beginRamp(player.field_13995.method_3780());
        }
        removeHyperdriveArrival(arrival);
        Constants.LOG.info("Hyperdrive jump completed for {} to {}/{} ({}/{} entities restored; client destination ready)",
                arrival.vessel.id(), arrival.systemId, arrival.destinationId,
                arrival.restoredObjects, arrival.expectedObjects);
        HyperdriveDiagnostics.log(arrival.trace, "arrival hold released vessel={}", arrival.vessel.id());
    }

    /**
     * Cancelling releases the vessel and restores the view at once instead of ramping it.
     */
    private static void cancelHyperdriveArrival(UUID player, String reason) {
        HyperdriveArrival arrival = HYPERDRIVE_ARRIVALS.get(player);
        if (arrival == null) return;
        arrival.vessel.setHyperdriveArrivalHeld(false);
        restoreDestinationView(arrival.destinationView, arrival.trace, reason);
        removeHyperdriveArrival(arrival);
    }

    /**
     * Iterates over a copy because cancelling and removing change the map; the HashSet also merges
     * the shared arrival objects, so each arrival runs once per tick.
     */
    private static void tickHyperdriveArrivals(long tick) {
        for (HyperdriveArrival arrival : new HashSet<>(HYPERDRIVE_ARRIVALS.values())) {
            MinecraftServer server = arrival.vessel.level().method_8503();
            class_3222 pilot = server.method_3760().method_14602(arrival.pilotId);
            // Losing the pilot, or the pilot leaving the destination, cancels the whole arrival.
            if (pilot == null || pilot.method_31481()
                    || !pilot.method_5805() || !pilot.method_51469().method_27983().equals(arrival.destination)) {
                cancelHyperdriveArrival(arrival.pilotId,
                        "pilot became unavailable before destination acknowledgement");
                continue;
            }
            // Passengers who disconnected, died or left the destination dimension no longer need
            // to acknowledge the arrival.
            for (UUID playerId : new HashSet<>(arrival.awaitingPlayers)) {
                if (playerId.equals(arrival.pilotId)) continue;
                class_3222 player = server.method_3760().method_14602(playerId);
                if (player == null || player.method_31481() || !player.method_5805()
                        || !player.method_51469().method_27983().equals(arrival.destination)) {
                    arrival.awaitingPlayers.remove(playerId);
                    HYPERDRIVE_ARRIVALS.remove(playerId, arrival);
                    HyperdriveDiagnostics.log(arrival.trace,
                            "removed unavailable passenger from arrival wait player={} remaining={}",
                            playerId, arrival.awaitingPlayers.size());
                }
            }
            // Re-checked every tick: an outsider entering ends the staging, and the vessel hold is
            // applied again.
            if (arrival.destinationView != null) arrival.destinationView.restoreForOutsider();
            arrival.vessel.setHyperdriveArrivalHeld(true);
            // An arrival with no one left waiting stays until completeHyperdriveArrival; only one
            // still waiting at or after its deadline times out.
            if (arrival.awaitingPlayers.isEmpty() || tick < arrival.deadlineTick) continue;
            Constants.LOG.error("Hyperdrive arrival timed out for {} to {}/{}; unresolved clients={}",
                    arrival.vessel.id(), arrival.systemId, arrival.destinationId, arrival.awaitingPlayers);
            arrival.vessel.setHyperdriveArrivalHeld(false);
            restoreDestinationView(arrival.destinationView, arrival.trace, "client destination acknowledgement timeout");
            removeHyperdriveArrival(arrival);
        }
    }

    /**
     * remove(key, value) leaves alone entries that now belong to a newer arrival of the same
     * player.
     */
    private static void removeHyperdriveArrival(HyperdriveArrival arrival) {
        arrival.playerIds.forEach(player -> HYPERDRIVE_ARRIVALS.remove(player, arrival));
    }

    private static void restoreDestinationView(DestinationViewStage stage,
                                               HyperdriveDiagnostics.Trace trace, String reason) {
        // Same-dimension jumps and unstaged views carry no stage, so there is nothing to restore.
        if (stage == null) return;
        stage.restore();
        HyperdriveDiagnostics.log(trace, "restored destination generation view immediately: {}", reason);
    }

    private static void tickDestinationViewRamps(long tick) {
        // A ramp is removed when its tick reports it finished or ended early.
        DESTINATION_VIEW_RAMPS.removeIf(ramp -> ramp.tick(tick));
    }

    /**
     * Resolves the landing level and position for a jump, or returns null with a warning at the
     * first failed check.
     */
    private static HyperdriveDestination hyperdriveDestination(class_3222 player, class_2960 systemId,
                                                               class_2960 destinationId) {
        if (!HyperdriveEligibility.canUse(player)) return null;
        // Resolve the destination from the server's own system definitions.
        HyperdriveSystemDefinition system = HyperdriveSystemManager.get(systemId).orElse(null);
        if (system == null) {
            Constants.LOG.warn("Rejected hyperdrive jump from {} to unknown system {}",
                    player.method_7334().getName(), systemId);
            return null;
        }
        HyperdriveSystemDefinition.Destination configuredDestination =
                system.destination(destinationId).orElse(null);
        if (configuredDestination == null) {
            Constants.LOG.warn("Rejected hyperdrive jump from {} to unknown destination {} in system {}",
                    player.method_7334().getName(), destinationId, systemId);
            return null;
        }
        // The configured dimension id becomes a level key in the dimension registry.
        class_5321<class_1937> targetDimension = class_5321.method_29179(class_7924.field_41223,
                configuredDestination.dimension());
        class_3218 destination = player.field_13995.method_3847(targetDimension);
        if (destination == null) {
            Constants.LOG.warn("Rejected hyperdrive jump from {}: dimension {} is unavailable",
                    player.method_7334().getName(), configuredDestination.dimension());
            return null;
        }
        PlanetarySystemDefinition source = PlanetarySystems.forId(systemId).orElse(null);
        // The system orbit destination of a known planetary system maps the origin into space
        // coordinates at the destination's current time; every other destination uses its
        // configured arrival position.
        class_243 arrival = source != null
                && destinationId.equals(HyperdriveSystemDefinition.SYSTEM_ORBIT_DESTINATION)
                ? new SpaceCoordinateMapper(source, destination.method_8510()).toSpace(class_243.field_1353)
                : configuredDestination.arrival().position();
        return new HyperdriveDestination(destination, arrival);
    }

    private record HyperdriveDestination(class_3218 level, class_243 arrival) {}

    /**
     * Going to space earns one award. Landing on one of three listed planets earns its own award
     * plus the surveyor award with the planet id as an extra argument. Landing on the overworld
     * earns the homeward award only once the surveyor award is done; other planets earn nothing.
     */
    private static void awardTransferMilestones(List<class_3222> players, PlanetarySystemDefinition planet,
                                                boolean toSpace) {
        players.forEach(player -> {
            if (toSpace) {
                SwbbAdvancements.award(player, "starfarer/escape_velocity");
                return;
            }
            String id = planet.id().method_12832();
            switch (id) {
                case "tatooine" -> SwbbAdvancements.award(player, "starfarer/twin_suns");
                case "nevarro" -> SwbbAdvancements.award(player, "starfarer/ash_and_fire");
                case "dagobah" -> SwbbAdvancements.award(player, "starfarer/mudhole");
                case "overworld" -> {
                    // The homeward award needs the surveyor award already completed.
                    if (!SwbbAdvancements.isDone(player, "starfarer/outer_rim_surveyor")) return;
                    SwbbAdvancements.award(player, "starfarer/homeward_bound");
                    return;
                }
                default -> { return; }
            }
            SwbbAdvancements.award(player, "starfarer/outer_rim_surveyor", id);
        });
    }

    /**
     * Builds a status snapshot of the player's vessel. The planet is the nearest one in space or
     * the current surface's, falling back to the overworld, and a vessel with no session reports
     * SPACE or SURFACE from its level.
     */
    public static TravelInfo info(class_3222 player) {
        SpaceVessel vessel = SpaceVessels.resolve(player);
        Session session = SESSIONS.get(vessel.id());
        boolean inSpace = PlanetarySystems.isSpace(vessel.level().method_27983());
        double time = vessel.level().method_8510();
        PlanetarySystemDefinition system = inSpace
                ? PlanetarySystems.nearest(vessel.position(), time).orElse(PlanetarySystems.OVERWORLD)
                : PlanetarySystems.forSurface(vessel.level().method_27983()).orElse(PlanetarySystems.OVERWORLD);
        SpaceCoordinateMapper mapper = new SpaceCoordinateMapper(system, time);
        class_243 mapped = mapper.mappedSurfaceCoordinates(vessel.position(), inSpace);
        // In space the position is shown relative to the planet; on a surface it is shown as the
        // mapped space position.
        class_243 relative = inSpace ? mapper.planetRelative(vessel.position()) : mapper.toSpace(vessel.position());
        SpaceTravelState state = session == null
                ? (inSpace ? SpaceTravelState.SPACE : SpaceTravelState.SURFACE) : session.state;
        // A preload shows as idle when there is none, ready or loading otherwise.
        String preload = session == null || session.preloader == null ? "idle"
                : session.preloader.isReady() ? "ready" : "loading";
        String target = inSpace
                ? PlanetarySystems.reentryTarget(vessel.position(), time)
                .map(candidate -> candidate.planet().id().toString()).orElse("none")
                : "none";
        return new TravelInfo(state, vessel.level().method_27983().method_29177().toString(),
                relative, mapped, vessel.velocity(), preload, target);
    }

    /**
     * Drops the player's pending arrival and any sessions tied to them. A pilot cancels the whole
     * arrival; a passenger only stops being awaited.
     */
    public static void forget(class_3222 player) {
        HyperdriveArrival arrival = HYPERDRIVE_ARRIVALS.get(player.method_5667());
        if (arrival != null) {
            if (arrival.pilotId.equals(player.method_5667())) {
                cancelHyperdriveArrival(player.method_5667(), "pilot disconnected");
            } else {
                arrival.awaitingPlayers.remove(player.method_5667());
                HYPERDRIVE_ARRIVALS.remove(player.method_5667(), arrival);
                HyperdriveDiagnostics.log(arrival.trace,
                        "removed disconnected passenger from arrival wait remaining={}",
                        arrival.awaitingPlayers.size());
            }
        }
        UUID vessel = SpaceVessels.resolve(player).id();
        Session session = SESSIONS.remove(vessel);
        if (session != null) session.cancelPreload();
        // Any session keyed by the player's root entity id is dropped too when that id differs
        // from the resolved vessel id.
        UUID root = player.method_5668().method_5667();
        if (!root.equals(vessel)) {
            Session rootSession = SESSIONS.remove(root);
            if (rootSession != null) rootSession.cancelPreload();
        }
    }

    /**
     * Closes every preloader, releases every held vessel, and sets staged or ramping levels
     * straight to their full view distance.
     */
    public static void shutdown(MinecraftServer server) {
        SESSIONS.values().forEach(Session::cancelPreload);
        SESSIONS.clear();
        new HashSet<>(HYPERDRIVE_ARRIVALS.values()).forEach(arrival -> {
            arrival.vessel.setHyperdriveArrivalHeld(false);
            restoreDestinationView(arrival.destinationView, arrival.trace, "server stopping");
        });
        HYPERDRIVE_ARRIVALS.clear();
        DESTINATION_VIEW_RAMPS.forEach(DestinationViewRamp::restore);
        DESTINATION_VIEW_RAMPS.clear();
    }

    /**
     * Removes sessions of vessels absent from this tick for more than 200 ticks; one last seen at
     * tick 1000 goes at tick 1201.
     */
    private static void cleanupStale(long tick, Set<UUID> active) {
        Iterator<Map.Entry<UUID, Session>> iterator = SESSIONS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Session> entry = iterator.next();
            Session session = entry.getValue();
            if (!active.contains(entry.getKey()) && tick - session.lastSeenTick > 200L) {
                session.cancelPreload();
                iterator.remove();
            }
        }
    }

    /**
     * Read-only snapshot returned by info.
     */
    public record TravelInfo(SpaceTravelState state, String dimension, class_243 planetRelative,
                             class_243 mappedSurface, class_243 velocity, String preloadStatus, String reentryTarget) {}

    /**
     * One hyperdrive arrival shared by all players who arrived together. awaitingPlayers shrinks
     * as acknowledgements come in or passengers drop out.
     */
    private static final class HyperdriveArrival {
        private final UUID pilotId;
        private final SpaceVessel vessel;
        private final class_5321<class_1937> destination;
        /**
         * Fixed set of arrived players, used to remove every map entry of this arrival.
         */
        private final Set<UUID> playerIds;
        private final DestinationViewStage destinationView;
        private final HyperdriveDiagnostics.Trace trace;
        private final class_2960 systemId;
        private final class_2960 destinationId;
        private final int restoredObjects;
        private final int expectedObjects;
        /**
         * Vehicle the client must report as its root vehicle; null skips that check.
         */
        private final UUID expectedClientVehicleId;
        private final Set<UUID> awaitingPlayers;
        /**
         * Players who have already had their vehicle pairing resent once.
         */
        private final Set<UUID> vehicleResyncPlayers = new HashSet<>();
        /**
         * Changes only when a re-pairing extends it.
         */
        private long deadlineTick;

        private HyperdriveArrival(UUID pilotId, SpaceVessel vessel, class_5321<class_1937> destination,
                                  List<class_3222> players, DestinationViewStage destinationView,
                                  HyperdriveDiagnostics.Trace trace, class_2960 systemId,
                                  class_2960 destinationId, int restoredObjects, int expectedObjects) {
            this.pilotId = pilotId;
            this.vessel = vessel;
            this.destination = destination;
            this.playerIds = players.stream().map(class_1297::method_5667)
                    .collect(Collectors.toUnmodifiableSet());
            this.destinationView = destinationView;
            this.trace = trace;
            this.systemId = systemId;
            this.destinationId = destinationId;
            this.restoredObjects = restoredObjects;
            this.expectedObjects = expectedObjects;
            // Null when the vessel has no client vehicle whose pairing must be verified.
            this.expectedClientVehicleId = vessel.clientVehicleId().orElse(null);
            this.awaitingPlayers = new HashSet<>(playerIds);
        }
    }

    /**
     * A reduced view distance applied to one level, with the radius to restore. The restored flag
     * makes beginRamp, restore and restoreForOutsider act at most once between them.
     */
    private static final class DestinationViewStage {
        private final class_3218 level;
        private final int restoredRadius;
        private final Set<UUID> allowedPlayerIds;
        private final HyperdriveDiagnostics.Trace trace;
        private boolean restored;

        private DestinationViewStage(class_3218 level, int restoredRadius, Set<UUID> allowedPlayerIds,
                                     HyperdriveDiagnostics.Trace trace) {
            this.level = level;
            this.restoredRadius = restoredRadius;
            // Copied so later changes to the caller's set do not alter who counts as an outsider.
            this.allowedPlayerIds = Set.copyOf(allowedPlayerIds);
            this.trace = trace;
        }

        /**
         * Restores the full radius at once when an outsider is present or the radius is no more
         * than the staged distance; otherwise hands over to a ramp that starts at the staged
         * distance.
         */
        private void beginRamp(long tick) {
            if (restored) return;
            // An unrelated player in the dimension gets the full view distance at once.
            if (hasOutsider()) {
                restored = true;
                level.method_14178().method_14144(restoredRadius);
                HyperdriveDiagnostics.log(trace,
                        "destination view restored immediately because an unrelated player entered {}",
                        level.method_27983().method_29177());
                return;
            }
            restored = true;
            if (restoredRadius <= HYPERDRIVE_ARRIVAL_VIEW_DISTANCE) {
                level.method_14178().method_14144(restoredRadius);
                return;
            }
            // Replaces any ramp already running on this level.
            DESTINATION_VIEW_RAMPS.removeIf(ramp -> ramp.level == level);
            DESTINATION_VIEW_RAMPS.add(new DestinationViewRamp(level,
                    HYPERDRIVE_ARRIVAL_VIEW_DISTANCE, restoredRadius,
                    tick + HYPERDRIVE_VIEW_RAMP_TICKS, allowedPlayerIds, trace));
            HyperdriveDiagnostics.log(trace, "destination view ramp started dimension={} {} -> {} every {} ticks",
                    level.method_27983().method_29177(), HYPERDRIVE_ARRIVAL_VIEW_DISTANCE,
                    restoredRadius, HYPERDRIVE_VIEW_RAMP_TICKS);
        }

        /**
         * Does nothing after an earlier restore or ramp start, so a running ramp is not cut short.
         */
        private void restore() {
            if (restored) return;
            restored = true;
            level.method_14178().method_14144(restoredRadius);
        }

        /**
         * Ends staging early when a non-travelling player has entered the level.
         */
        private void restoreForOutsider() {
            if (!restored && hasOutsider()) {
                restore();
                HyperdriveDiagnostics.log(trace,
                        "destination view staging cancelled because an unrelated player entered {}",
                        level.method_27983().method_29177());
            }
        }

        private boolean hasOutsider() {
            return level.method_18456().stream()
                    .anyMatch(player -> !allowedPlayerIds.contains(player.method_5667()));
        }
    }

    /**
     * Raises one level's view distance by one chunk every HYPERDRIVE_VIEW_RAMP_TICKS until the
     * target is reached.
     */
    private static final class DestinationViewRamp {
        private final class_3218 level;
        private final int targetRadius;
        private final Set<UUID> allowedPlayerIds;
        private final HyperdriveDiagnostics.Trace trace;
        private int currentRadius;
        private long nextStepTick;

        private DestinationViewRamp(class_3218 level, int currentRadius, int targetRadius, long nextStepTick,
                                    Set<UUID> allowedPlayerIds, HyperdriveDiagnostics.Trace trace) {
            this.level = level;
            this.currentRadius = currentRadius;
            this.targetRadius = targetRadius;
            this.allowedPlayerIds = allowedPlayerIds;
            this.nextStepTick = nextStepTick;
            this.trace = trace;
        }

        /** Returns true when the ramp has finished or was ended early. */
        private boolean tick(long tick) {
            // An unrelated player in the dimension ends the ramp at the full radius.
            if (level.method_18456().stream()
                    .anyMatch(player -> !allowedPlayerIds.contains(player.method_5667()))) {
                // Jumps straight to the target radius as soon as an outsider is in the level.
                level.method_14178().method_14144(targetRadius);
                HyperdriveDiagnostics.log(trace,
                        "destination view ramp ended early for unrelated player in {} radius={}",
                        level.method_27983().method_29177(), targetRadius);
                return true;
            }
            // Between steps nothing changes.
            if (tick < nextStepTick) return false;
            // From 2 with target 10 the first step gives 3; Math.min stops it from going past the
            // target.
            currentRadius = Math.min(targetRadius, currentRadius + 1);
            level.method_14178().method_14144(currentRadius);
            nextStepTick = tick + HYPERDRIVE_VIEW_RAMP_TICKS;
            if (currentRadius < targetRadius) return false;
            HyperdriveDiagnostics.log(trace, "destination view ramp complete dimension={} radius={}",
                    level.method_27983().method_29177(), targetRadius);
            return true;
        }

        /**
         * Used on shutdown to set the full radius without ramping.
         */
        private void restore() {
            level.method_14178().method_14144(targetRadius);
        }
    }

    /**
     * Mutable per-vessel travel state kept between ticks.
     */
    private static final class Session {
        private SpaceTravelState state = SpaceTravelState.SURFACE;
        /**
         * Starts at 0, so a new session can transfer at once.
         */
        private long cooldownUntil;
        private long lastSeenTick;
        private long preloadStartedTick;
        private class_5321<class_1937> currentDimension;
        private class_5321<class_1937> destinationDimension;
        private class_1923 destinationChunk;
        private DestinationPreloader preloader;
        private boolean readyLogged;
        /**
         * Reentry planet chosen on the last tick in space; fed back into the next lookup.
         */
        private PlanetarySystemDefinition armedReentrySystem;
        private class_243 lastPosition;
        /**
         * Starts as the origin vector and is handed to SpaceVessel.prepareTransfer.
         */
        private class_243 observedMovement = class_243.field_1353;
        private class_5321<class_1937> observedDimension;

        /**
         * Returns this tick's displacement when the last position was in the same dimension and
         * its vertical part exceeds 0.0001; otherwise returns the vessel's velocity. A vessel
         * moving 0.5 up per tick returns that displacement.
         */
        private class_243 observe(class_5321<class_1937> dimension, class_243 position, class_243 committedMovement) {
            if (lastPosition != null && observedDimension == dimension) {
                class_243 observed = position.method_1020(lastPosition);
                observedMovement = Math.abs(observed.field_1351) > 0.0001D ? observed : committedMovement;
            } else {
                observedMovement = committedMovement;
            }
            lastPosition = position;
            observedDimension = dimension;
            return observedMovement;
        }

        /**
         * Sets a new baseline after a transfer, so the first observe in the new dimension measures
         * from the arrival point; observedMovement stays as it was.
         */
        private void resetObservation(class_5321<class_1937> dimension, class_243 position) {
            observedDimension = dimension;
            lastPosition = position;
        }

        /**
         * Closes and forgets the preloader and its target but leaves the travel state as it is.
         */
        private void cancelPreload() {
            if (preloader != null) {
                preloader.close();
                preloader = null;
            }
            destinationDimension = null;
            destinationChunk = null;
            readyLogged = false;
        }
    }
}
