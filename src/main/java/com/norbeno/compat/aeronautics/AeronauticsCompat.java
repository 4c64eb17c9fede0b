package com.norbeno.compat.aeronautics;

import com.breakinblocks.aeroportals.portal.PortalCooldown;
import com.norbeno.Constants;
import com.norbeno.space.PlanetarySystems;
import com.norbeno.space.hyperdrive.HyperdriveEligibility;
import com.norbeno.space.vessel.SpaceVessel;
import com.norbeno.space.vessel.SpaceVessels;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;
import dev.ryanhcode.sable.sublevel.plot.PlotChunkHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

/** Registers Aeronautics physics-body resolution and hyperfuel eligibility providers. */
final class AeronauticsCompat implements HyperdriveEligibility.ExternalProvider {

    /** Ticks a motivator scan stays cached before it is redone. */
    private static final int MOTIVATOR_CACHE_TICKS = 20;

    /**
     * Server and client caches are kept apart, so a scan on one side never returns the other
     * side's block entities. Both are keyed by vessel id.
     */
    private static final Map<UUID, CachedMotivators> SERVER_MOTIVATORS = new ConcurrentHashMap<>();
    private static final Map<UUID, CachedMotivators> CLIENT_MOTIVATORS = new ConcurrentHashMap<>();

    /**
     * When the cache holds more than this many entries, it is cleared outright on the next rescan.
     */
    private static final int MOTIVATOR_CACHE_LIMIT = 64;

    /** Charge actually drawn per pending jump, refunded if the jump is cancelled. */
    private static final Map<UUID, Integer> COMMITTED_COSTS = new ConcurrentHashMap<>();

    /**
     * Guards against registering both providers twice if install runs again.
     */
    private static boolean installed;

    private AeronauticsCompat() {
    }

    /** Installs both SWBB-side providers exactly once. */
    static void install() {
        if (installed) {
            return;
        }
        installed = true;
        SpaceVessels.registerExternalProvider(AeronauticsCompat::resolveServerVessel);
        HyperdriveEligibility.setExternalProvider(new AeronauticsCompat());
        Constants.LOG.info("Enabled Create: Aeronautics space travel through AeroPortals");
    }

    /**
     * Resolves the Sable sub-level a player is currently inside or riding.
     *
     * @param player the player to resolve.
     * @return the server vessel adapter, or {@code null} when the player is not inside a sub-level.
     */
    private static SpaceVessel resolveServerVessel(ServerPlayer player) {
        SubLevel subLevel = Sable.HELPER.getTrackingOrVehicleSubLevel(player);
        // A removed sub-level, or one that is not server-side, resolves to no vessel.
        return subLevel instanceof ServerSubLevel serverSubLevel && !serverSubLevel.isRemoved()
                ? new AeronauticsSpaceVessel(serverSubLevel) : null;
    }

    /**
     * Classifies a player's current sub-level. A charged motivator in range allows a jump
     * anywhere; without one, only a player riding a vehicle is allowed.
     */
    @Override
    public HyperdriveEligibility.ExternalResult evaluate(Player player) {
        SubLevel subLevel = Sable.HELPER.getTrackingOrVehicleSubLevel(player);
        if (subLevel == null || subLevel.isRemoved()) {
            return HyperdriveEligibility.ExternalResult.NOT_APPLICABLE;
        }
        // The cooldown is only checked for server players, because it needs the server tick count.
        if (player instanceof ServerPlayer serverPlayer
                && PortalCooldown.isOnCooldown(subLevel.getUniqueId(), serverPlayer.server.getTickCount())) {
            return HyperdriveEligibility.ExternalResult.DENY;
        }
        HyperdriveMotivatorBlockEntity motivator = findMotivator(subLevel, player);
        // The charge test uses the cost for the player's current dimension: 500 in space, 1000
        // elsewhere.
        if (motivator != null && motivator.hasChargeFor(jumpCost(player.level()))) {
            return HyperdriveEligibility.ExternalResult.ALLOW_ANYWHERE;
        }
        // Without charge, only a seated rider may launch.
        return player.getVehicle() != null
                ? HyperdriveEligibility.ExternalResult.ALLOW : HyperdriveEligibility.ExternalResult.DENY;
    }

    /**
     * Draws the jump cost at launch time and records what was drawn, so cancellation can refund
     * the exact amount. A vessel with no motivator in range launches free and records nothing.
     */
    @Override
    public boolean commitJump(ServerPlayer player) {
        // Any cost recorded by an earlier commit belongs to that jump, not to this one.
        COMMITTED_COSTS.remove(player.getUUID());
        SubLevel subLevel = Sable.HELPER.getTrackingOrVehicleSubLevel(player);
        if (subLevel == null || subLevel.isRemoved()) {
            // With no live sub-level there is nothing to charge, so the launch goes ahead.
            return true;
        }
        HyperdriveMotivatorBlockEntity motivator = findMotivator(subLevel, player);
        if (motivator == null) {
            return true;
        }
        int cost = jumpCost(player.level());
        if (motivator.drawCharge(cost)) {
            // Keyed by player, so a second commit before a refund overwrites the first recorded
            // cost.
            COMMITTED_COSTS.put(player.getUUID(), cost);
            return true;
        }
        // Short on charge: only a seated rider already in space may still jump.
        return PlanetarySystems.isSpace(player.level().dimension()) && player.getVehicle() != null;
    }

    /** Returns a cancelled jump's committed charge to the motivator in range. */
    @Override
    public void refundJump(ServerPlayer player) {
        // The entry is removed before anything else, so a commit is refunded at most once, even if
        // no motivator is found.
        Integer cost = COMMITTED_COSTS.remove(player.getUUID());
        if (cost == null) {
            return;
        }
        SubLevel subLevel = Sable.HELPER.getTrackingOrVehicleSubLevel(player);
        if (subLevel == null || subLevel.isRemoved()) {
            return;
        }
        HyperdriveMotivatorBlockEntity motivator = findMotivator(subLevel, player);
        if (motivator != null) {
            // The refund goes to the best motivator now in range, which may not be the one drawn
            // from. addCharge clamps, so any excess is lost.
            motivator.addCharge(cost);
        }
    }

    /** Jumps starting outside space are charged at the gravity-well rate. */
    private static int jumpCost(Level level) {
        // Example: 500 charge from space, 1000 from any other dimension.
        return HyperdriveMotivatorBlockEntity.jumpCost(!PlanetarySystems.isSpace(level.dimension()));
    }

    /**
     * Finds the in-range motivator carrying the most charge aboard the sub-level. Scans are
     * cached per vessel and side, and redone after {@link #MOTIVATOR_CACHE_TICKS} ticks or once a
     * cached motivator has been removed. Package-private for use elsewhere in this compat layer.
     */
    static HyperdriveMotivatorBlockEntity findMotivator(SubLevel subLevel, Player player) {
        if (!HyperdriveMotivators.isPresent()) {
            return null;
        }
        Level level = subLevel.getLevel();
        if (level == null) {
            return null;
        }
        Map<UUID, CachedMotivators> cache = level.isClientSide() ? CLIENT_MOTIVATORS : SERVER_MOTIVATORS;
        UUID vesselId = subLevel.getUniqueId();
        long now = level.getGameTime();
        CachedMotivators cached = cache.get(vesselId);
        // A cached scan is reused for up to 20 ticks unless one of its motivators has been
        // removed.
        if (cached == null || now - cached.resolvedAt() >= MOTIVATOR_CACHE_TICKS || cached.stale()) {
            // Entries are keyed by vessel id and vanished vessels are never removed individually,
            // so a hard entry cap bounds the cache.
            if (cache.size() > MOTIVATOR_CACHE_LIMIT) {
                // This drops live entries too. They are simply rescanned on their next lookup.
                cache.clear();
            }
            cached = new CachedMotivators(now, scanForMotivators(subLevel));
            cache.put(vesselId, cached);
        }
        return cached.bestInRange(player.position());
    }

    private static List<HyperdriveMotivatorBlockEntity> scanForMotivators(SubLevel subLevel) {
        LevelPlot plot = subLevel.getPlot();
        if (plot == null) {
            return List.of();
        }
        List<HyperdriveMotivatorBlockEntity> found = new ArrayList<>();
        // Only loaded chunks of the plot are scanned, so motivators in unloaded chunks are not
        // found.
        for (PlotChunkHolder holder : plot.getLoadedChunks()) {
            LevelChunk chunk = holder.getChunk();
            if (chunk == null) {
                continue;
            }
            for (BlockEntity blockEntity : chunk.getBlockEntities().values()) {
                if (blockEntity instanceof HyperdriveMotivatorBlockEntity motivator && !motivator.isRemoved()) {
                    found.add(motivator);
                }
            }
        }
        return found;
    }

    /** A motivator scan plus the game tick it was taken on. */
    private record CachedMotivators(long resolvedAt, List<HyperdriveMotivatorBlockEntity> motivators) {

        /** True once any cached motivator has been removed. */
        boolean stale() {
            return motivators.stream().anyMatch(BlockEntity::isRemoved);
        }

        /**
         * Returns the in-range motivator carrying the most charge.
         *
         * @param position the player's position.
         * @return the best motivator, or {@code null} when none is in range.
         */
        HyperdriveMotivatorBlockEntity bestInRange(Vec3 position) {
            HyperdriveMotivatorBlockEntity best = null;
            for (HyperdriveMotivatorBlockEntity motivator : motivators) {
                if (!motivator.isRemoved() && motivator.isWithinControlRange(position)
                        && (best == null || motivator.charge() > best.charge())) {
                    best = motivator;
                }
            }
            return best;
        }
    }
}
