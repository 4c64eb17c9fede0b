/*
 * Registers two particle types through the given RegistrationProvider and keeps their handles in
 * static fields, which stay null until register runs. The muzzle_flash type uses class_9381
 * options, whose codecs are built from the type instance itself. The blaster_impact type reuses
 * the shared codecs from BlasterImpactOptions.
 */
package com.norbeno.particle;

import com.mojang.serialization.MapCodec;
import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.registry.RegistryHelper;

import net.minecraft.class_2396;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.class_9381;

public final class SwbbParticles {
	public static RegistryHandle<class_2396<class_9381>> MUZZLE_FLASH;
	public static RegistryHandle<class_2396<BlasterImpactOptions>> BLASTER_IMPACT;

	private SwbbParticles() {
	}

	/**
	 * Must run before anything reads these handles, including BlasterImpactOptions.method_10295,
	 * which calls BLASTER_IMPACT.get().
	 */
	public static void register(RegistrationProvider registrations) {
		MUZZLE_FLASH = RegistryHelper.particle(registrations, "muzzle_flash", SwbbParticles::colored);
		BLASTER_IMPACT = RegistryHelper.particle(registrations, "blaster_impact", SwbbParticles::impact);
	}

	private static class_2396<BlasterImpactOptions> impact() {
		// The false constructor argument is passed to class_2396 for both types here.
		return new class_2396<>(false) {
			@Override
			public MapCodec<BlasterImpactOptions> method_29138() {
				return BlasterImpactOptions.CODEC;
			}

			@Override
			public class_9139<? super class_9129, BlasterImpactOptions> method_56179() {
				return BlasterImpactOptions.STREAM_CODEC;
			}
		};
	}

	private static class_2396<class_9381> colored() {
		return new class_2396<>(false) {
			@Override
			public MapCodec<class_9381> method_29138() {
				// The class_9381 codecs are derived from this anonymous instance, so they are
				// produced per call instead of being held in a shared constant.
				return class_9381.method_58254(this);
			}

			@Override
			public class_9139<? super class_9129, class_9381> method_56179() {
				return class_9381.method_58261(this);
			}
		};
	}
}
