/*
 * Draws the sky backdrop for space and for the fade between a planet's atmosphere and space: a
 * dark cube and a fixed star field, both uploaded once into static GPU buffers, then suns as
 * additively blended textured quads and celestial bodies ordered back to front. Each public entry
 * point calls ensureBuffers before using the buffers, draws darkness before stars so the stars
 * blend over it, and finishes with resetState so blend, cull, depth-write and colour state return
 * to defaults. Sun quads are rebuilt on every call.
 */
package com.norbeno.space.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.norbeno.space.CelestialBody;
import com.norbeno.space.PlanetarySystemDefinition;
import com.norbeno.space.PlanetarySystems;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_291;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_757;
import net.minecraft.class_7833;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class SpaceSkyRenderer {
	/**
	 * Both buffers are null until the first ensureBuffers call, then reused for every later frame.
	 */
	private static class_291 darknessBuffer;
	private static class_291 starBuffer;

	private SpaceSkyRenderer() {
	}

	public static void renderSpace(class_638 level, Matrix4f modelView, Matrix4f projection, float partialTick, class_4184 camera) {
		ensureBuffers();
		renderDarkness(modelView, projection, 1.0F);
		renderStars(modelView, projection, 1.0F);

		class_243 cameraPosition = camera.method_19326();
		// Adding partialTick gives a fractional time, so moon positions move smoothly between
		// ticks.
		double gameTime = level.method_8510() + partialTick;
		List<RenderedBody> bodies = new ArrayList<>();

		// Each system's suns are drawn at once, while its planet and any moon are only collected
		// here so they can be depth-ordered across all systems.
		for (PlanetarySystemDefinition system : PlanetarySystems.all()) {
			renderSpaceSun(system.sunPosition(), system.sunTexture(), 1.0, cameraPosition, modelView);
			system.secondarySun().ifPresent(sun -> renderSpaceSun(
					sun.position(system.spaceCenter()),
					sun.texture(),
					sun.size(),
					cameraPosition,
					modelView
			));

			bodies.add(new RenderedBody(system, system.planetAnchor()));
			system.moonAt(gameTime).ifPresent(moon -> bodies.add(new RenderedBody(system, moon)));
		}

		// Farthest bodies first so nearer ones are drawn over them
		bodies.sort(Comparator.comparingDouble((RenderedBody body) -> cameraPosition.method_1025(body.body().spacePosition())).reversed());
		for (RenderedBody rendered : bodies) {
			// Unit vector from the body toward its own system's sun, so every body is oriented
			// against the sun of the system it belongs to.
			class_243 directionToSun = rendered.system().sunPosition().method_1020(rendered.body().spacePosition()).method_1029();
			CelestialBodyRenderer.render(rendered.body(), cameraPosition, directionToSun, modelView, projection);
		}

		resetState();
	}

	public static void renderTatooineSurfaceExtras(class_638 level, Matrix4f modelView, Matrix4f projection, float partialTick, float surfaceAlpha) {
		// Stars fade with both the level value and the surface alpha; for example 0.5 × 0.9 × 0.8
		// gives 0.36.
		float starAlpha = level.method_23787(partialTick) * 0.9F * surfaceAlpha;
		if (starAlpha > 0.001F) {
			ensureBuffers();
			// renderStars sets only blend function, shader and colour, so depth writes, culling
			// and blending are set up here first.
			RenderSystem.depthMask(false);
			RenderSystem.disableCull();
			RenderSystem.enableBlend();
			renderStars(modelView, projection, starAlpha);
		}

		PlanetarySystems.TATOOINE.secondarySun().ifPresent(sun -> {
			class_4587 pose = new class_4587();
			pose.method_34425(modelView);
			pose.method_22907(class_7833.field_40716.rotationDegrees(-90.0F));
			// Same two rotations as renderAtmosphereSun, so this sun follows the same sky rotation
			// as the primary sun.
			pose.method_22907(class_7833.field_40714.rotationDegrees(level.method_30274(partialTick) * 360.0F));
			RenderSystem.depthMask(false);
			RenderSystem.setShader(class_757::method_34542);
			RenderSystem.setShaderTexture(0, sun.texture());
			RenderSystem.enableBlend();
			RenderSystem.blendFuncSeparate(
					GlStateManager.class_4535.SRC_ALPHA,
					GlStateManager.class_4534.ONE,
					GlStateManager.class_4535.ONE,
					GlStateManager.class_4534.ZERO
			);
			// Offset (42, -5) from the primary sun's position on the plane at height 100; a size
			// of 0.5 gives a half-size of 15.
			drawSunQuad(pose.method_23760().method_23761(), projection, (float) (30.0 * sun.size()), surfaceAlpha, 42.0F, -5.0F);
		});

		resetState();
	}

	public static void renderAtmosphere(class_638 level, Matrix4f modelView, Matrix4f projection, float partialTick, class_4184 camera, float transition) {
		// Nothing is drawn at zero transition, and resetState is skipped as well because no state
		// was changed.
		if (transition <= 0.0F) {
			return;
		}

		ensureBuffers();
		renderDarkness(modelView, projection, (float) class_3532.method_16435(transition));
		renderStars(modelView, projection, (float) class_3532.method_16435(transition));
		// Dimensions without a registered surface system fall back to the overworld system's sun.
		PlanetarySystemDefinition system = PlanetarySystems.forSurface(level.method_27983()).orElse(PlanetarySystems.OVERWORLD);
		renderAtmosphereSun(level, system, modelView, projection, partialTick, transition);
		resetState();
	}

	/**
	 * Cull is disabled so the cube's inner faces draw whatever their winding; the near-black blue
	 * tint comes only from the shader colour, since the cube's vertices carry positions alone.
	 */
	private static void renderDarkness(Matrix4f modelView, Matrix4f projection, float alpha) {
		RenderSystem.depthMask(false);
		RenderSystem.disableCull();
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.setShader(class_757::method_34539);
		RenderSystem.setShaderColor(0.0F, 0.005F, 0.020F, alpha);
		darknessBuffer.method_1353();
		darknessBuffer.method_34427(modelView, projection, class_757.method_34539());
		class_291.method_1354();
	}

	private static void renderStars(Matrix4f modelView, Matrix4f projection, float alpha) {
		// Below this threshold the stars are skipped, which also leaves the blend function
		// untouched.
		if (alpha <= 0.001F) {
			return;
		}

		// Colour is weighted by source alpha and added to what is already drawn, so stars only
		// brighten the darkness beneath them.
		RenderSystem.blendFuncSeparate(
				GlStateManager.class_4535.SRC_ALPHA,
				GlStateManager.class_4534.ONE,
				GlStateManager.class_4535.ONE,
				GlStateManager.class_4534.ZERO
		);
		RenderSystem.setShader(class_757::method_34540);
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);
		starBuffer.method_1353();
		starBuffer.method_34427(modelView, projection, class_757.method_34540());
		class_291.method_1354();
		// Restores the normal blend function so later draws are not additive by accident.
		RenderSystem.defaultBlendFunc();
	}

	private static void renderAtmosphereSun(class_638 level, PlanetarySystemDefinition system, Matrix4f modelView, Matrix4f projection, float partialTick, float alpha) {
		class_4587 pose = new class_4587();
		pose.method_34425(modelView);
		pose.method_22907(class_7833.field_40716.rotationDegrees(-90.0F));
		pose.method_22907(class_7833.field_40714.rotationDegrees(level.method_30274(partialTick) * 360.0F));
		RenderSystem.setShader(class_757::method_34542);
		RenderSystem.setShaderTexture(0, system.sunTexture());
		RenderSystem.enableBlend();
		RenderSystem.blendFuncSeparate(
				GlStateManager.class_4535.SRC_ALPHA,
				GlStateManager.class_4534.ONE,
				GlStateManager.class_4535.ONE,
				GlStateManager.class_4534.ZERO
		);

		// Halo first at half-size 18 and 38% alpha, then the core at half-size 10 and full alpha,
		// both centred on the same point.
		drawSunQuad(pose.method_23760().method_23761(), projection, 18.0F, alpha * 0.38F, 0.0F, 0.0F);
		drawSunQuad(pose.method_23760().method_23761(), projection, 10.0F, alpha, 0.0F, 0.0F);

		// The secondary sun uses the same pose, sits at offset (18, -3) and is scaled by its size;
		// its halo is a little fainter at 32%.
		system.secondarySun().ifPresent(sun -> {
			RenderSystem.setShaderTexture(0, sun.texture());
			drawSunQuad(pose.method_23760().method_23761(), projection, (float) (18.0 * sun.size()), alpha * 0.32F, 18.0F, -3.0F);
			drawSunQuad(pose.method_23760().method_23761(), projection, (float) (10.0 * sun.size()), alpha, 18.0F, -3.0F);
		});

		RenderSystem.defaultBlendFunc();
	}

	private static void renderSpaceSun(class_243 sunPosition, class_2960 texture, double size, class_243 cameraPosition, Matrix4f modelView) {
		class_243 relative = sunPosition.method_1020(cameraPosition);
		double distance = relative.method_1033();
		// A sun at the camera position has no direction, so nothing is drawn rather than dividing
		// by zero.
		if (distance < 0.001) {
			return;
		}

		class_243 direction = relative.method_1021(1.0 / distance);
		// The quad sits 93 units along the view direction, inside the darkness cube (half-extent
		// 100) and nearer than the stars at radius 96.
		class_243 center = direction.method_1021(93.0);
		// When the direction is almost parallel to the default reference (0,1,0), crossing with it
		// would give a near-zero axis, so (1,0,0) is used instead.
		class_243 referenceUp = Math.abs(direction.field_1351) > 0.98 ? new class_243(1.0, 0.0, 0.0) : new class_243(0.0, 1.0, 0.0);
		class_243 right = direction.method_1036(referenceUp).method_1029();
		class_243 up = right.method_1036(direction).method_1029();
		// Apparent size falls with distance between limits 0.35 and 18: a sun 1550 units away
		// gives 27900 / 1550 = 18, the upper limit, and farther suns shrink.
		double halfSize = class_3532.method_15350(27900.0 / distance, 0.35, 18.0) * size;

		RenderSystem.setShader(class_757::method_34542);
		RenderSystem.setShaderTexture(0, texture);
		RenderSystem.enableBlend();
		RenderSystem.blendFuncSeparate(
				GlStateManager.class_4535.SRC_ALPHA,
				GlStateManager.class_4534.ONE,
				GlStateManager.class_4535.ONE,
				GlStateManager.class_4534.ZERO
		);

		// Wider faint halo drawn first, then the solid core over it.
		drawSunBillboard(modelView, center, right, up, halfSize * 1.8, 0.38F);
		drawSunBillboard(modelView, center, right, up, halfSize, 1.0F);
		RenderSystem.defaultBlendFunc();
	}

	/**
	 * Corners are centre ± right·halfSize ± up·halfSize, so the quad is a square of side
	 * 2·halfSize facing the camera.
	 */
	private static void drawSunBillboard(Matrix4f modelView, class_243 center, class_243 right, class_243 up, double halfSize, float alpha) {
		class_243 horizontal = right.method_1021(halfSize);
		class_243 vertical = up.method_1021(halfSize);
		class_243 topLeft = center.method_1020(horizontal).method_1019(vertical);
		class_243 topRight = center.method_1019(horizontal).method_1019(vertical);
		class_243 bottomRight = center.method_1019(horizontal).method_1020(vertical);
		class_243 bottomLeft = center.method_1020(horizontal).method_1020(vertical);

		// Warm tint applied to the whole texture; the alpha argument controls halo versus core
		// strength.
		RenderSystem.setShaderColor(1.0F, 0.93F, 0.65F, alpha);
		class_287 builder = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1585);
		sunVertex(builder, modelView, topLeft, 0.0F, 0.0F);
		sunVertex(builder, modelView, topRight, 1.0F, 0.0F);
		sunVertex(builder, modelView, bottomRight, 1.0F, 1.0F);
		sunVertex(builder, modelView, bottomLeft, 0.0F, 1.0F);
		class_286.method_43433(builder.method_60800());
	}

	private static void sunVertex(class_287 builder, Matrix4f modelView, class_243 position, float u, float v) {
		builder.method_22918(modelView, (float) position.field_1352, (float) position.field_1351, (float) position.field_1350).method_22913(u, v);
	}

	private static void drawSunQuad(Matrix4f pose, Matrix4f projection, float halfSize, float alpha, float centerX, float centerZ) {
		RenderSystem.setShaderColor(1.0F, 0.93F, 0.65F, alpha);
		class_287 builder = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1585);
		// Square in the horizontal plane at height 100 of the pose space, centred on (centerX,
		// centerZ), with UVs covering the full texture.
		builder.method_22918(pose, centerX - halfSize, 100.0F, centerZ - halfSize).method_22913(0.0F, 0.0F);
		builder.method_22918(pose, centerX + halfSize, 100.0F, centerZ - halfSize).method_22913(1.0F, 0.0F);
		builder.method_22918(pose, centerX + halfSize, 100.0F, centerZ + halfSize).method_22913(1.0F, 1.0F);
		builder.method_22918(pose, centerX - halfSize, 100.0F, centerZ + halfSize).method_22913(0.0F, 1.0F);
		class_286.method_43433(builder.method_60800());
	}

	/**
	 * Each buffer is built only once; later calls do nothing.
	 */
	private static void ensureBuffers() {
		if (darknessBuffer == null) {
			darknessBuffer = uploadDarkness();
		}

		if (starBuffer == null) {
			starBuffer = uploadStars();
		}
	}

	private static class_291 uploadDarkness() {
		class_287 builder = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1592);
		float n = -100.0F;
		float p = 100.0F;

		// Six faces of a cube spanning -100 to 100 on each axis, enclosing everything else drawn
		// in this class.
		quad(builder, n, n, n, p, n, n, p, p, n, n, p, n);
		quad(builder, p, n, p, n, n, p, n, p, p, p, p, p);
		quad(builder, n, n, p, n, n, n, n, p, n, n, p, p);
		quad(builder, p, n, n, p, n, p, p, p, p, p, p, n);
		quad(builder, n, n, p, p, n, p, p, n, n, n, n, n);
		quad(builder, n, p, n, p, p, n, p, p, p, n, p, p);
		return upload(builder);
	}

	private static class_291 uploadStars() {
		class_287 builder = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1576);
		// A fixed seed makes the star layout the same every time the buffer is built.
		class_5819 random = class_5819.method_43049(6005341480754889027L);

		// Exactly 520 stars are produced, because rejected samples decrement index and retry.
		for (int index = 0; index < 520; index++) {
			Vector3f direction = new Vector3f(random.method_43057() * 2.0F - 1.0F, random.method_43057() * 2.0F - 1.0F, random.method_43057() * 2.0F - 1.0F);
			// Reject directions too close to the origin and retry this star
			if (direction.lengthSquared() < 0.08F) {
				index--;
				continue;
			}

			// Every star sits on a sphere of radius 96.
			direction.normalize().mul(96.0F);
			Vector3f tangent = new Vector3f(direction).cross(0.0F, 1.0F, 0.0F);
			// The cross product with (0,1,0) vanishes for stars almost straight up or down, so
			// (1,0,0) stands in.
			if (tangent.lengthSquared() < 0.01F) {
				tangent.set(1.0F, 0.0F, 0.0F);
			}
			tangent.normalize();
			Vector3f bitangent = new Vector3f(direction).cross(tangent).normalize();
			// With draws in [0, 1), half-size ranges from 0.08 to 0.30 and brightness from 0.58 to
			// 1.0.
			float size = 0.08F + random.method_43057() * 0.22F;
			tangent.mul(size);
			bitangent.mul(size);
			float brightness = 0.58F + random.method_43057() * 0.42F;
			// Corners go (-,-), (+,-), (+,+), (-,+), so the four vertices run around the square in
			// order.
			starVertex(builder, direction, tangent, bitangent, -1, -1, brightness);
			starVertex(builder, direction, tangent, bitangent, 1, -1, brightness);
			starVertex(builder, direction, tangent, bitangent, 1, 1, brightness);
			starVertex(builder, direction, tangent, bitangent, -1, 1, brightness);
		}

		return upload(builder);
	}

	private static void starVertex(class_287 builder, Vector3f center, Vector3f tangent, Vector3f bitangent, int tangentSign, int bitangentSign, float brightness) {
		float x = center.x + tangent.x * tangentSign + bitangent.x * bitangentSign;
		float y = center.y + tangent.y * tangentSign + bitangent.y * bitangentSign;
		float z = center.z + tangent.z * tangentSign + bitangent.z * bitangentSign;
		// Brightness is written to all three colour channels, giving a grey-white star with opaque
		// vertex alpha.
		builder.method_22912(x, y, z).method_22915(brightness, brightness, brightness, 1.0F);
	}

	private static void quad(class_287 builder, float x0, float y0, float z0, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3) {
		builder.method_22912(x0, y0, z0);
		builder.method_22912(x1, y1, z1);
		builder.method_22912(x2, y2, z2);
		builder.method_22912(x3, y3, z3);
	}

	private static class_291 upload(class_287 builder) {
		// The built vertex data is bound, uploaded and unbound, leaving no buffer bound for the
		// caller.
		class_291 buffer = new class_291(class_291.class_8555.field_44793);
		buffer.method_1353();
		buffer.method_1352(builder.method_60800());
		class_291.method_1354();
		return buffer;
	}

	/**
	 * Undoes everything the draw methods change, including the shader colour that would otherwise
	 * tint later rendering.
	 */
	private static void resetState() {
		class_291.method_1354();
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableBlend();
		RenderSystem.enableCull();
		RenderSystem.depthMask(true);
	}

	private record RenderedBody(PlanetarySystemDefinition system, CelestialBody body) {
	}
}
