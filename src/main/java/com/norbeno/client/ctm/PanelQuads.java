package com.norbeno.client.ctm;

import net.minecraft.class_1058;
import net.minecraft.class_2350;
import net.minecraft.class_777;

/** The quad-level CTM machinery: which face directions a quad's UVs cover, and re-pointing a quad at a tile sprite. */
public final class PanelQuads {
	/**
	 * The stride is taken from the array length, so only the u and v offsets within a vertex are
	 * fixed.
	 */
	private static final int UV = 4; // A vertex is 8 ints: x, y, z, colour, u, v, lightmap, normal
	private static final float UV_EPSILON = 1.0e-5f;

	private PanelQuads() {
	}

	/** The two world directions spanned by a quad's u (right) and v (down) directions. */
	public record Axes(class_2350 right, class_2350 down) {
	}

	/** Derives the face axes of a baked quad, or null when they can't be found. */
	public static Axes axes(class_777 quad) {
		int[] vertices = quad.method_3357();
		int stride = vertices.length / 4;
		// Vertices need at least 6 ints so that u and v at offsets 4 and 5 exist.
		if (stride <= UV + 1)
			return null;

		float[][] position = new float[4][3];
		float[] u = new float[4];
		float[] v = new float[4];
		for (int i = 0; i < 4; i++) {
			int offset = i * stride;
			position[i][0] = Float.intBitsToFloat(vertices[offset]);
			position[i][1] = Float.intBitsToFloat(vertices[offset + 1]);
			position[i][2] = Float.intBitsToFloat(vertices[offset + 2]);
			u[i] = Float.intBitsToFloat(vertices[offset + UV]);
			v[i] = Float.intBitsToFloat(vertices[offset + UV + 1]);
		}

		class_2350 right = null;
		class_2350 down = null;
		// Each vertex is compared with vertex 0. An edge changing only u gives right, only v gives
		// down. The diagonal vertex changes both and is skipped. Rotated or skewed UVs leave one
		// axis null.
		for (int i = 1; i < 4; i++) {
			boolean shiftsU = Math.abs(u[i] - u[0]) > UV_EPSILON;
			boolean shiftsV = Math.abs(v[i] - v[0]) > UV_EPSILON;
			if (shiftsU && !shiftsV)
				right = axis(position[0], position[i], u[i] - u[0]);
			else if (shiftsV && !shiftsU)
				down = axis(position[0], position[i], v[i] - v[0]);
		}
		return right != null && down != null ? new Axes(right, down) : null;
	}

	private static class_2350 axis(float[] from, float[] to, float step) {
		float dx = (to[0] - from[0]) / step;
		float dy = (to[1] - from[1]) / step;
		float dz = (to[2] - from[2]) / step;
		float ax = Math.abs(dx), ay = Math.abs(dy), az = Math.abs(dz);
		// The largest component picks the axis; ties go to x, then y.
		if (ax >= ay && ax >= az)
			return dx > 0 ? class_2350.field_11034 : class_2350.field_11039;
		if (ay >= az)
			return dy > 0 ? class_2350.field_11036 : class_2350.field_11033;
		return dz > 0 ? class_2350.field_11035 : class_2350.field_11043;
	}

	/** Re-points a quad at another sprite's UV range, preserving where it sits inside the source sprite. */
	public static class_777 retexture(class_777 quad, class_1058 sprite) {
		class_1058 from = quad.method_35788();
		// The same sprite returns the quad itself, not a copy.
		if (from == sprite)
			return quad;
		// The clone keeps the base quad's vertex data untouched.
		int[] vertices = quad.method_3357().clone();
		int stride = vertices.length / 4;
		for (int i = 0; i < 4; i++) {
			int offset = i * stride + UV;
			vertices[offset] = Float.floatToRawIntBits(remap(Float.intBitsToFloat(vertices[offset]),
					from.method_4594(), from.method_4577(), sprite.method_4594(), sprite.method_4577()));
			vertices[offset + 1] = Float.floatToRawIntBits(remap(Float.intBitsToFloat(vertices[offset + 1]),
					from.method_4593(), from.method_4575(), sprite.method_4593(), sprite.method_4575()));
		}
		return new class_777(vertices, quad.method_3359(), quad.method_3358(), sprite, quad.method_24874());
	}

	private static float remap(float value, float fromMin, float fromMax, float toMin, float toMax) {
		float span = fromMax - fromMin;
		if (span == 0)
			return toMin; // An empty source range has no internal position to preserve
		// Example: value 0.25 in [0.0, 0.5] remapped to [0.5, 0.75] gives 0.5 + 0.5 * 0.25 =
		// 0.625.
		return toMin + (value - fromMin) / span * (toMax - toMin);
	}
}
