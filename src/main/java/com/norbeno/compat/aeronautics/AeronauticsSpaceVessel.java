package com.norbeno.compat.aeronautics;

import com.breakinblocks.aeroportals.portal.PortalCooldown;
import com.breakinblocks.aeroportals.portal.PortalTeleport;
import com.breakinblocks.aeroportals.util.AabbUtil;
import com.norbeno.space.PlanetarySystems;
import com.norbeno.space.vessel.SpaceVessel;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

/** Wraps one Sable sub-level as a whole-ship space vessel for AeroPortals' teleport machinery. */
final class AeronauticsSpaceVessel implements SpaceVessel {

    /** Sable velocity vectors are blocks per second; Minecraft velocity is blocks per tick. */
    private static final double TICKS_PER_SECOND = 20.0D;

    private final ServerSubLevel subLevel;

    /** @param subLevel the live server-side sub-level to drive. */
    AeronauticsSpaceVessel(ServerSubLevel subLevel) {
        this.subLevel = subLevel;
    }

    @Override
    public UUID id() {
        return subLevel.getUniqueId();
    }

    @Override
    public ServerLevel level() {
        return subLevel.getLevel();
    }

    @Override
    public Vec3 position() {
        // Uses the logical pose, the same point that fitWholeHullAtDestination measures its
        // offsets from.
        Vector3d position = subLevel.logicalPose().position();
        return new Vec3(position.x(), position.y(), position.z());
    }

    /**
     * Reads the rigid body's linear velocity and converts it from blocks per second to blocks
     * per tick.
     *
     * @return per-tick velocity, or {@link Vec3#ZERO} when the body handle is missing or invalid.
     */
    @Override
    public Vec3 velocity() {
        RigidBodyHandle handle = RigidBodyHandle.of(subLevel);
        if (handle == null || !handle.isValid()) {
            return Vec3.ZERO;
        }
        Vector3d velocity = handle.getLinearVelocity(new Vector3d());
        // Example: 40 blocks per second becomes 2 blocks per tick.
        return new Vec3(
                velocity.x() / TICKS_PER_SECOND,
                velocity.y() / TICKS_PER_SECOND,
                velocity.z() / TICKS_PER_SECOND);
    }

    /** The top of the hull's world bounds. */
    @Override
    public double upperBoundaryY() {
        return worldBounds().maxY;
    }

    /** The bottom of the hull's world bounds. */
    @Override
    public double lowerBoundaryY() {
        return worldBounds().minY;
    }

    /**
     * Finds the server players currently riding this vessel, matched by tracking-or-vehicle
     * sub-level id.
     *
     * @return riders carried along by the transfer.
     */
    @Override
    public List<ServerPlayer> players() {
        UUID vesselId = id();
        // Scans every player on the server, not just those in this vessel's level.
        return level().getServer().getPlayerList().getPlayers().stream()
                .filter(player -> {
                    SubLevel tracked = Sable.HELPER.getTrackingOrVehicleSubLevel(player);
                    return tracked != null && vesselId.equals(tracked.getUniqueId());
                })
                .toList();
    }

    /**
     * Shifts the requested pose so the hull's lower bound lands at the requested height when
     * entering space, and its upper bound otherwise.
     */
    private Vec3 fitWholeHullAtDestination(Vec3 requested, boolean destinationIsSpace) {
        AABB bounds = worldBounds();
        double poseY = position().y;
        // Example: pose y 100 with hull minY 95 gives an offset of -5. A requested y of 200 into
        // space becomes pose y 205, so the hull bottom sits at 200.
        double boundaryOffset = destinationIsSpace ? bounds.minY - poseY : bounds.maxY - poseY;
        return new Vec3(requested.x, requested.y - boundaryOffset, requested.z);
    }

    /**
     * Teleports the ship through AeroPortals into the destination dimension and resolves the
     * moved sub-level there.
     *
     * @param preserveVelocity {@code false} resets the moved body's velocity.
     * @return the moved vessel and transfer counters, or a failed result.
     */
    @Override
    public TransferResult transfer(ServerLevel destination, Vec3 destinationPosition,
            boolean preserveVelocity) {
        ServerLevel source = level();
        UUID vesselId = id();
        // A vessel on cooldown is refused before anything is moved.
        if (PortalCooldown.isOnCooldown(vesselId, source.getServer().getTickCount())) {
            return TransferResult.failed();
        }

        boolean destinationIsSpace = PlanetarySystems.isSpace(destination.dimension());
        // Landing checks apply only when arriving somewhere other than space.
        boolean validateLanding = !destinationIsSpace;
        Vec3 adjustedDestination = fitWholeHullAtDestination(destinationPosition, destinationIsSpace);

        // The label tells planet transitions (velocity kept) apart from hyperdrive jumps (velocity
        // reset).
        String label = preserveVelocity ? "swbb:planet_transition" : "swbb:hyperdrive";
        PortalTeleport.teleportToDimension(
                source,
                subLevel,
                destination,
                adjustedDestination,
                validateLanding,
                label);

        ServerSubLevelContainer destinationContainer = SubLevelContainer.getContainer(destination);
        if (destinationContainer == null) {
            return TransferResult.failed();
        }
        SubLevel resolved = destinationContainer.getSubLevel(vesselId);
        ServerSubLevel moved = resolved instanceof ServerSubLevel serverSubLevel
                ? serverSubLevel : null;
        // Getting the same instance back means no new sub-level appeared at the destination, so
        // the transfer counts as failed.
        if (moved == null || moved == subLevel) {
            return TransferResult.failed();
        }

        if (!preserveVelocity) {
            destinationContainer.physicsSystem().getPipeline().resetVelocity(moved);
        }

        // This returns a new wrapper around the moved sub-level. This wrapper still points at the
        // old one.
        return new TransferResult(new AeronauticsSpaceVessel(moved), true, 1, 1);
    }

    /** Returns the world-space bounds of the wrapped sub-level. */
    private AABB worldBounds() {
        return AabbUtil.worldAabb(subLevel);
    }
}
