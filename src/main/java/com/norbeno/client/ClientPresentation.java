/*
 * Keeps three static suppliers, for the reload key label, the lightsaber key label and the
 * particle quality. The fixed defaults R, G and FULL apply until install replaces them. Each
 * getter calls its supplier anew, so values track whatever the installed suppliers read at that
 * moment.
 */
package com.norbeno.client;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.class_2561;

public final class ClientPresentation {
	private static Supplier<class_2561> reloadKey = () -> class_2561.method_43470("R");
	private static Supplier<class_2561> lightsaberKey = () -> class_2561.method_43470("G");
	private static Supplier<ParticleQuality> particleQuality = () -> ParticleQuality.FULL;

	private ClientPresentation() {
	}

	public static void install(Supplier<class_2561> reloadKey, Supplier<class_2561> lightsaberKey, Supplier<ParticleQuality> particleQuality) {
		// Each argument is checked as it is stored, so a null in a later argument throws after the
		// earlier ones have already been replaced.
		ClientPresentation.reloadKey = Objects.requireNonNull(reloadKey);
		ClientPresentation.lightsaberKey = Objects.requireNonNull(lightsaberKey);
		ClientPresentation.particleQuality = Objects.requireNonNull(particleQuality);
	}

	public static class_2561 reloadKey() {
		return reloadKey.get();
	}

	public static class_2561 lightsaberKey() {
		return lightsaberKey.get();
	}

	public static ParticleQuality particleQuality() {
		return particleQuality.get();
	}

	/**
	 * Three levels that SwbbClient maps one to one from the game's particle setting.
	 */
	public enum ParticleQuality {
		FULL,
		REDUCED,
		OFF
	}
}
