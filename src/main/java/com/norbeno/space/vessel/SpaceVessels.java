/*
 * Holds the process-wide vessel lookup: registered external providers are asked first, in order,
 * and a player that no provider claims gets an EntitySpaceVessel around player.method_5668(). A
 * separate replaceable hook resends entity arrival pairings for EntitySpaceVessel.
 */
package com.norbeno.space.vessel;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

public final class SpaceVessels {
	/**
	 * Copy-on-write, so resolve iterates a snapshot even if a provider registers meanwhile; a
	 * provider equal to one already present is not added again.
	 */
	private static final List<Provider> EXTERNAL_PROVIDERS = new CopyOnWriteArrayList<>();
	/**
	 * Until setEntityArrivalPairing runs, every resend reports false.
	 */
	private static EntityArrivalPairing entityArrivalPairing = (root, player) -> false;

	private SpaceVessels() {
	}

	public static void registerExternalProvider(Provider provider) {
		if (!EXTERNAL_PROVIDERS.contains(provider)) {
			EXTERNAL_PROVIDERS.add(provider);
		}
	}

	public static void setEntityArrivalPairing(EntityArrivalPairing pairing) {
		entityArrivalPairing = Objects.requireNonNull(pairing);
	}

	static boolean resendEntityArrivalPairing(class_1297 root, class_3222 player) {
		return entityArrivalPairing.resend(root, player);
	}

	@FunctionalInterface
	public interface EntityArrivalPairing { boolean resend(class_1297 root, class_3222 player); }

	/**
	 * Resolves the player's vessel: the first one offered by an external provider, otherwise
	 * the player's root vehicle.
	 */
	public static SpaceVessel resolve(class_3222 player) {
		for (Provider provider : EXTERNAL_PROVIDERS) {
			SpaceVessel vessel = provider.resolve(player);
			if (vessel != null) return vessel;
		}
		return new EntitySpaceVessel(player.method_5668());
	}

	@FunctionalInterface
	public interface Provider {
		SpaceVessel resolve(class_3222 player);
	}
}
