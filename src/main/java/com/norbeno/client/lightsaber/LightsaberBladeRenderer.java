/*
 * Draws the glowing blade of an extended lightsaber as nested square prisms written straight into
 * the supplied vertex buffers. render skips the field_4317 display context and non-saber stacks,
 * reads the blade extension from LightsaberClient and scales the full blade length by it. It then
 * draws three crystal-coloured translucent shells and a white core, which is slightly shorter and
 * narrower than the innermost shell. Each prism is built from four-corner rings at the base, the
 * taper shoulder and a narrowed tip, and every quad is emitted in both windings.
 */
package com.norbeno.client.lightsaber;

import com.norbeno.item.lightsaber.CrystalColor;
import com.norbeno.item.lightsaber.LightsaberItem;

import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_811;

import org.joml.Matrix4f;

/** Quad-based glowing blade renderer for extended lightsabers outside the GUI. */
public final class LightsaberBladeRenderer {
	private static final class_2960 WHITE_TEXTURE = class_2960.method_60656("textures/misc/white.png");
	/**
	 * Blade length at full extension in pose units; extension 0.5 gives 0.84375.
	 */
	private static final float FULL_LENGTH = 1.6875F;
	private static final float GLOW_HALF_WIDTH = 0.045F;
	private static final float CORE_HALF_WIDTH = 0.027F;
	private static final float GLOW_ALPHA = 0.2F;
	/**
	 * The tip ring's half-width as a fraction of the prism's half-width.
	 */
	private static final float TIP_TAPER = 0.32F;
	private static final int CORE_COLOR = 0xFFFFFF;

	private LightsaberBladeRenderer() {
	}

	public static void render(class_1799 stack, class_811 display, class_4587 poses,
			class_4597 buffers) {
		if (display == class_811.field_4317 || !LightsaberItem.isLightsaber(stack)) {
			return;
		}

		float extension = LightsaberClient.extension(stack, null);
		// A retracted or nearly retracted blade draws nothing at all.
		if (extension <= 0.001F) {
			return;
		}

		Matrix4f matrix = poses.method_23760().method_23761();
		float length = FULL_LENGTH * extension;
		int crystal = CrystalColor.rgb(stack);
		class_4588 translucent = buffers.getBuffer(class_1921.method_42600(WHITE_TEXTURE));
		glowPrism(translucent, matrix, length, crystal);
		class_4588 core = buffers.getBuffer(class_1921.method_23593());
		// The core's half-width of 0.027 is below the innermost shell's 0.0306, so it stays inside
		// the glow.
		constantPrism(core, matrix, length * 0.985F, CORE_HALF_WIDTH, CORE_COLOR, 1.0F);
	}

	private static void glowPrism(class_4588 consumer, Matrix4f matrix, float length, int rgb) {
		// The shells narrow as they get more opaque: half-widths 0.045, 0.0369 and 0.0306 with
		// alphas 0.025, 0.085 and 0.2.
		constantPrism(consumer, matrix, length, GLOW_HALF_WIDTH, rgb, GLOW_ALPHA * 0.125F);
		constantPrism(consumer, matrix, length, GLOW_HALF_WIDTH * 0.82F, rgb, GLOW_ALPHA * 0.425F);
		constantPrism(consumer, matrix, length, GLOW_HALF_WIDTH * 0.68F, rgb, GLOW_ALPHA);
	}

	private static void constantPrism(class_4588 consumer, Matrix4f matrix, float length,
			float halfWidth, int rgb, float alpha) {
		// The blade axis is fixed at x = z = 0.5625 in the pose's space and rises along y from 0.
		float x = 0.5625F;
		float z = 0.5625F;
		// The taper covers the last 0.11 units or 22% of the length, whichever is shorter: length
		// 1.6875 tapers from 1.5775, while length 0.3 tapers from 0.234.
		float taperStart = Math.max(0.0F, length - Math.min(0.11F, length * 0.22F));
		float[][] base = ring(x, 0.0F, z, halfWidth);
		float[][] shoulder = ring(x, taperStart, z, halfWidth);
		float[][] tip = ring(x, length, z, halfWidth * TIP_TAPER);

		for (int side = 0; side < 4; side++) {
			// The mask wraps side 3 back to corner 0, which closes the ring.
			int next = (side + 1) & 3;
			constantQuad(consumer, matrix, base[side], base[next], shoulder[next], shoulder[side], rgb, alpha);
			constantQuad(consumer, matrix, shoulder[side], shoulder[next], tip[next], tip[side], rgb, alpha);
		}
		// Caps the tip so the blade's end is closed.
		constantQuad(consumer, matrix, tip[0], tip[1], tip[2], tip[3], rgb, alpha);
	}

	private static float[][] ring(float x, float y, float z, float halfWidth) {
		return new float[][]{
			{x - halfWidth, y, z - halfWidth},
			{x + halfWidth, y, z - halfWidth},
			{x + halfWidth, y, z + halfWidth},
			{x - halfWidth, y, z + halfWidth}
		};
	}

	private static void constantQuad(class_4588 consumer, Matrix4f matrix, float[] a, float[] b,
			float[] c, float[] d, int rgb, float alpha) {
		vertex(consumer, matrix, a, rgb, alpha);
		vertex(consumer, matrix, b, rgb, alpha);
		vertex(consumer, matrix, c, rgb, alpha);
		vertex(consumer, matrix, d, rgb, alpha);

		// The same four corners are sent again in reverse order, so each face shows from both
		// sides whatever culling is in effect.
		vertex(consumer, matrix, d, rgb, alpha);
		vertex(consumer, matrix, c, rgb, alpha);
		vertex(consumer, matrix, b, rgb, alpha);
		vertex(consumer, matrix, a, rgb, alpha);
	}

	private static void vertex(class_4588 consumer, Matrix4f matrix, float[] point, int rgb, float alpha) {
		// The colour channels are unpacked from the rgb int, and alpha is scaled from 0-1 to
		// 0-255.
		consumer.method_22918(matrix, point[0], point[1], point[2])
				.method_1336((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, Math.round(alpha * 255.0F))
				.method_22913(0.0F, 0.0F)
				.method_22922(0)
				.method_60803(15728880)
				.method_22914(0.0F, 1.0F, 0.0F);
	}
}
