package com.norbeno.space.vessel;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * The command/transfer interface through which SWBB moves vessels between dimensions.
 *
 * <p>A vessel may be a vanilla entity or a representation supplied by an external provider.
 * After a transfer, callers use the vessel returned in the {@link TransferResult}.</p>
 */
public interface SpaceVessel {
	UUID id();

	class_3218 level();

	class_243 position();

	class_243 velocity();

	/** Upper boundary of the vessel in world-space Y; defaults to the vessel's own Y position. */
	default double upperBoundaryY() {
		return position().field_1351;
	}

	/** Lower boundary of the vessel in world-space Y; defaults to the vessel's own Y position. */
	default double lowerBoundaryY() {
		return position().field_1351;
	}

	/** Called with the observed movement before a transfer; does nothing by default. */
	default void prepareTransfer(class_243 observedMovement) {
	}

	void setHyperdriveArrivalHeld(boolean held);

	/** Vehicle identity known by SWBB clients for this vessel, if the vessel has a client representation. */
	default Optional<UUID> clientVehicleId() {
		return Optional.empty();
	}

	/** Re-establishes the client pairing for this arrival vessel; returns whether it was sent. */
	default boolean resyncClientArrival(class_3222 player) {
		// The default sends nothing and reports false.
		return false;
	}

	/** Returns the players carried by this vessel. */
	List<class_3222> players();

	/** Moves the vessel, and anything it carries, to the destination level and position. */
	TransferResult transfer(class_3218 destination, class_243 destinationPosition,
			boolean preserveVelocity);

	/**
	 * restoredObjects of expectedObjects counts the carried objects that came back. A transfer can
	 * have started yet still not be complete.
	 */
	record TransferResult(SpaceVessel vessel, boolean complete, int restoredObjects,
			int expectedObjects) {
		public static TransferResult failed() {
			// Failure reports 0 of 1 rather than 0 of 0, so a restored/expected ratio is 0 and
			// never divides by zero.
			return new TransferResult(null, false, 0, 1);
		}

		/**
		 * This depends only on a non-null vessel, so a started result may still be incomplete.
		 */
		public boolean started() {
			return vessel != null;
		}
	}
}
