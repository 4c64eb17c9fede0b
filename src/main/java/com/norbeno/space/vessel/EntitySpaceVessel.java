/*
 * Wraps one root entity as a SpaceVessel: identity, level, position and velocity are read straight
 * from it, and a transfer hands the root and what it carries to
 * DimensionTransferService.transferTree, then wraps the root that service returns in a new
 * instance. The only other state is the held arrival position, kept between
 * setHyperdriveArrivalHeld calls. Client resync goes through the hook registered in SpaceVessels.
 */
package com.norbeno.space.vessel;

import com.norbeno.space.transfer.DimensionTransferService;
import com.norbeno.space.transfer.HyperdriveArrivalAware;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Minecraft-entity vessel. The returned wrapper points at the destination-world root. */
final class EntitySpaceVessel implements SpaceVessel {
	private final class_1297 root;
	/**
	 * Null while not held; captured on the first held call so later held calls pin the root to
	 * that same point.
	 */
	private class_243 heldPosition;

	EntitySpaceVessel(class_1297 root) {
		this.root = root;
	}

	@Override
	public UUID id() {
		return root.method_5667();
	}

	@Override
	public class_3218 level() {
		// The cast throws ClassCastException if the root's level is not a class_3218.
		return (class_3218) root.method_37908();
	}

	@Override
	public class_243 position() {
		return root.method_19538();
	}

	@Override
	public class_243 velocity() {
		return root.method_18798();
	}

	@Override
	public void prepareTransfer(class_243 observedMovement) {
		// Only a class_3222 root with method_7325 true, whose own Y velocity is below 1.0E-4 while
		// the observed Y movement is not, takes the observed Y; X and Z stay, so (0.3, 0, 0.1)
		// with observed Y -0.5 becomes (0.3, -0.5, 0.1).
		if (root instanceof class_3222 player && player.method_7325()
				&& Math.abs(root.method_18798().field_1351) < 1.0E-4D
				&& Math.abs(observedMovement.field_1351) >= 1.0E-4D) {
			class_243 current = root.method_18798();
			root.method_18800(current.field_1352, observedMovement.field_1351, current.field_1350);
		}
	}

	@Override
	public void setHyperdriveArrivalHeld(boolean held) {
		if (!held) {
			heldPosition = null;
		} else {
			if (heldPosition == null) {
				heldPosition = root.method_19538();
			}
			// Each held call moves the root back to the stored point with its current rotation and
			// sets its velocity to class_243.field_1353.
			root.method_5808(heldPosition.field_1352, heldPosition.field_1351, heldPosition.field_1350,
					root.method_36454(), root.method_36455());
			root.method_18799(class_243.field_1353);
		}
		if (root instanceof HyperdriveArrivalAware aware) {
			aware.swbb$setHyperdriveArrivalHeld(held);
		}
	}

	@Override
	public Optional<UUID> clientVehicleId() {
		return Optional.of(root.method_5667());
	}

	@Override
	public boolean resyncClientArrival(class_3222 player) {
		// The levels are compared by reference; a player in another level gets false without the
		// hook running.
		if (player.method_51469() != root.method_37908()) {
			return false;
		}
		return SpaceVessels.resendEntityArrivalPairing(root, player);
	}

	@Override
	public List<class_3222> players() {
		return root.method_24204().filter(class_3222.class::isInstance)
				.map(class_3222.class::cast).toList();
	}

	@Override
	public TransferResult transfer(class_3218 destination,
			class_243 destinationPosition, boolean preserveVelocity) {
		var result = preserveVelocity
				? DimensionTransferService.transferTree(root, destination, destinationPosition)
				: DimensionTransferService.transferTree(
				root, destination, destinationPosition, class_243.field_1353);
		// A null root yields failed(), with no vessel and 0 of 1 objects; a partial restore still
		// returns the new wrapper along with the service's counts.
		if (result.root() == null) return TransferResult.failed();
		return new TransferResult(new EntitySpaceVessel(result.root()), result.successful(),
				result.restoreResult().restoredEntities(), result.restoreResult().expectedEntities());
	}
}
