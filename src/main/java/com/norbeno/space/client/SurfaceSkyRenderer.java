/*
 * Adjusts the normal surface sky by current dimension: it swaps the primary sun texture on two
 * dimensions and, on Tatooine only, hands drawing of stars and the second sun to SpaceSkyRenderer,
 * faded out as the atmosphere transition rises.
 */
package com.norbeno.space.client;

import com.norbeno.space.AtmosphereManager;
import com.norbeno.space.PlanetarySystems;
import com.norbeno.space.SpaceDimensions;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_638;

import org.joml.Matrix4f;

public final class SurfaceSkyRenderer {
	private SurfaceSkyRenderer() {
	}

	public static class_2960 primarySunTexture(class_2960 original) {
		class_638 level = class_310.method_1551().field_1687;
		// With no loaded level the given texture is returned unchanged.
		if (level == null) {
			return original;
		}

		if (SpaceDimensions.TATOOINE.equals(level.method_27983())) {
			return PlanetarySystems.TATOOINE.sunTexture();
		}

		if (SpaceDimensions.NABOO.equals(level.method_27983())) {
			return PlanetarySystems.NABOO.sunTexture();
		}

		return original;
	}

	public static void renderSurfaceExtras(class_638 level, Matrix4f modelView, Matrix4f projection, float partialTick) {
		if (!SpaceDimensions.TATOOINE.equals(level.method_27983())) {
			return;
		}

		double y = class_310.method_1551().field_1773.method_19418().method_19326().field_1351;
		// Extras fade as the atmosphere transition rises; a transition of 0.25 gives surface alpha
		// 0.75.
		float surfaceAlpha = 1.0F - AtmosphereManager.transition(y, PlanetarySystems.TATOOINE);
		// At full transition the extras are skipped here.
		if (surfaceAlpha <= 0.001F) {
			return;
		}

		SpaceSkyRenderer.renderTatooineSurfaceExtras(level, modelView, projection, partialTick, surfaceAlpha);
	}
}
